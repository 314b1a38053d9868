/*
 * Queries the links between a tax event and its deliveries (PoreznaIsporukaDogadjaja) with
 * Hibernate. Per-register lookups reach the register through the linked porezniDogadjaj's kasaId,
 * because the link itself is not filtered by a register column here.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.PoreznaIsporukaDogadjaja;
import hr.taltalix.pos.data.PoreznaIsporukaDogadjajaService;
import hr.taltalix.pos.data.PorezniDogadjaj;
import hr.taltalix.pos.data.ServiceException;

import java.util.List;

public class PoreznaIsporukaDogadjajaServiceImpl extends AbstractKasaService<PoreznaIsporukaDogadjaja> implements PoreznaIsporukaDogadjajaService {

    public PoreznaIsporukaDogadjaja findById(Long id) throws ServiceException {
        List res = getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaIsporukaDogadjaja as t where t.id = ?", id);

        return null != res && !res.isEmpty() ? (PoreznaIsporukaDogadjaja) res.get(0) : null;
    }

    public PoreznaIsporukaDogadjaja findByDogadjajAndPocetnaIsporuka(PorezniDogadjaj dogadjaj, Long pocetnaId) throws ServiceException {
        // Matches on the event's id and the id of the starting delivery, returning the first match
        // or null. A null dogadjaj throws NullPointerException.
        List res = getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaIsporukaDogadjaja as t where t.porezniDogadjaj.id = ? and t.pocetnaIsporukaId = ?", new Object[]{dogadjaj.getId(), pocetnaId});

        return null != res && !res.isEmpty() ? (PoreznaIsporukaDogadjaja) res.get(0) : null;
    }


    public List<PoreznaIsporukaDogadjaja> findByKasa(Kasa kasa) throws ServiceException {
        // The id is rebuilt as a Long from its longValue. The distinct keyword removes repeated
        // instances of the same link from the result.
        return (List) getHibernateTemplate().find("select distinct pid from hr.taltalix.pos.data.PoreznaIsporukaDogadjaja as pid where pid.porezniDogadjaj.kasaId = ?", new Long(kasa.getId().longValue()));
    }

    public List<PoreznaIsporukaDogadjaja> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException {
        // One flag is applied to the link, its event and its closing delivery. So aktivno=true
        // returns only links where all three are active, and false only those where all three are
        // inactive; a link with an active event but an inactive closing delivery appears in
        // neither. The path through zavrsnaIsporuka is an implicit inner join, so links without a
        // closing delivery are left out.
        return (List) getHibernateTemplate().find("select distinct pid from hr.taltalix.pos.data.PoreznaIsporukaDogadjaja as pid where pid.porezniDogadjaj.kasaId = ? and pid.aktivno = ? and pid.porezniDogadjaj.aktivno = ? and pid.zavrsnaIsporuka.aktivno = ?", new Object[]{new Long(kasa.getId().longValue()), convertBoolean(aktivno), convertBoolean(aktivno), convertBoolean(aktivno)});
    }
}
