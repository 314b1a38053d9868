/*
 * Declares access to price-list article entries: lookups by id or register, resolving the article,
 * cost centre, tax group or price list an entry points to, reading its price and activity, and
 * save and delete. It narrows BasicKasaDependentService to ArtikalCjenika. The declared exceptions
 * mix this package's ServiceException, the common-package one and Spring's DataAccessException.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Artikli cjenika (cijene artikala u cjenicima).
 */
public interface ArtikalCjenikaService extends BasicKasaDependentService<ArtikalCjenika> {

    List<ArtikalCjenika> findByKasa(Kasa kasa) throws ServiceException;

    List<ArtikalCjenika> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException;

    ArtikalCjenika findById(Long id) throws DataAccessException;

    Artikal findArtikalByArtikalCjenikaId(Long id) throws ServiceException;

    Long findArtikalIdByArtikalCjenikaId(Long id) throws ServiceException;

    MjestoTroska findMjestoTroskaByArtikalCjenikaId(Long id) throws DataAccessException;

    PoreznaGrupa findPoreznaGrupaByArtikalCjenikaId(Long id) throws DataAccessException;

    Cjenik findCjenikByArtikalCjenikaId(Long id) throws DataAccessException;

    boolean isArtikalAktivan(Long id) throws DataAccessException;

    /**
     * Fully qualified, so this is the common-package ServiceException, not the unqualified one
     * that resolves within hr.taltalix.pos.data.
     */
    BigDecimal findCijena(Long id) throws hr.taltalix.common.data.ServiceException;

    ArtikalCjenika findInNewCjenik(Long artikalCjenikaId, Cjenik newCjenik) throws hr.taltalix.common.data.ServiceException;

    Long findIdByKasaCjenikAndArtikal(Long kasaId, String cjenikSifra, String artikalSifra) throws hr.taltalix.common.data.ServiceException;

    void save(ArtikalCjenika artikalCjenika) throws ServiceException;

    void delete(ArtikalCjenika artikalCjenika) throws ServiceException;
}
