/*
 * Declares queries on a register's articles and on the price-list entries reached through them,
 * activity checks, lookups by code, name, GAS id or entry id, and single and bulk saves. It
 * specialises BasicKasaDependentService for Artikal. Many lookups come as overloads that take an
 * entity, its Long id or a code string for the same search.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Artikli kase i njihovi artikli cjenika.
 */
public interface ArtikalService extends BasicKasaDependentService<Artikal> {

    Collection<Artikal> findAll() throws DataAccessException;

    Artikal findById(Long artikalId) throws ServiceException;

    /**
     * Redeclares the inherited findByKasa with Spring's unchecked DataAccessException in place of
     * ServiceException; the two-argument overload keeps ServiceException.
     */
    List<Artikal> findByKasa(Kasa kasa) throws DataAccessException;

    List<Artikal> findByKasa(Kasa kasa, boolean activnoOnly) throws ServiceException;

    Collection<Artikal> findAktivniByKasa(Kasa kasa) throws DataAccessException;

    /**
     * isAktivan is overloaded for a Long id, an Artikal and an ArtikalCjenika; the first two
     * declare ServiceException, the third DataAccessException.
     */
    boolean isAktivan(Long artikalId) throws ServiceException;

    boolean isAktivan(Artikal artikal) throws ServiceException;

    boolean findIsAktivan(Kasa kasa, String sifra) throws ServiceException;

    boolean isAktivan(ArtikalCjenika ac) throws DataAccessException;

    Artikal findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException;

    Collection<ArtikalCjenika> findArtikliCjenika(Cjenik cjenik) throws DataAccessException;

    Collection<ArtikalCjenika> findArtikliCjenika(Long cjenikId) throws DataAccessException;

    List<ArtikalCjenika> findArtikliCjenika(Kasa kasa) throws DataAccessException;

    List<ArtikalCjenika> findArtikliCjenikaAktivnoByKasa(Kasa kasa, boolean activnoOnly) throws ServiceException;

    List<ArtikalCjenika> findArtikliCjenika(Kasa kasa, Cjenik cjenik) throws ServiceException;

    List<ArtikalCjenika> findArtikliCjenika(Kasa kasa, Cjenik cjenik, boolean activnoOnly) throws ServiceException;

    ArtikalCjenika findArtikalCjenika(Artikal artikal, Cjenik cjenik) throws ServiceException;

    ArtikalCjenika findArtikalCjenika(Artikal artikal, Long cjenikId) throws ServiceException;

    ArtikalCjenika findArtikalCjenikaAktivno(Cjenik cjnk, Artikal art) throws DataAccessException;

    ArtikalCjenika findArtikalCjenika(Cjenik cjnk, Artikal art) throws DataAccessException;

    /**
     * Takes a primitive long, so a null id cannot be passed here, unlike the Long-based overload
     * below.
     */
    ArtikalCjenika findArtikalCjenika(Cjenik cjnk, long artikalId) throws DataAccessException;

    ArtikalCjenika findArtikalCjenika(Long cjnkId, Long artId) throws DataAccessException;

    boolean findCjenikContainsArtikal(Cjenik cjnk, Artikal art);

    ArtikalCjenika findArtikalCjenika(Cjenik cjnk, String sifraArtikla) throws DataAccessException;

    ArtikalCjenika findArtikalCjenika(Long cjnkId, String sifraArtikla) throws DataAccessException;

    Collection<ArtikalCjenika> findArtikalCjenikaByFilter(Cjenik cjnk, String nazivArtikla) throws DataAccessException;

    Artikal findByGasId(Kasa kasa, Long gasId) throws ServiceException;

    String findNaziv(Kasa kasa, String sifra) throws ServiceException;

    Artikal findByArtikalCjenikaId(Long artikalCjenikaId) throws ServiceException;

    /**
     * Returns just the entry id, found from a kasa id plus the code and name of both the price
     * list and the article, and declares no checked exception.
     */
    Long findArtikaCjenikalId(Long kasaId, String sifraCjenik, String nazivCjenik, String sifraArtikl, String nazivArtikl);

    ArtikalCjenika findArtikalCjenikaById(Long id) throws DataAccessException;

    Collection<String> findTehnoloskeGrupeArtikalaByKasaMT(Long kasaId, Long mtId) throws ServiceException;

    Collection<Artikal> findSankomatArtikleByKasa(Kasa kasa);

    void save(Artikal obj) throws DataAccessException;

    void delete(Artikal obj) throws ServiceException;

    /**
     * Bulk overload of save; passing a Collection selects it over save(Artikal) at compile time.
     */
    void save(Collection<Artikal> artikli) throws DataAccessException;
}
