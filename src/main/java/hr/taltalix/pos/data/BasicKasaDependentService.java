package hr.taltalix.pos.data;

import java.util.List;

/**
 * Osnovne operacije servisa za podatke koji pripadaju kasi.
 */
public interface BasicKasaDependentService<T> {

    T findById(Long id) throws ServiceException;

    List<T> findByKasa(Kasa kasa) throws ServiceException;

    /**
     * Zapisi kase s danom aktivnošću.
     */
    List<T> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException;

    void save(T object) throws ServiceException;

    void delete(T object) throws ServiceException;
}
