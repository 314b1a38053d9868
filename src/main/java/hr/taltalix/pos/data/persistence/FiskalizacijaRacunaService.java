/*
 * Stores and finds the fiscalization records of bills (FiskalizacijaRacuna) through
 * HibernateTemplate. Lookups append a where clause to one shared HQL base and match by record id
 * or by the bill's id.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.BasicRacunDependentService;
import hr.taltalix.pos.data.FiskalizacijaRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.ServiceException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class FiskalizacijaRacunaService extends AbstractService<FiskalizacijaRacuna> implements BasicRacunDependentService<FiskalizacijaRacuna> {

    private static final String SELECT_FISKALIZACIJA_LIST_SQL =
            "from hr.taltalix.pos.data.FiskalizacijaRacuna fr";

    @Override
    public FiskalizacijaRacuna findById(Long id) throws ServiceException {
        // A null id is refused before any query runs; an unknown id gives null.
        if(null == id)
            throw new IllegalArgumentException("id == null");

        HibernateTemplate hbt = this.getHibernateTemplate();
        StringBuilder sb = new StringBuilder(SELECT_FISKALIZACIJA_LIST_SQL);
        sb.append(" where fr.id = ?");
        List<FiskalizacijaRacuna> retval = (List) hbt.find(sb.toString(), id);
        return retval.isEmpty() ? null : retval.get(0);
    }

    @Override
    public List<FiskalizacijaRacuna> findByRacun(Racun racun) throws ServiceException {
        HibernateTemplate hbt = this.getHibernateTemplate();

        StringBuilder sb = new StringBuilder(SELECT_FISKALIZACIJA_LIST_SQL);
        sb.append(" where fr.racunId = ?");

        // Returns every fiscalization record of the bill, matched by the bill's id; racun must be
        // non-null.
        return (List) hbt.find(sb.toString(), racun.getId());
    }

    @Override
    public void saveAll(List<FiskalizacijaRacuna> fiskalizacijaList) throws DataAccessException {
        // Saves each record in list order with saveOrUpdate, so new records are inserted and
        // existing ones are updated.
        for (Object entity : fiskalizacijaList) getHibernateTemplate().saveOrUpdate(entity);
    }

    @Override
    public void save(FiskalizacijaRacuna fr) throws DataAccessException {
        getHibernateTemplate().saveOrUpdate(fr);
    }

}
