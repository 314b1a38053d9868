/*
 * Declares access to links between a price list and a payment type: resolving either side from the
 * link id, finding a link by register id and both codes, and existence checks, on top of the
 * inherited kasa-dependent operations.
 */
package hr.taltalix.pos.data;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Veze cjenika i vrsta naplate.
 */
public interface CjenikVrstaNaplateService extends BasicKasaDependentService<CjenikVrstaNaplate> {

    VrstaNaplate findVrstaNaplateByCjenikVrstaNaplateId(Long cjenikVrstaNaplateId) throws DataAccessException;

    Cjenik findCjenikByCjenikVrstaNaplateId(Long cjenikVrstaNaplateId) throws DataAccessException;

    CjenikVrstaNaplate findByKasaCjenikSifraAndVrstaNaplateSifra(Long kasaId, String cjenikSifra, String vrstaNaplateSifra) throws DataAccessException;

    /**
     * Takes the price list as an id but the payment type as an entity.
     */
    boolean exists(Long cjenikId, VrstaNaplate vrstaNaplate) throws DataAccessException;

    boolean hasCjenikVrsteNaplate(Long cjenikId) throws DataAccessException;

    CjenikVrstaNaplate findById(Long id) throws ServiceException;

    List<CjenikVrstaNaplate> findByKasa(Kasa kasa) throws ServiceException;

    List<CjenikVrstaNaplate> findByKasa(Kasa currentKasa, boolean aktivno) throws ServiceException;

    void save(CjenikVrstaNaplate cjenikVrstaNaplate) throws ServiceException;

    void delete(CjenikVrstaNaplate cjenikVrstaNaplate) throws ServiceException;
}
