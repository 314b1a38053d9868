/*
 * Reads, saves and deletes the payment details (DetaljNaplate) of a bill payment (NaplataRacuna).
 * Every query starts from one shared HQL base, appends its own where clause and binds values to
 * positional parameters. Deletion by payment reuses findByNaplataRacuna, then detaches the details
 * from the payment before it deletes them.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.DetaljNaplateService;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.ServiceException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class DetaljNaplateServiceImpl extends AbstractService<DetaljNaplate> implements DetaljNaplateService {
    private static final String SELECT_DETALJ_NAPLATE_SQL =
            "from hr.taltalix.pos.data.DetaljNaplate dn";

    @Override
    public DetaljNaplate findById(Long id) throws ServiceException {
        HibernateTemplate hbt = this.getHibernateTemplate();

        StringBuilder sb = new StringBuilder(SELECT_DETALJ_NAPLATE_SQL);
        // The leading newline keeps the appended clause apart from the base query's alias.
        sb.append("\n where dn.id = ?");

        List list = hbt.find(sb.toString(), id);
        return list.isEmpty() ? null : (DetaljNaplate) list.get(0);
    }

    @Override
    public DetaljNaplate findDetaljByNaziv(NaplataRacuna naplataRacuna, String nazivNaplate) {
        HibernateTemplate hbt = this.getHibernateTemplate();

        StringBuilder sb = new StringBuilder(SELECT_DETALJ_NAPLATE_SQL);
        sb.append("\n where dn.naplataRacuna.id = ?");
        sb.append("\n   and dn.naziv = ?");

        List list = hbt.find(sb.toString(), new Object[]{naplataRacuna.getId(), nazivNaplate});
        return list.isEmpty() ? null : (DetaljNaplate) list.get(0);
    }
    
    @Override
    public List<DetaljNaplate> findByNaplataRacuna(NaplataRacuna naplataRacuna) throws DataAccessException {
        HibernateTemplate hbt = this.getHibernateTemplate();

        StringBuilder sb = new StringBuilder(SELECT_DETALJ_NAPLATE_SQL);
        sb.append("\n where dn.naplataRacuna.id = ?");

        return (List) hbt.find(sb.toString(), naplataRacuna.getId());
    }

    @Override
    public List<DetaljNaplate> findByNaplataRacuna(Integer racunGodina, Integer racunRBroj, String cjenikSifra, String vrstaNaplateSifra) throws DataAccessException {
        HibernateTemplate hbt = this.getHibernateTemplate();

        StringBuilder sb = new StringBuilder(SELECT_DETALJ_NAPLATE_SQL);
        sb.append(" where ");
        sb.append("       dn.naplataRacuna.racunId in (select r.id from hr.taltalix.pos.data.Racun r where r.godina = ?");
        sb.append(" and   r.redniBrojNarudzbe = ?)");
        sb.append(" and   dn.naplataRacuna.cjenikVrstaNaplateId in (select cvn.id from hr.taltalix.pos.data.CjenikVrstaNaplate cvn where cvn.cjenik.sifra = ?");
        sb.append(" and   cvn.vrstaNaplate.sifra = ?)");

        return (List) hbt.find(sb.toString(), new Object[] {racunGodina, racunRBroj, cjenikSifra, vrstaNaplateSifra});
    }


    @Override
    public void save(DetaljNaplate detaljNaplate) throws DataAccessException {
        // Hibernate save persists the detail as a new object and assigns its identifier, unlike
        // the saveOrUpdate that the other services here use.
        getHibernateTemplate().save(detaljNaplate);
    }

    @Override
    public void deleteByNaplataRacuna(NaplataRacuna naplataRacuna) throws DataAccessException {
        // Loads the details first and then deletes them one by one. When no details exist, nothing
        // is deleted. They leave the payment's set first, whose cascade would save them again.
        List<DetaljNaplate> detalji = this.findByNaplataRacuna(naplataRacuna);
        for (DetaljNaplate detalj : detalji) {
            // clear empties the payment's whole detail set, not just this one detail.
            detalj.getNaplataRacuna().getDetalji().clear();
        }
        getHibernateTemplate().deleteAll(detalji);
    }


}
