/*
 * Declares reads of article groups, globally or per register, by activity, code or id, plus single
 * and bulk saves; every method declares Spring's unchecked DataAccessException.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Grupe artikala kase.
 */
public interface GrupaArtikalaService {

    Collection<GrupaArtikala> findAll() throws DataAccessException;

    /**
     * Does not extend BasicKasaDependentService, so this findByKasa returns a Collection, not a
     * List.
     */
    Collection<GrupaArtikala> findByKasa(Kasa kasa) throws DataAccessException;

    List<GrupaArtikala> findByKasa(Kasa kasa, boolean aktivno) throws DataAccessException;

    Collection<GrupaArtikala> findAktivneByKasa(Kasa kasa) throws DataAccessException;

    GrupaArtikala findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException;

    GrupaArtikala findById(Long id) throws DataAccessException;

    void save(GrupaArtikala grupaArtikala) throws DataAccessException;

    void saveAll(Collection<GrupaArtikala> grupeArtikala) throws DataAccessException;
}
