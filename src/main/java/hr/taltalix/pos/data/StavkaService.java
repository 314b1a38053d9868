/*
 * Reads, counts and writes the line items (Stavka) of a bill, on top of
 * BasicRacunDependentService. A bill is passed as a Racun, as a racun id, or as a kasa id with
 * godina and order number. Besides plain lookups, the service checks whether lines are valid,
 * whether all articles are active or present in a cjenik, and whether a line is deletable. It also
 * supplies the lines for fiscal tax and the povratna naknada of a bill.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Stavke računa.
 */
public interface StavkaService extends BasicRacunDependentService<Stavka> {

    Stavka findById(Long id) throws DataAccessException;

    List<Stavka> findByRacun(Racun racun) throws ServiceException;

    /**
     * Declares hr.taltalix.common.data.ServiceException, a different class from the
     * ServiceException the other methods here use.
     */
    Stavka find(Racun racun, int redniBroj) throws hr.taltalix.common.data.ServiceException;

    Stavka find(Racun racun, Stavka stavka) throws DataAccessException;

    Stavka find(Long racunId, Stavka stavka) throws DataAccessException;

    int findNextRedniBroj(Racun racun) throws DataAccessException;

    List<Stavka> findAll(Racun racun) throws DataAccessException;

    /**
     * Identifies the bill by kasa id, godina and order number, the same triple that
     * RacunService.find takes.
     */
    List<Stavka> getStavke(Long kasaId, Integer godina, Integer redniBrojNarudzbe) throws DataAccessException;

    List<Stavka> findValidneStavke(Racun racun) throws ServiceException;

    List<Stavka> findIznosDependent(Racun racun) throws DataAccessException;

    List<Stavka> findNebonirane(Kasa kasa, Konobar konobar, Date datum) throws DataAccessException;

    List<Stavka> find(Collection<Stavka> bindStavkeList) throws DataAccessException;

    boolean findContainsStavke(Racun racun) throws DataAccessException;

    boolean findHasValidneStavke(Racun racun) throws DataAccessException;

    int countValidneStavke(Racun racun) throws DataAccessException;

    boolean findValidneStavkeSadrze(Racun racun, Collection<Stavka> stavke) throws DataAccessException;

    boolean findIsAllArtikliAktivni(Racun racun) throws DataAccessException;

    /**
     * Covers one kasa between datumOd and datumDo, with naplaceno as an extra filter.
     */
    List<Stavka> findAllStorno(Kasa kasa, Date datumOd, Date datumDo, boolean naplaceno) throws ServiceException;

    boolean findCjenikSadrziSveArtikle(Racun racun, Cjenik cjenik) throws DataAccessException;

    boolean isDeletable(Stavka stavka) throws DataAccessException;

    void saveAll(List<Stavka> stavkeList) throws DataAccessException;

    void save(Stavka stavka) throws DataAccessException;

    void deleteStavka(Stavka stavka) throws DataAccessException;

    void deleteAll(Collection<Stavka> stavkeList) throws DataAccessException;

    void deleteValidneStavke(Racun racun) throws DataAccessException;

    List<Stavka> findStavkeZaFiskalPorez(Racun racun) throws ServiceException;

    /**
     * The result's total is sumKolicina × iznosPovratnaNaknada; for example, 6 items at 0.07 give
     * 0.42, and isNotZero is then true. The no-argument PovratnaNaknada has zero for both values,
     * so its total is 0 and isNotZero is false.
     */
    PovratnaNaknada findPovratnaNaknada(Racun racun) throws ServiceException;
}
