/*
 * Base for Hibernate services of records that have a code: the subclass names its record class
 * through getDataClass and implements saving and deleting of single records and of collections. It
 * reaches Hibernate through HibernateDaoSupport and reports failures as the unchecked
 * ServiceException.
 */
package hr.taltalix.common.model.data.persistence;

import hr.taltalix.common.data.ServiceException;
import hr.taltalix.common.model.data.Codable;

import java.util.Collection;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Osnova Hibernate servisa za podatke sa šifrom.
 */
public abstract class AbstractCodableService<T extends Codable> extends HibernateDaoSupport {

  /**
   * @return klasa podataka kojima servis upravlja
   */
  protected abstract Class getDataClass();

  public abstract void save(T data) throws ServiceException;

  public abstract void saveAll(Collection<T> data) throws ServiceException;

  public abstract void delete(T data) throws ServiceException;

  public abstract void deleteAll(Collection<T> data) throws ServiceException;
}
