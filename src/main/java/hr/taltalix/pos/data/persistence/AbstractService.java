package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.IdResolvable;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Base of the POS data services: HibernateTemplate access (from HibernateDaoSupport, which needs
 * a session factory set), plus the helpers the services share for binding and reading values.
 */
public abstract class AbstractService<T> extends HibernateDaoSupport {

    /**
     * Saves a new object or updates an existing one.
     */
    public void save(T object) {
        getHibernateTemplate().saveOrUpdate(object);
    }

    public void delete(T object) {
        getHibernateTemplate().delete(object);
    }

    /**
     * The value bound to an aktivno parameter. Hibernate binds a positional parameter with the
     * type of the property it is compared to, so the flag goes in as a Boolean whatever the
     * stored form of the column is.
     */
    protected Object convertBoolean(boolean value) {
        return Boolean.valueOf(value);
    }

    /**
     * The value of a count, min or max query row as an Integer (count gives a Long, min and max
     * the property's own type). A min or max over no rows gives null, and so does this.
     */
    protected Integer getCountValue(Object value) {
        if (null == value) {
            return null;
        }
        return Integer.valueOf(((Number) value).intValue());
    }

    /**
     * Id of the object (e.g. a kasa) for binding to a kasaId; null for no object.
     */
    protected Long getId(IdResolvable object) {
        return null == object ? null : object.getId();
    }
}
