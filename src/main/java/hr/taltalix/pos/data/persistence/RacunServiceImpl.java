package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.ServiceException;

import java.util.Date;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Hibernate access for bills (Racun). A bill is found by id, or within a kasa by godina and order
 * number (redniBrojNarudzbe), which together identify it.
 */
public class RacunServiceImpl extends AbstractService<Racun> implements RacunService {
    private static final String SELECT_RACUN_SQL = "from hr.taltalix.pos.data.Racun r";
    private static final String COUNT_RACUN_SQL = "select count(*) from hr.taltalix.pos.data.Racun r";

    @Override
    public Racun findById(Long id) throws ServiceException {
        HibernateTemplate hbt = this.getHibernateTemplate();

        List list = hbt.find(SELECT_RACUN_SQL + " where r.id = ?", id);
        return list.isEmpty() ? null : (Racun) list.get(0);
    }

    @Override
    public Racun find(Kasa kasa, int godina, int redniBrojNarudzbe) throws ServiceException {
        HibernateTemplate hbt = this.getHibernateTemplate();

        StringBuilder sb = new StringBuilder(SELECT_RACUN_SQL);
        sb.append("\n where r.kasaId = ?");
        sb.append("\n   and r.godina = ?");
        sb.append("\n   and r.redniBrojNarudzbe = ?");

        // Returns null when the kasa has no such bill.
        List list = hbt.find(sb.toString(), new Object[]{getId(kasa), Integer.valueOf(godina), Integer.valueOf(redniBrojNarudzbe)});
        return list.isEmpty() ? null : (Racun) list.get(0);
    }

    /**
     * Counts every bill and order of the kasa whose datum (the till date) equals the given date.
     */
    @Override
    public int count(Kasa kasa, Date datum) throws ServiceException {
        HibernateTemplate hbt = this.getHibernateTemplate();

        StringBuilder sb = new StringBuilder(COUNT_RACUN_SQL);
        sb.append("\n where r.kasaId = ?");
        sb.append("\n   and r.datum = ?");

        List list = hbt.find(sb.toString(), new Object[]{getId(kasa), datum});
        return list.isEmpty() ? 0 : getCountValue(list.get(0));
    }
}
