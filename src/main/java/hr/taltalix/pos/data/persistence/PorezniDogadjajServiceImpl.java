/*
 * Hibernate lookups for tax events (PorezniDogadjaj) by id, register, code or gasId, with the
 * per-register and gasId queries delegated to AbstractKasaService. findAktivno answers whether an
 * event is active through a count query instead of loading the event.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.PorezniDogadjaj;
import hr.taltalix.pos.data.PorezniDogadjajService;
import hr.taltalix.pos.data.ServiceException;

import java.util.List;

public class PorezniDogadjajServiceImpl extends AbstractKasaService<PorezniDogadjaj> implements PorezniDogadjajService {

    public PorezniDogadjaj findById(Long id) throws ServiceException {
        List res = getHibernateTemplate().find("from hr.taltalix.pos.data.PorezniDogadjaj as t where t.id = ?", id);

        return null != res && !res.isEmpty() ? (PorezniDogadjaj) res.get(0) : null;
    }


    public List<PorezniDogadjaj> findByKasa(Kasa kasa) throws ServiceException {
        return super.findByKasa(kasa, PorezniDogadjaj.class);
    }

    public List<PorezniDogadjaj> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException {
        return super.findByKasa(kasa, aktivno, PorezniDogadjaj.class);
    }

    public PorezniDogadjaj findByKasaAndSifra(Kasa kasa, String sifra) throws ServiceException {
        // Returns the first event with that code in the register, or null. The register id comes
        // from the base class's getId(kasa).
        List res = getHibernateTemplate().find("from hr.taltalix.pos.data.PorezniDogadjaj as t where t.kasaId = ? and t.sifra = ?",
                new Object[]{getId(kasa), sifra});
        return null != res && !res.isEmpty() ? (PorezniDogadjaj) res.get(0) : null;
    }
    
    public PorezniDogadjaj findByGasId(Kasa kasa, Long gasId) throws ServiceException {
        return super.findByGasId(kasa.getId(), gasId, PorezniDogadjaj.class);    	
    }

    public boolean findAktivno(Long id) throws ServiceException {
        // Active means the column holds the literal 'Y'. An unknown id and an inactive event both
        // give false.
        List res = getHibernateTemplate().find("select count(*) from hr.taltalix.pos.data.PorezniDogadjaj as t where t.id = ? and aktivno = 'Y'", id);

        // count(*) always yields one row, so the count itself decides
        return null != res && !res.isEmpty() && null != res.get(0) && ((Number) res.get(0)).longValue() > 0;
    }
}
