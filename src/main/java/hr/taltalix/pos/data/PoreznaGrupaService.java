/*
 * Finds a kasa's tax groups by id, by kasa (optionally narrowed by aktivno), by sifra or by gasId.
 * It also saves and deletes them, on top of BasicKasaDependentService, and offers a separate
 * per-kasa findDummy lookup.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Porezne grupe kase.
 */
public interface PoreznaGrupaService extends BasicKasaDependentService<PoreznaGrupa> {

    Collection<PoreznaGrupa> findAll() throws DataAccessException;

    PoreznaGrupa findById(Long id) throws ServiceException;

    List<PoreznaGrupa> findByKasa(Kasa kasa) throws DataAccessException;

    List<PoreznaGrupa> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException;

    PoreznaGrupa findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException;

    PoreznaGrupa findByGasId(Kasa kasa, Long gasId) throws ServiceException;

    PoreznaGrupa findDummy(Kasa kasa) throws ServiceException;

    void save(PoreznaGrupa poreznaGrupa) throws DataAccessException;

    void delete(PoreznaGrupa poreznaGrupa) throws ServiceException;
}
