/*
 * Declares reads and writes for a register's scheduled jobs and each job's ChronObject records,
 * with lookups by id, register and name, activity or current hour, plus the list of ChronJobPlugin
 * beans.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Vremenski zadaci kase, njihovi objekti i dodaci (ChronJobPlugin).
 */
public interface ChronJobService {

    ChronJob findById(Long jobId) throws DataAccessException;

    Collection<ChronJob> findAll(Kasa kasa) throws DataAccessException;

    ChronJob find(Kasa kasa, String naziv) throws DataAccessException;

    ChronJob find(ChronJob chronJob) throws DataAccessException;

    int countForHour(Kasa kasa, Date day);

    Collection<ChronJob> findForCurrentHour(Kasa kasa);

    Collection<ChronJob> findAll() throws DataAccessException;

    List<ChronJob> find(Kasa kasa, boolean aktivno) throws DataAccessException;

    List<ChronJob> find(Kasa kasa) throws DataAccessException;

    List<ChronObject> findObjects(ChronJob j) throws DataAccessException;

    void save(ChronJob chronJob) throws DataAccessException;

    void delete(ChronJob chronJob) throws DataAccessException;

    void deleteJobs(Collection<ChronJob> chronJobs) throws DataAccessException;

    /**
     * Saves a job together with its objects, unlike save(ChronJob), which takes the job alone.
     */
    void save(ChronJob chronJob, Collection<ChronObject> chronObjects) throws DataAccessException;

    void delete(ChronObject chronObject) throws DataAccessException;

    /**
     * Removes the objects of one job, while the Collection overload removes exactly the objects
     * passed.
     */
    void deleteObjects(ChronJob chronJob) throws DataAccessException;

    void deleteObjects(Collection<ChronObject> chronObjects) throws DataAccessException;

    List<ChronJobPlugin> getChronPlugins() throws DataAccessException;
}
