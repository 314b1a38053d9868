/*
 * Hibernate queries and saves for tax groups (PoreznaGrupa), mostly scoped to a register through
 * the kasaId column. Lookups by code and by external gasId return the first row or null. findDummy
 * builds on the code lookup, with a fallback object from PoreznaGrupa.getDummy. Saving goes
 * through saveOrUpdate, while delete is refused with a ServiceException.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.PoreznaGrupa;
import hr.taltalix.pos.data.PoreznaGrupaService;
import hr.taltalix.pos.data.ServiceException;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;

public class PoreznaGrupaServiceImpl extends AbstractService<PoreznaGrupa> implements PoreznaGrupaService {
    static final Logger logger = Logger.getLogger(PoreznaGrupaServiceImpl.class.getName());

    public Collection<PoreznaGrupa> findAll() throws DataAccessException {
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaGrupa");
    }

    public PoreznaGrupa findById(Long id) throws ServiceException {
        List list = getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaGrupa o where o.id = ?", id);
        return list.isEmpty() ? null : (PoreznaGrupa) list.get(0);
    }

    public List<PoreznaGrupa> findByKasa(Kasa kasa) throws DataAccessException {
        // A null kasa throws NullPointerException at getId, before any query runs.
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaGrupa as t where t.kasaId = ?", kasa.getId());
    }

    /**
     * The flag is bound after passing through convertBoolean from the base class, not as a Java
     * boolean.
     */
    public List<PoreznaGrupa> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException {
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaGrupa as t where t.kasaId = ? and t.aktivno = ?", new Object[]{kasa.getId(), convertBoolean(aktivno)});
    }

    public PoreznaGrupa findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException {
        List list = getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaGrupa t where t.kasaId = ?   and t.sifra = ?", new Object[]{kasa.getId(), sifra});
        // The outcome depends on the row count: none gives null, one gives that group, and two or
        // more log a warning and return the first. The unordered query does not fix which row that
        // first one is.
        long size = list.size();
        if (size == 1) {
            return (PoreznaGrupa) list.get(0);
        } else if (size == 0) {
            return null;
        } else {
            logger.warning("Pronadjeno više poreznih grupa za šifru " + sifra + " vracena prva instanca");
            return (PoreznaGrupa) list.get(0);
        }
    }

    public PoreznaGrupa findByGasId(Kasa kasa, Long gasId) throws ServiceException {
        List list = getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaGrupa as t where t.kasaId = ? and t.gasId = ?", new Object[]{kasa.getId(), gasId});
        return (null != list && !list.isEmpty()) ? (PoreznaGrupa) list.get(0) : null;
    }

    public PoreznaGrupa findDummy(Kasa kasa) throws ServiceException {
        // A register-specific group with code DUMMY wins. Only when none exists is the shared
        // PoreznaGrupa.getDummy object returned.
        PoreznaGrupa res = findByKasaSifra(kasa, "DUMMY");
        return null != res ? res : PoreznaGrupa.getDummy();
    }

    @Override
    public void save(PoreznaGrupa poreznaGrupa) throws DataAccessException {
        if (null == poreznaGrupa) {
            throw new IllegalArgumentException("PoreznaGrupa ne smije biti null.");
        }

        getHibernateTemplate().saveOrUpdate(poreznaGrupa);
    }

    @Override
    public void delete(PoreznaGrupa poreznaGrupa) throws ServiceException {
        // Tax groups cannot be deleted through this service: every call fails, whatever the
        // argument.
        throw new ServiceException("Forbidden!");

    }
}
