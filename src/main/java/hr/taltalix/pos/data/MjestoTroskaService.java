/*
 * Declares lookups and writes for a kasa's cost centres (MjestoTroska), on top of the
 * kasa-dependent base BasicKasaDependentService. Methods declare either Spring's
 * DataAccessException or this package's ServiceException, and both are unchecked, so callers are
 * never forced to catch them.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Mjesta troška kase.
 */
public interface MjestoTroskaService extends BasicKasaDependentService<MjestoTroska> {

    /**
     * Returns a raw Collection, so callers must cast each element to MjestoTroska themselves.
     */
    Collection findAll() throws DataAccessException;

    Collection<MjestoTroska> findAktivniByKasa(Kasa kasa) throws ServiceException;

    List<MjestoTroska> findFromStavke(Collection<Stavka> stavke) throws ServiceException;

    boolean findContainsStavka(MjestoTroska mjestoTroska, Stavka stavka) throws ServiceException;

    MjestoTroska findById(Long id) throws ServiceException;

    List<MjestoTroska> findByKasa(Kasa kasa) throws DataAccessException;

    /**
     * This overload narrows by the aktivno flag; the one-argument form takes no flag.
     */
    List<MjestoTroska> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException;

    MjestoTroska findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException;

    boolean isIspisNarudzbe(Kasa kasa, String sifra) throws ServiceException;

    MjestoTroska findByGasId(Kasa kasa, Long gasId) throws ServiceException;

    void delete(MjestoTroska domain) throws ServiceException;

    void save(MjestoTroska mjestoTroska) throws DataAccessException;
}
