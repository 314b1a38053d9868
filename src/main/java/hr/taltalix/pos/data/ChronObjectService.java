/*
 * Declares single and bulk saves and deletes of job objects and their listing per job; the import
 * makes ServiceException here the common-package type, not the one in hr.taltalix.pos.data.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.data.ServiceException;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Objekti vremenskih zadataka.
 */
public interface ChronObjectService {

    void save(ChronObject chronObject) throws ServiceException;

    void saveAll(Collection<ChronObject> chronObjects) throws ServiceException;

    void delete(ChronObject chronObject) throws ServiceException;

    void deleteAll(Collection<ChronObject> chronObjects) throws ServiceException;

    List<ChronObject> findByChronJob(ChronJob job) throws DataAccessException;

    void deleteAll(ChronJob job);
}
