/*
 * Manages the Orderman setup of a kasa: scancode actions (ScancodeAkcija), article groups
 * (OmanGrupaArtikla) selected by scancode, and links (OmanGrupaArtikalaVeza) that place cjenik
 * articles in a group. Groups refer to their kasa by kasaId, and links refer to their group by
 * grupaId. For that reason the per-kasa deletes come in two named forms, one for groups and one
 * for groups with links.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.List;

/**
 * Scancode akcije i Orderman grupe artikala s vezama na artikle cjenika.
 */
public interface OrdermanService {

    Collection<ScancodeAkcija> findAll() throws ServiceException;

    List<ScancodeAkcija> findByKasa(Kasa kasa) throws ServiceException;

    void save(ScancodeAkcija scancodeAkcija) throws ServiceException;

    void saveAll(Collection<ScancodeAkcija> akcije) throws ServiceException;

    void delete(ScancodeAkcija scancodeAkcija) throws ServiceException;

    void deleteAll(Collection<ScancodeAkcija> akcije) throws ServiceException;

    void save(OmanGrupaArtikla omanGrupaArtikla) throws ServiceException;

    List<OmanGrupaArtikla> findByKasaOmanGrupe(Kasa kasa) throws ServiceException;

    ScancodeAkcija findByKasaOmanGrupaArtikla(Kasa kasa, OmanGrupaArtikla oga) throws ServiceException;

    void save(OmanGrupaArtikalaVeza omanGrupaArtVeza) throws ServiceException;

    Collection<Artikal> findArtikleByOmanGrupaArtikala(OmanGrupaArtikla oga) throws ServiceException;

    /**
     * ScancodeTip has only ARTIKAL, so tip is either ARTIKAL or null. Unlike most methods here,
     * this one declares no exception.
     */
    Collection<ScancodeAkcija> findScancodeByType(Kasa kasa, ScancodeTip tip);

    void delete(OmanGrupaArtikla oga) throws ServiceException;

    /**
     * Takes raw ids, with the article id first and the group id second.
     */
    void delete(Long artikalId, Long oga);

    void deleteAllOmanGrupeByKasa(Kasa kasa) throws ServiceException;

    void deleteAllOmanGrupeAndVezeByKasa(Kasa kasa) throws ServiceException;

    List<OmanGrupaArtikalaVeza> findByGrupaOmanGartVeza(OmanGrupaArtikla oga) throws ServiceException;

    void saveAllOmanGrupaArtVeza(Collection<OmanGrupaArtikalaVeza> vezaCollection);

    void saveAllOmanGrupeArtikala(Collection<OmanGrupaArtikla> omanGrupeCollection) throws ServiceException;

    void deleteAllGartVezeByGrupa(OmanGrupaArtikla oga) throws ServiceException;

    boolean checkIfGrupaArtikliVezaExists(Long grupaId, Long artikalId);

    OmanGrupaArtikalaVeza findOmanGrupaArtikalaVeza(Long grupaId, Long artikalId);

    /**
     * The same existence check as the id-pair form, here given a whole link object.
     */
    boolean checkIfGrupaArtikliVezaExists(OmanGrupaArtikalaVeza oagVez) throws ServiceException;

    OmanGrupaArtikla findByKasaAndScancode(Kasa kasa, Integer scancode) throws ServiceException;

    void deleteAllScancodeAkcijaByKasa(Kasa kasa) throws ServiceException;

    /**
     * The validity checks return a flag and declare no exception.
     */
    boolean isValidLink(ScancodeAkcija scancodeAkcija);

    boolean isValidGrupa(OmanGrupaArtikla ova);
}
