/*
 * Declares the register catalogue and per-register data: finding registers by activity, group,
 * code or id, bill counts, bill and order number counters, cash-desk state and date, and a screen
 * set-up made of menu layers and items, keyboard items, scancode actions, texts, comments, notes,
 * messages and item groups. Most methods declare ServiceException, while a number declare no
 * checked exception. Counters are reachable both by kasa id and by Kasa, with different return
 * types.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Kase, grupe kasa, brojači računa i narudžbi, stanje blagajne i podaci ekrana kase (slojevi
 * menija, tipke, tekstovi, grupe stavaka).
 */
public interface KasaService {

    List<Kasa> findAll() throws ServiceException;

    Collection<Kasa> findAktivne() throws ServiceException;

    Collection<Kasa> findAktivneBezGrupe();

    Collection<Kasa> findAktivne(GrupaKasa grupaKasa);

    Collection<Kasa> findAktivne(Collection<GrupaKasa> grupaKasa);

    boolean grupaKasaExists(String sifra) throws ServiceException;

    Collection<GrupaKasa> findGrupe() throws ServiceException;

    /**
     * Returns a Kasa, whereas save(Kasa) returns nothing.
     */
    Kasa saveCopy(Kasa kasa) throws ServiceException;

    int countRacuni(Kasa kasa) throws ServiceException;

    int countOtvoreniRacuni(Kasa kasa) throws ServiceException;

    /**
     * Counts open bills over a whole collection of registers and returns one int.
     */
    int countOtvoreniRacuni(Collection<Kasa> kase) throws ServiceException;

    /**
     * Takes the year as a plain int and declares no checked exception.
     */
    int countZatvoreniRacuni(Kasa kasa, int godina);

    int countAktivne() throws ServiceException;

    Kasa findBySifra(String sifra) throws ServiceException;

    Kasa findAktivnaBySifra(String sifra) throws ServiceException;

    Kasa find(Kasa kasa) throws ServiceException;

    Collection<Kasa> find(Collection<Kasa> kase) throws ServiceException;

    Collection<Kasa> findIzGrupa(Collection<GrupaKasa> grupe);

    void save(Kasa kasa) throws ServiceException;

    void delete(Kasa kasa) throws ServiceException;

    void save(Collection<Kasa> kase) throws ServiceException;

    /**
     * Returns the saved GrupaKasa, unlike most save overloads here; the static type of the
     * argument chooses among them.
     */
    GrupaKasa save(GrupaKasa grupaKasa) throws ServiceException;

    void delete(Set<GrupaKasa> grupe) throws ServiceException;

    /**
     * The parameter type is LinkedList, so ids held in another List or Collection must be copied
     * into a LinkedList first.
     */
    void deleteAllTekstById(LinkedList<Long> ids) throws ServiceException;

    Kasa findById(Long id) throws ServiceException;

    Long findGasId(Long id) throws ServiceException;

    /**
     * sljedeciBrojRacuna and sljedeciBrojNarudzbe take a kasa id and return a boxed Integer, while
     * findBrojSlijedecegRacuna and findBrojSlijedeceNarudzbe below take a Kasa and return a
     * primitive int.
     */
    Integer sljedeciBrojRacuna(Long kasaId) throws ServiceException;

    Integer sljedeciBrojNarudzbe(Long kasaId) throws ServiceException;

    /**
     * Declares no checked exception, while saveTekst for a collection declares ServiceException.
     */
    void save(Tekst text);

    Collection<Komentar> findKomentari(Kasa kasa) throws ServiceException;

    Komentar findKomentar(Kasa kasa, String sifra) throws ServiceException;

    Collection<Napomena> findNapomene(Kasa kasa) throws ServiceException;

    Collection<Tekst> findText(Kasa kasa, Tekst tekst) throws ServiceException;

    Napomena findNapomena(Long kasaId, String sifra) throws ServiceException;

    int findBrojSlijedeceNarudzbe(Kasa kasa) throws ServiceException;

    /**
     * Order counter setter; the bill counter setter is named saveBrojSlijedecegRacuna instead.
     */
    void setBrojSlijedeceNarudzbe(Kasa kasa, int novi) throws ServiceException;

    int findBrojSlijedecegRacuna(Kasa kasa) throws ServiceException;

    void fixSlijedeciBrojRacunaRacuna(Kasa kasa) throws ServiceException;

    void saveBrojSlijedecegRacuna(Kasa kasa, int novi) throws ServiceException;

    Collection<MenuSloj> findMenuSlojevi(Kasa kasa) throws ServiceException;

    Collection<ScancodeAkcija> findScancodeAkcija(Kasa kasa) throws ServiceException;

