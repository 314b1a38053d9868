/*
 * Hibernate lookups for tax deliveries (PoreznaIsporuka). Most of them delegate to the generic
 * per-register helpers of AbstractKasaService, passing PoreznaIsporuka.class as the entity type.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.PoreznaIsporuka;
import hr.taltalix.pos.data.PoreznaIsporukaService;
import hr.taltalix.pos.data.ServiceException;

import java.math.BigDecimal;
import java.util.List;

public class PoreznaIsporukaServiceImpl extends AbstractKasaService<PoreznaIsporuka> implements PoreznaIsporukaService {

    public PoreznaIsporuka findById(Long id) throws ServiceException {
        List res = getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaIsporuka as t where t.id = ?", id);

        return null != res && !res.isEmpty() ? (PoreznaIsporuka) res.get(0) : null;
    }


    public List<PoreznaIsporuka> findByKasa(Kasa kasa) throws ServiceException {
        return super.findByKasa(kasa, PoreznaIsporuka.class);
    }

    public List<PoreznaIsporuka> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException {
        return super.findByKasa(kasa, aktivno, PoreznaIsporuka.class);
    }

    public PoreznaIsporuka findByKasaAndSifra(Kasa kasa, String sifra) throws ServiceException {
        // The register id comes from the base class's getId(kasa) rather than kasa.getId(). The
        // first matching row is returned, or null.
        List res = getHibernateTemplate().find("from hr.taltalix.pos.data.PoreznaIsporuka as t where t.kasaId = ? and t.sifra = ?",
                new Object[]{getId(kasa), sifra});
        return null != res && !res.isEmpty() ? (PoreznaIsporuka) res.get(0) : null;
    }
    
    public PoreznaIsporuka findByGasId(Kasa kasa, long gasId) throws ServiceException {
        // A null kasa throws NullPointerException at getId before the helper runs.
        return super.findByGasId(kasa.getId(), gasId, PoreznaIsporuka.class);
    }

    public BigDecimal findStopa(Long id) throws ServiceException {
        // Selects only the rate column instead of loading the entity. A null result means either
        // no delivery with that id or a stored null rate.
        List res = getHibernateTemplate().find("select t.stopa from hr.taltalix.pos.data.PoreznaIsporuka as t where t.id = ?", id);

        return null != res && !res.isEmpty() ? (BigDecimal) res.get(0) : null;
    }

}
