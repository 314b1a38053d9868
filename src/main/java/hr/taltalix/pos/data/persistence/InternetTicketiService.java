/*
 * Stores the internet tickets of a kasa and finds them by kasa, by bill id, or by kasa and bill.
 * It also looks up a free ticket or the prepaid tickets for a bill.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.InternetTicket;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.ServiceException;

import java.util.List;

/**
 * Internet bonovi kase.
 */
public interface InternetTicketiService {

    List<InternetTicket> findByKasa(Kasa kasa);

    List<InternetTicket> findAllByRacun(Long racunId);

    void save(InternetTicket ticket);

    void deleteAll(Kasa kasa);

    List<InternetTicket> findAllByKasa(Kasa kasa) throws ServiceException;

    /**
     * Returns a single ticket, whereas findprepaidTicket returns a list.
     */
    InternetTicket findFreeTicekt(Kasa kasa, Racun racun);

    List<InternetTicket> findprepaidTicket(Kasa kasa, Racun racun);

    List<InternetTicket> findAllByKasaAndRacun(Kasa kasa, Long racunId);

    /**
     * Asks by bill id alone, without a kasa.
     */
    boolean racunContainsTicket(Long racunId);
}