    boolean findIsDozvoljenUnos(Kasa kasa);

    /**
     * Cash-desk state travels as a String: read here for a register and a date, and written by
     * setStanjeBlagajne with no date.
     */
    String findStanjeBlagajne(Kasa kasa, Date datum) throws ServiceException;

    Collection<MenuSloj> findSlojevi(Kasa kasa) throws ServiceException;

    /**
     * The upper-bounded wildcard lets callers read elements as MenuSloj but add none except null.
     */
    Collection<? extends MenuSloj> findNestalniSlojevi(Kasa kasa) throws ServiceException;

    MenuSloj findMenuSloj(Long menuSlojId) throws ServiceException;

    MenuSloj findMenuSloj(Kasa kasa, String sifra) throws ServiceException;

    MenuSloj findFirstMenuSloj(Kasa kasa) throws ServiceException;

    MenuSloj findStalniMenuSloj(Kasa kasa) throws ServiceException;

    MenuSloj findMaliMenuSloj(Kasa kasa) throws ServiceException;

    /**
     * Layers can be removed through deleteMenuSlojeviAll, deleteMenuSlojevi or, for one plain int
     * type, deleteMenuSlojByType.
     */
    void deleteMenuSlojeviAll(Kasa kasa) throws ServiceException;

    /**
     * Takes the register together with the layer and returns a MenuSloj, while save(MenuSloj)
     * returns nothing.
     */
    MenuSloj save(Kasa kasa, MenuSloj menuSloj) throws ServiceException;

    Collection<MenuItem> findMenuItems(Kasa kasa, MenuSloj menuSloj) throws ServiceException;

    void save(MenuItem mi) throws ServiceException;

    void save(MenuSloj ms) throws ServiceException;

    void saveMenuItems(Collection<MenuItem> items) throws ServiceException;

    void saveScancodeAkcije(Collection<ScancodeAkcija> akcije) throws ServiceException;

    void saveTekst(Collection<Tekst> tekst) throws ServiceException;

    void deleteMenuSlojevi(Kasa kasa) throws ServiceException;

    void deleteScancodeAkcija(Kasa kasa) throws ServiceException;

    Collection<KeyboardItem> findKeyboardItems(Kasa kasa) throws ServiceException;

    void saveKeyboardItems(Collection<KeyboardItem> items) throws ServiceException;

    KeyboardItem findKeyboardItem(Kasa kasa, String sifra) throws ServiceException;

    void save(KeyboardItem item) throws ServiceException;

    void deleteKeyboardItems(Kasa kasa) throws ServiceException;

    void resetCounters(Kasa kasa) throws ServiceException;

    void evict(Kasa kasa) throws ServiceException;

    Date findDatum(Kasa kasa) throws ServiceException;

    void setStanjeBlagajne(Kasa kasa, String na) throws ServiceException;

    void consistencyCheck(Kasa kasa) throws ServiceException;

    String findTitleById(Long kasaId) throws ServiceException;

    GrupaStavaka findGrupaStavaka(Kasa kasa, String naziv) throws ServiceException;

    Collection<GrupaStavaka> findGrupeStavaka(Kasa kasa) throws ServiceException;

    void save(GrupaStavaka gs) throws ServiceException;

    /**
     * Accepts a collection of any BaseGrupaStavaka subtype; the Kasa overload below removes by
     * register instead.
     */
    void deleteGrupeStavaka(Collection<? extends BaseGrupaStavaka> grupe) throws ServiceException;

    void deleteGrupeStavaka(Kasa kasa) throws ServiceException;

    Collection<? extends Poruka> findPoruke(Kasa kasa) throws ServiceException;

    Poruka findPoruka(Kasa kasa, String sifra);

    Tekst findTekstById(Long id);

    void deleteTekst(Kasa kasa, Tekst t) throws ServiceException;

    Collection<Tekst> findAllTextByKasa(Kasa kasa);

    void deleteAllTekstByKasa(Kasa kasa);

    Collection<MenuSloj> findSlojeveZaGrupeArtikala(Kasa kasa);

    void deleteMenuSlojByType(Kasa kasa, int tip) throws ServiceException;

    boolean menuSlojHasMenuItems(MenuSloj ms) throws ServiceException;

    /**
     * findAktivneOffline and findAktivneOnline declare no checked exception, unlike findAktivne().
     */
    Collection<Kasa> findAktivneOffline();

    Collection<Kasa> findAktivneOnline();

    void delete(MenuItem item);

    /**
     * delete is overloaded for Kasa, Set<GrupaKasa>, MenuItem and MenuSloj; only the first two
     * declare ServiceException.
     */
    void delete(MenuSloj menuSloj);
}
