/*
 * Generic lookups for entities tied to a register through a kasaId property. The entity class is
 * passed on each call and its name becomes the HQL from-clause, so one service instance can query
 * any such mapped type. Single-entity lookups return the first match or null.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ServiceException;

import java.util.List;

public class AbstractKasaService<T> extends AbstractService<T> {
    public List<T> findByKasa(final Kasa kasa, Class entityClass) throws ServiceException {
        // entityClass must be a mapped entity with a kasaId property, otherwise the query fails
        // when Hibernate parses it.
        return (List) getHibernateTemplate().find(new StringBuilder()
                .append("from ").append(entityClass.getName()).append(" as t ")
                .append("where t.kasaId = ?")
                .toString(), getId(kasa));
    }

    /**
     * The flag goes through convertBoolean before binding, so t.aktivno is compared in the form
     * that helper produces.
     */
    public List<T> findByKasa(final Kasa kasa, boolean aktivno, Class entityClass) throws ServiceException {
        return (List) getHibernateTemplate().find(new StringBuilder()
                .append("from ").append(entityClass.getName()).append(" as t ")
                .append("where t.kasaId = ? and t.aktivno = ?")
                .toString(), new Object[]{getId(kasa), convertBoolean(aktivno)});
    }

    public T findByGasId(Long kasaId, Long gasId, Class entityClass) throws ServiceException {
        final List list = getHibernateTemplate().find(new StringBuilder()
                .append("from ").append(entityClass.getName()).append(" as t ")
                .append("where t.kasaId = ? and t.gasId = ?")
                .toString(), new Object[]{kasaId, gasId});
        // When several rows share kasaId and gasId, only the first returned is used.
        return (list != null && !list.isEmpty()) ? (T)list.get(0) : null;
    }
}
