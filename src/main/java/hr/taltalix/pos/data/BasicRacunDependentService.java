package hr.taltalix.pos.data;

import java.util.List;

/**
 * Osnovne operacije servisa za podatke koji pripadaju računu.
 */
public interface BasicRacunDependentService<T> {

    T findById(Long id) throws ServiceException;

    List<T> findByRacun(Racun racun) throws ServiceException;

    void save(T object) throws ServiceException;

    void saveAll(List<T> list) throws ServiceException;
}
