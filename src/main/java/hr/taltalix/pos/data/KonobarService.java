/*
 * Declares waiter lookups per register or globally, by code or password, with activity filters;
 * management of each waiter's allowed actions and allowed price lists; password updates on one or
 * all registers; and single, bulk and array saves. It specialises BasicKasaDependentService for
 * Konobar. The declared exceptions vary between ServiceException, DataAccessException and none.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Konobari, njihove lozinke, dozvoljene akcije i cjenici.
 */
public interface KonobarService extends BasicKasaDependentService<Konobar> {

    Collection<Konobar> findAll() throws ServiceException;

    Konobar findById(Long konobarId) throws ServiceException;

    List<Konobar> findByKasa(Kasa kasa) throws ServiceException;

    List<Konobar> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException;

    Collection<Konobar> findByKasaAktivni(Kasa kasa) throws ServiceException;

    Konobar findByKasaSifra(Kasa kasa, String sifra) throws ServiceException;

    Konobar findByKasaSifra(Long kasaId, String sifra) throws ServiceException;

    boolean konobarExists(Kasa kasa, String sifra) throws ServiceException;

    /**
     * Only this overload has the local flag; the Long-id overload below takes none.
     */
    Konobar findByKasaLozinka(Kasa kasa, String lozinka, boolean local) throws ServiceException;

    Konobar findByKasaLozinka(Long kasaId, String lozinka) throws ServiceException;

    /**
     * Matches the oman password rather than the regular one; updateLozinke takes both kinds as
     * separate arguments.
     */
    Konobar findByKasaOmanLozinka(Long kasaId, String lozinka) throws ServiceException;

    Collection<Konobar> find(Kasa kasa) throws ServiceException;

    Konobar findAktivniByKasaLozinka(Kasa kasa, String lozinka) throws ServiceException;

    Konobar findAktivniByKasaLozinka(Long kasaId, String lozinka) throws ServiceException;

    Collection<Konobar> findKonobareByLozinka(Long kasaId, String lozinka, String lozinka2) throws ServiceException;

    Collection<Konobar> findKonobareByLozinka(String lozinka, String lozinka2) throws ServiceException;

    Collection<Konobar> findAktivni() throws ServiceException;

    Collection<Konobar> findAktivni(Kasa kasa) throws ServiceException;

    Collection<Konobar> findAktivni(Collection<Kasa> kase);

    /**
     * Takes an array of BaseKonobar and declares no checked exception, like the Collection<Kasa>
     * overload above.
     */
    Collection<Konobar> findAktivni(BaseKonobar[] baseKonobari);

    void save(Konobar konobar) throws ServiceException;

    void save(Collection<Konobar> konobari) throws ServiceException;

    Collection<AkcijaKase> findDozvoljeneAkcije(Konobar konobar) throws ServiceException;

    Collection<CjenikKonobara> findDozvoljeniCjenici(Konobar konobar) throws ServiceException;

    Collection<CjenikKonobara> findDozvoljeniCjenici(Konobar konobar, boolean aktivno) throws ServiceException;

    /**
     * Returns Cjenik entities, while findDozvoljeniCjenici returns CjenikKonobara records.
     */
    Collection<Cjenik> findDozvoljeniCjeniciZaKonobara(Konobar konobar, boolean aktivno) throws ServiceException;

    /**
     * Takes the price list as an id and declares DataAccessException rather than ServiceException.
     */
    boolean findCanChoose(Konobar konobar, Long cjenikId) throws DataAccessException;

    AkcijaKonobara findByKonobarAkcijaKase(Konobar konobar, AkcijaKase akcijaKase) throws ServiceException;

    void save(AkcijaKonobara akcija) throws ServiceException;

    void saveAkcijeKonobara(Collection<AkcijaKonobara> akcije) throws ServiceException;

    void delete(AkcijaKonobara akcija) throws ServiceException;

    void deleteAllAkcije(Konobar konobar) throws ServiceException;

    /**
     * Shares its argument pair with find(Konobar, Cjenik), which returns the matching
     * CjenikKonobara.
     */
    void save(Konobar konobar, Cjenik cjenik) throws ServiceException;

    CjenikKonobara find(Konobar konobar, Cjenik cjenik) throws ServiceException;

    /**
     * The wildcard accepts a collection of any BaseCjenik subtype.
     */
    void deleteAllExcept(Konobar konobar, Collection<? extends BaseCjenik> cjenici) throws ServiceException;

    void delete(Konobar konobar) throws ServiceException;

    /**
     * Array counterpart of save(Collection<Konobar>).
     */
    void saveKonobar(Konobar[] konobari) throws ServiceException;

    void deactivateKonobar(Collection<Konobar> konobari) throws ServiceException;

    void updateLozinka(Kasa kasa, Konobar konobar, String lozinka, boolean allKase) throws ServiceException;

    void updateLozinke(Kasa kasa, Konobar konobar, String lozinka, String omanLozinka, boolean allKase) throws ServiceException;

    /**
     * Of the three password update methods, only this five-argument one with fldlozinka declares
     * no checked exception.
     */
    void updateLozinka(Kasa kasa, Konobar konobar, String fldlozinka, String lozinka, boolean allKase);

    /**
     * deleteAll and saveAll work on CjenikKonobara collections and declare DataAccessException.
     */
    void deleteAll(Collection<CjenikKonobara> oldKonobari) throws DataAccessException;

    void saveAll(Collection<CjenikKonobara> konobariCjenici) throws DataAccessException;
}
