/*
 * Finds, saves and deletes InternetTicket rows with HQL over the inherited HibernateTemplate,
 * keyed by kasa id (idKase), racun id (idRacuna) and whether idStavke is set. A ticket with a null
 * idStavke is free; one with idStavke filled in is prepaid. Every method checks its kasa, racun,
 * id or ticket argument for null first and throws IllegalArgumentException; racunContainsTicket
 * does this through findAllByRacun.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.InternetTicket;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.ServiceException;

import java.util.List;

public class InternetTicketiServiceImpl extends AbstractService implements InternetTicketiService {


    @SuppressWarnings("unchecked")
    public List<InternetTicket> findByKasa(Kasa kasa) {

        if (kasa == null) {
            throw new IllegalArgumentException("null");
        }

        // Runs the same query as findAllByKasa; only the declared ServiceException differs.
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.InternetTicket as it where it.idKase = ?", kasa.getId());
    }

    @SuppressWarnings("unchecked")
    public List<InternetTicket> findAllByRacun(Long racunId) {
        if (racunId == null) {
            throw new IllegalArgumentException("null");
        }
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.InternetTicket as it where it.idRacuna = ? ", racunId);
    }

    /**
     * saveOrUpdate inserts or updates the ticket, depending on whether Hibernate sees it as new.
     */
    public void save(InternetTicket ticket) {
        if (null == ticket) {
            throw new IllegalArgumentException("InternetTicket ne smije biti null.");
        }
        getHibernateTemplate().saveOrUpdate(ticket);
    }

    /**
     * Loads every ticket of the kasa through findAllByKasa and deletes those entities, so a kasa
     * with no tickets simply deletes nothing.
     */
    public void deleteAll(Kasa kasa) {
        if (kasa == null) {
            throw new IllegalArgumentException("null");
        }
        getHibernateTemplate().deleteAll(findAllByKasa(kasa));
    }

    @SuppressWarnings("unchecked")
    public List<InternetTicket> findAllByKasa(Kasa kasa) throws ServiceException {
        if (kasa == null) {
            throw new IllegalArgumentException("null");
        }

        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.InternetTicket as it where it.idKase = ? ", kasa.getId());
    }

    /**
     * Pronalazi broj slobodnog tiketa (za koje nije unesen broj stavke).
     *
     * @param kasa   Kasa.
     * @param racun  Broj racuna.
     */
    @SuppressWarnings("unchecked")
    public InternetTicket findFreeTicekt(Kasa kasa, Racun racun) {
        if ((kasa == null) || (racun == null)) {
            throw new IllegalArgumentException("null");
        }
        List<InternetTicket> ticketList = (List) getHibernateTemplate().find("from hr.taltalix.pos.data.InternetTicket as it " +
                "where it.idKase = ? and it.idRacuna = ? and it.idStavke is null ",
                new Object[]{kasa.getId(), racun.getId()});
        // Several free tickets may match. Only the first one in query order is returned, and null
        // means this racun has no free ticket in this kasa.
        if (ticketList.size() == 0)
            return null;

        return ticketList.get(0);
    }

    /**
     * Pronalazi tikete za koje je unesen broj stavke.
     *
     * @param kasa   Kasa.
     * @param racun  Broj racuna.
     */
    @SuppressWarnings("unchecked")
    public List<InternetTicket> findprepaidTicket(Kasa kasa, Racun racun) {
        if ((kasa == null) || (racun == null)) {
            throw new IllegalArgumentException("null");
        }
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.InternetTicket as it " +
                "where it.idKase = ? and it.idRacuna = ? and it.idStavke is not null ",
                new Object[]{kasa.getId(), racun.getId()});
    }

    @SuppressWarnings("unchecked")
    public List<InternetTicket> findAllByKasaAndRacun(Kasa kasa, Long racunId) {
        if (kasa == null || racunId == null) {
            throw new IllegalArgumentException("null");
        }
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.InternetTicket as it " +
                "where it.idKase = ? and it.idRacuna = ? ",
                new Object[]{kasa.getId(), racunId});

    }

    /**
     * True when at least one ticket in any kasa references the racun; a null id throws through
     * findAllByRacun.
     */
    public boolean racunContainsTicket(Long racunId) {
        return (findAllByRacun(racunId).size() > 0);
    }

}
