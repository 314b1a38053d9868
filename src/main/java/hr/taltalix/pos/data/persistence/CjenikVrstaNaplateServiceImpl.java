/*
 * Looks up and saves the links between price lists and payment types (CjenikVrstaNaplate) with HQL
 * run through HibernateTemplate. Queries reach the price list and the payment type through the
 * link's cjenik and vrstaNaplate paths, and they scope by kasa id, by codes or by the link id.
 * Single-row lookups return the first match or null, and the existence checks count rows with
 * getCountValue. Links are saved with saveOrUpdate, and delete always throws a ServiceException.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikVrstaNaplate;
import hr.taltalix.pos.data.CjenikVrstaNaplateService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ServiceException;
import hr.taltalix.pos.data.VrstaNaplate;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class CjenikVrstaNaplateServiceImpl extends AbstractService<CjenikVrstaNaplate> implements CjenikVrstaNaplateService {

    /**
     * Selects every link whose price list belongs to the given kasa id, with no aktivno filter;
     * findByKasa(Kasa) uses it.
     */
    private static final String SELECT_CJENIK_VRSTA_NAPLATE_BY_KASA_SQL =
            "from hr.taltalix.pos.data.CjenikVrstaNaplate cvn where cvn.cjenik.kasaId = ?";
    
    /**
     * The join goes through cvn.vrstaNaplate. Zero or one row is expected per CjenikVrstaNaplate id.
     */
    private static final String SELECT_VRSTA_NAPLATE_SQL =
            "select vn from hr.taltalix.pos.data.CjenikVrstaNaplate cvn, hr.taltalix.pos.data.VrstaNaplate vn where vn.id = cvn.vrstaNaplate.id and cvn.id = ?";

    /**
     * Joins the link to its price list by id, which gives the Cjenik of one link id.
     */
    private static final String SELECT_CJENIK_SQL =
            "select c from hr.taltalix.pos.data.CjenikVrstaNaplate cvn, hr.taltalix.pos.data.Cjenik c where c.id = cvn.cjenik.id and cvn.id = ?";

    @Override
    public VrstaNaplate findVrstaNaplateByCjenikVrstaNaplateId(Long cjenikVrstaNaplateId) throws DataAccessException {
        // Returns null when the link id has no row.
        List<VrstaNaplate> result = (List) getHibernateTemplate().find(SELECT_VRSTA_NAPLATE_SQL, cjenikVrstaNaplateId);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public Cjenik findCjenikByCjenikVrstaNaplateId(Long cjenikVrstaNaplateId) throws DataAccessException {
        List<Cjenik> result = (List) getHibernateTemplate().find(SELECT_CJENIK_SQL, cjenikVrstaNaplateId);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public CjenikVrstaNaplate findByKasaCjenikSifraAndVrstaNaplateSifra(Long kasaId,
            String cjenikSifra, String vrstaNaplateSifra) throws DataAccessException {
        // Finds the link by kasa id, price list code and payment type code. Several matches return
        // the first without a warning, and none gives null.
        StringBuilder hqlBuilder = new StringBuilder("from hr.taltalix.pos.data.CjenikVrstaNaplate o ");
        hqlBuilder.append(" where o.cjenik.kasaId = ? ");
        hqlBuilder.append(" and o.cjenik.sifra = ? ");
        hqlBuilder.append(" and o.vrstaNaplate.sifra = ? ");

        List<CjenikVrstaNaplate> result = (List) getHibernateTemplate().find(hqlBuilder.toString(),
                new Object[] {kasaId, cjenikSifra, vrstaNaplateSifra});
         return result.isEmpty() ? null : result.get(0);
    }


    @Override
    public boolean exists(Long cjenikId, VrstaNaplate vrstaNaplate) throws DataAccessException {
        //nacin potrosnje ne smije biti neaktivan i joj i vrste naplate ne smije biti neaktivna
        StringBuilder hqlBuilder = new StringBuilder(" select Count(*) ");
        // Counts links between this price list id and this payment type where the link is active
        // and its price list is also active; only these two aktivno flags are checked.
        hqlBuilder.append(" from hr.taltalix.pos.data.CjenikVrstaNaplate o ");
        hqlBuilder.append(" where o.cjenik.id = ? ");
        hqlBuilder.append(" and o.vrstaNaplate.id = ? ");
        hqlBuilder.append(" and o.aktivno = true ");
        hqlBuilder.append(" and o.cjenik.aktivno = true ");

        // vrstaNaplate must be non-null, because its id is read here.
        List queryResult = getHibernateTemplate().find(hqlBuilder.toString(),
                new Object[]{cjenikId, vrstaNaplate.getId()});
        if(!queryResult.isEmpty()) {
            Integer result = getCountValue(queryResult.get(0));
            return result > 0;
        }
        return false;
    }

    @Override
    public boolean hasCjenikVrsteNaplate(Long cjenikId) throws DataAccessException {
        //nacin potrosnje  ne smije biti neaktivan i joj i vrste naplate ne smije biti neaktivna
        StringBuilder hqlBuilder = new StringBuilder(" select Count(*) ");
        // Gives true when the price list is active and has at least one active link, whatever the
        // payment type.
        hqlBuilder.append(" from hr.taltalix.pos.data.CjenikVrstaNaplate o ");
        hqlBuilder.append(" where o.cjenik.id = ? ");
        hqlBuilder.append(" and o.aktivno = true ");
        hqlBuilder.append(" and o.cjenik.aktivno = true ");

        List queryResult = getHibernateTemplate().find(hqlBuilder.toString(),
                new Object[]{cjenikId});
        if(!queryResult.isEmpty()) {
            Integer result = getCountValue(queryResult.get(0));
            return result > 0;
        }
        return false;

   }

    @Override
    public CjenikVrstaNaplate findById(Long id) throws ServiceException {
        List<CjenikVrstaNaplate> list = (List) getHibernateTemplate().find("from hr.taltalix.pos.data.CjenikVrstaNaplate o where o.id = ?",
                id);
        return list.isEmpty() ? null : list.get(0);
    }
    @Override
    public List<CjenikVrstaNaplate> findByKasa(Kasa kasa) throws ServiceException {
        // There is no null check, so kasa must be non-null.
        return (List) getHibernateTemplate().find(
            SELECT_CJENIK_VRSTA_NAPLATE_BY_KASA_SQL, kasa.getId());
    }

    @Override
    public List<CjenikVrstaNaplate> findByKasa(Kasa currentKasa, boolean aktivno) throws ServiceException {

        // Filters only on the link's aktivno flag, converted by convertBoolean; the price list's
        // own flag is not checked here.
        StringBuilder hqlString = new StringBuilder("from hr.taltalix.pos.data.CjenikVrstaNaplate cvn where cvn.cjenik.kasaId = ?");
        hqlString.append(" and cvn.aktivno = ?");

        return (List<CjenikVrstaNaplate>) getHibernateTemplate().find(
                hqlString.toString(),
                new Object[]{currentKasa.getId(), convertBoolean(aktivno)});
    }

    @Override
    public void save(CjenikVrstaNaplate cjenikVrstaNaplate) throws ServiceException {
        this.getHibernateTemplate().saveOrUpdate(cjenikVrstaNaplate);
    }

    @Override
    public void delete(CjenikVrstaNaplate cjenikVrstaNaplate) throws ServiceException {
        // Links are never deleted through this service.
        throw new ServiceException("Forbidden!");
    }
}
