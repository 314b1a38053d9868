/*
 * Declares price-list lookups for a register (all, active, first, by code, name or GAS id),
 * existence and membership checks, saving of price lists and their article entries, and bulk
 * deactivation; it specialises BasicKasaDependentService for Cjenik.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Cjenici kase.
 */
public interface CjenikService extends BasicKasaDependentService<Cjenik> {

    Collection<Cjenik> findAktivniByKasa(Kasa kasa) throws ServiceException;

    Cjenik findFirst(Kasa kasa) throws ServiceException;

    boolean cjenikContains(Cjenik cjenik, Artikal artikal) throws ServiceException;

    Collection<Cjenik> findAll() throws DataAccessException;

    Cjenik findById(Long id) throws ServiceException;

    /**
     * Redeclares the inherited findByKasa with Spring's unchecked DataAccessException instead of
     * ServiceException.
     */
    List<Cjenik> findByKasa(Kasa kasa) throws DataAccessException;

    List<Cjenik> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException;

    /**
     * Takes many register ids at once and returns the BaseCjenik type rather than Cjenik.
     */
    Collection<BaseCjenik> findAktivneWhereKasaIdEquals(Collection<Long> kasaIds) throws ServiceException;

    Cjenik findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException;

    /**
     * Long-id counterpart of the Kasa overload above, which declares DataAccessException where
     * this one declares ServiceException.
     */
    Cjenik findByKasaSifra(Long kasaId, String sifra) throws ServiceException;

    boolean exists(Kasa kasa, String sifra) throws ServiceException;

    boolean exists(Cjenik cjenik) throws ServiceException;

    ArtikalCjenika findArtikalCjenikaByCjenikArtikalMjestoTroska(Cjenik cjenik, Artikal artikal, MjestoTroska mjestoTroska) throws DataAccessException;

    Collection<ArtikalCjenika> findArtikliCjenikaByKasa(Kasa kasa);

    Cjenik findByGasId(Kasa kasa, Long gasId) throws ServiceException;

    Long findGasId(Long id) throws ServiceException;

    void save(Cjenik cjenik) throws DataAccessException;

    void delete(Cjenik cjenik) throws ServiceException;

    /**
     * save is overloaded for Cjenik, one ArtikalCjenika and a collection of them; the static type
     * of the argument picks the overload.
     */
    void save(ArtikalCjenika artikalCjenika) throws DataAccessException;

    void save(Collection<ArtikalCjenika> artikalCjenika) throws DataAccessException;

    void deactivateCjenik(Collection<Cjenik> cjenici) throws ServiceException;

    Collection<Cjenik> findAktivneCjenikeByKasa(Kasa kasa);

    Cjenik findByKasaSifraNaziv(Kasa kasa, String sifra, String naziv) throws ServiceException;
}
