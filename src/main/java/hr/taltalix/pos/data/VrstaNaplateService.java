/*
 * Declares the lookup and save operations for VrstaNaplate records, scoped either by a Kasa or by
 * a Cjenik, along with the CjenikVrstaNaplate records that link the two. All methods declare the
 * checked ServiceException except findDistinctAktivneNaziveNaplate, which declares Spring's
 * unchecked DataAccessException instead.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

public interface VrstaNaplateService extends BasicKasaDependentService<VrstaNaplate> {

    Collection<VrstaNaplate> findAll() throws ServiceException;

    Collection<String> findNaziveNaplate() throws ServiceException;

    List<VrstaNaplate> findByKasa(Kasa kasa) throws ServiceException;

    /**
     * Selects by both kasa and sifra, the same pair that VrstaNaplate.equals uses as identity.
     */
    VrstaNaplate findByKasaSifra(Kasa kasa, String sifra) throws ServiceException;

    boolean exists(Kasa kasa, String vrstaNaplateSifra) throws ServiceException;

    /**
     * Takes the kasa as a raw Long id rather than a Kasa object, unlike the other kasa-scoped
     * lookups.
     */
    VrstaNaplate findFirstByKasaPluginTip(Long kasaId, int pluginTip) throws ServiceException;

    Collection<VrstaNaplate> findByCjenik(Cjenik cjenik) throws ServiceException;

    CjenikVrstaNaplate findCjenikVrstaNaplate(Cjenik cjenik, VrstaNaplate vrstaNaplate) throws ServiceException;

    CjenikVrstaNaplate findCjenikVrstaNaplate(Long id, VrstaNaplate vrstaNaplate) throws ServiceException;

    Collection<CjenikVrstaNaplate> findCjeniciVrsteNaplate(Kasa kasa) throws ServiceException;

    Collection<CjenikVrstaNaplate> findAktivniCjeniciVrsteNaplate(Kasa kasa) throws ServiceException;

    Collection<CjenikVrstaNaplate> findCjeniciVrsteNaplate(Cjenik cjenik) throws ServiceException;

    Collection<CjenikVrstaNaplate> findCjeniciVrsteNaplate(Cjenik cjenik, boolean inactive) throws ServiceException;

    Collection<VrstaNaplate> findAktivniCjeniciVrsteNaplate(Cjenik cjenik) throws ServiceException;
    /**
     * Takes a Long cjenik id, while the overload above takes a Cjenik object.
     */
    Collection<VrstaNaplate> findAktivniCjeniciVrsteNaplateByRedosljed(Long cjenikId) throws ServiceException;

    void saveVrstaNaplate(Cjenik cjenik, VrstaNaplate vrstaNaplate) throws ServiceException;

    void deactivateCjenikVrstaNaplate(Cjenik cjenik, VrstaNaplate vrstaNaplate) throws ServiceException;

    VrstaNaplate findByGasId(Kasa kasa, Long gasId) throws ServiceException;

    String findNazivById(Long id) throws ServiceException;

    BigDecimal findIrnNaplate(String sifra) throws ServiceException;

    /**
     * Returns a raw Collection with no element type, so callers must cast each element themselves.
     */
    Collection findDistinctAktivneNaziveNaplate() throws DataAccessException;
}
