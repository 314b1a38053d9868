/*
 * Reads and writes the payments (NaplataRacuna) of a bill and derives per-bill figures from them:
 * amount paid, discount as a percentage and as an amount, a paid flag, the plugin type and the
 * payment kind. A bill is named by a Racun, by its id, or by godina and brojRacuna.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Naplate računa i iznosi naplaćenog i popusta.
 */
public interface NaplataRacunaService {

    NaplataRacuna findById(Long id) throws DataAccessException;

    List<NaplataRacuna> findByRacun(Racun racun) throws ServiceException;

    NaplataRacuna findFirstNaplataRacuna(Racun racun) throws DataAccessException;

    List<NaplataRacuna> findNaplataRacunaList(Long racunId) throws DataAccessException;

    List<NaplataRacuna> findNaplataRacunaList(Racun racun) throws DataAccessException;

    /**
     * Addresses the bill by godina and brojRacuna instead of an id or a Racun object.
     */
    List<NaplataRacuna> findNaplataRacunaList(Integer godina, Integer brojRacuna) throws DataAccessException;

    boolean hasNaplata(Long rid) throws DataAccessException;

    boolean hasNaplata(Racun racun) throws DataAccessException;

    int countNaplata(Racun racun) throws DataAccessException;

    void save(NaplataRacuna domain) throws DataAccessException;

    void deleteByRacun(Racun racun) throws DataAccessException;

    BigDecimal findNaplaceno(Racun racun) throws DataAccessException;

    /**
     * The discount is offered in both forms that PopustTip distinguishes, a percentage and an
     * amount.
     */
    BigDecimal findPopustPostotak(Racun racun) throws DataAccessException;

    BigDecimal findPopust(Racun racun) throws DataAccessException;

    boolean findNaplacen(Racun racun) throws DataAccessException;

    Integer findPluginTip(Racun racun) throws DataAccessException;

    VrstaNaplate findVrstaNaplate(Racun racun) throws DataAccessException;

    /**
     * One overload takes the whole bill; this one takes a single payment of it.
     */
    VrstaNaplate findVrstaNaplate(NaplataRacuna naplataRacuna) throws DataAccessException;
}
