package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kupac;
import hr.taltalix.pos.data.KupacService;
import hr.taltalix.pos.data.ServiceException;

import java.util.List;

/**
 * Hibernate access for customers (Kupac). Customers are not tied to a kasa.
 */
public class KupacServiceImpl extends AbstractService<Kupac> implements KupacService {

    @Override
    @SuppressWarnings({"unchecked"})
    public List<Kupac> findAll() throws ServiceException {
        return (List<Kupac>) getHibernateTemplate().find("from hr.taltalix.pos.data.Kupac k order by k.sifra");
    }
}
