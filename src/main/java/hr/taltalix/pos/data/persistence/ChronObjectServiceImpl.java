/*
 * Persists ChronObject rows through Spring's HibernateTemplate and finds or removes the rows tied
 * to one ChronJob by that job's id. Single saves and collection saves both go through
 * saveOrUpdate. Removal by job runs as one HQL bulk delete and does not load the objects first.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.data.ServiceException;
import hr.taltalix.common.model.data.persistence.AbstractCodableService;
import hr.taltalix.pos.data.ChronJob;
import hr.taltalix.pos.data.ChronObject;
import hr.taltalix.pos.data.ChronObjectService;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

public class ChronObjectServiceImpl extends AbstractCodableService<ChronObject> implements ChronObjectService {

    @Override
    protected Class getDataClass() {
        return ChronObject.class;
    }

    @Override
    public void save(ChronObject chronObject) throws ServiceException {
        getHibernateTemplate().saveOrUpdate(chronObject);
    }

    @Override
    public void saveAll(Collection<ChronObject> chronObjects) throws ServiceException {
        // Each element goes through save, so any override of save applies per object; a null
        // collection throws NullPointerException.
        for (ChronObject chronObject : chronObjects) {
            save(chronObject);
        }
    }

    @Override
    public void delete(ChronObject chronObject) throws ServiceException {
        getHibernateTemplate().delete(chronObject);
    }

    @Override
    public void deleteAll(Collection<ChronObject> chronObjects) throws ServiceException {
        getHibernateTemplate().deleteAll(chronObjects);
    }

    @Override
    public List<ChronObject> findByChronJob(ChronJob job) throws DataAccessException {
        StringBuilder sb = new StringBuilder();
        sb.append("from ");
        sb.append(ChronObject.class.getName());
        sb.append(" where chronJobId = ?");

        // The job's id fills the one positional parameter; a job with no objects gives an empty
        // list.
        return (List) this.getHibernateTemplate().find(sb.toString(), job.getId());
    }

    @Override
    public void deleteAll(ChronJob job) {
        StringBuilder sb = new StringBuilder();
        sb.append("delete from ");
        sb.append(ChronObject.class.getName());
        sb.append(" where chronJobId = ?");

        // A bulk HQL delete acts on the database directly, so ChronObjects already loaded in the
        // session stay there and no cascades run.
        this.getHibernateTemplate().bulkUpdate(sb.toString(), job.getId());
    }
}
