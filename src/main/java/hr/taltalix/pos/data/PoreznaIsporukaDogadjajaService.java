/*
 * Finds tax deliveries tied to tax events (PorezniDogadjaj) by id, by kasa, or by an event
 * together with the id of a starting delivery.
 */
package hr.taltalix.pos.data;

import java.util.List;

/**
 * Porezne isporuke po poreznim događajima.
 */
public interface PoreznaIsporukaDogadjajaService extends BasicKasaDependentService<PoreznaIsporukaDogadjaja> {

    PoreznaIsporukaDogadjaja findById(Long id) throws ServiceException;

    /**
     * pocetnaId is a bare id, not a PoreznaIsporuka object.
     */
    PoreznaIsporukaDogadjaja findByDogadjajAndPocetnaIsporuka(PorezniDogadjaj dogadjaj, Long pocetnaId) throws ServiceException;

    List<PoreznaIsporukaDogadjaja> findByKasa(Kasa kasa) throws ServiceException;

    List<PoreznaIsporukaDogadjaja> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException;
}
