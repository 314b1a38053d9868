/*
 * Hibernate-backed lookups and saves for payment types (VrstaNaplate) and for the link rows
 * (CjenikVrstaNaplate) that tie a payment type to a price list, each carrying an aktivno flag.
 * Every method runs its own HQL through the HibernateTemplate supplied by AbstractService, so the
 * class holds no state between calls. Single-result finders return null on no match, and several
 * warn and take the first row when more than one matches. Linking is done by saveVrstaNaplate,
 * which creates or reactivates a link, and unlinking by deactivateCjenikVrstaNaplate, which only
 * clears aktivno. Payment types themselves cannot be deleted here.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikVrstaNaplate;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ServiceException;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.VrstaNaplateService;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class VrstaNaplateServiceImpl extends AbstractService<VrstaNaplate> implements VrstaNaplateService
{
    /**
     * Used only for the warnings logged when a lookup expected to be unique finds several rows.
     */
    private static final Log LOG = LogFactory.getLog(VrstaNaplateServiceImpl.class);
    
    /**
     * Returns every payment type across all tills, in no defined order.
     */
    public Collection findAll() throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return hibernateTemplate.find("from hr.taltalix.pos.data.VrstaNaplate vn");
    }

    /**
     * Returns each distinct name once, sorted ascending, so two tills with the same payment name
     * give a single entry.
     */
    public Collection findNaziveNaplate() throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return hibernateTemplate.find("select distinct vn.naziv from hr.taltalix.pos.data.VrstaNaplate as vn order by vn.naziv asc");
    }
    
    public VrstaNaplate findById(Long id) throws ServiceException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        String query = "from hr.taltalix.pos.data.VrstaNaplate vn where vn.id = ?"; 
        List vrsteNaplate = hibernateTemplate.find(query, id);
        // Returns null when the id has no row, rather than throwing.
        return vrsteNaplate.isEmpty() ? null : (VrstaNaplate) vrsteNaplate.get(0);

    }

    public List<VrstaNaplate> findByKasa(Kasa kasa) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        // Results are sorted by redosljed ascending.
        return (List) hibernateTemplate.find("from  hr.taltalix.pos.data.VrstaNaplate k where k.kasaId = ? order by k.redosljed ASC", new Object[] { kasa.getId() });
    }

    public List<VrstaNaplate> findByKasa(Kasa kasa, boolean active) throws ServiceException {
        return findByKasa(kasa);
    }

    /**
     * Looks up the payment type with code sifra on the given till. One row is returned as is, none
     * gives null, and several are logged and the first is returned; with no order by in the query,
     * which row is first is up to the database.
     */
    public VrstaNaplate findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List naplate = hibernateTemplate.find("from hr.taltalix.pos.data.VrstaNaplate k where k.kasaId = ?   and k.sifra = ?",
                new Object[] { kasa.getId(), sifra });
        int size = naplate.size();
        if (size == 1){
            return (VrstaNaplate) naplate.get(0);
        }
        if (size == 0){
            return null;
        }
        LOG.warn("Pronadjeno vi\u0161e vrsta naplate za \u0161ifru " + sifra + " vracena prva instanca");
        return (VrstaNaplate) naplate.get(0);
    }

    /**
     * Uses a count query, so no entities are loaded. The single result row goes through
     * getCountValue from AbstractService before the count is compared with zero.
     */
    public boolean exists(Kasa kasa, String sifra) throws ServiceException {

        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List naplate = hibernateTemplate.find("select count(*) from hr.taltalix.pos.data.VrstaNaplate k where k.kasaId = ?   and k.sifra = ?",
                new Object[] { kasa.getId(), sifra });
        // An empty result list gives false.
        if (naplate.isEmpty()) {
            return false;
        }
        
        int count = getCountValue(naplate.get(0));
        return count > 0;
    }

    /**
     * Same one, none or several handling as findByKasaSifra, keyed on the till id and pluginTip
     * instead of a code. The int pluginTip is autoboxed into the parameter array.
     */
    public VrstaNaplate findFirstByKasaPluginTip(Long kasaId, int pluginTip) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List naplate = hibernateTemplate.find("from hr.taltalix.pos.data.VrstaNaplate k where k.kasaId = ?   and k.pluginTip = ?",
                new Object[] {kasaId, pluginTip});
        int size = naplate.size();
        if (size == 1){
            return (VrstaNaplate) naplate.get(0);
        }
        if (size == 0){
            return null;
        }
        LOG.warn("Pronadjeno vi\u0161e vrsta naplate za pluginTip '" + pluginTip + "' vracena prva instanca");
        return (VrstaNaplate) naplate.get(0);
    }

    /**
     * Joins through the link rows, so a payment type is returned for each link to the price list,
     * whatever that link's aktivno value.
     */
    public Collection findByCjenik(Cjenik cjenik) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return hibernateTemplate.find("select k from hr.taltalix.pos.data.VrstaNaplate as k, hr.taltalix.pos.data.CjenikVrstaNaplate as npvn " +
                "where npvn.cjenik = ?   and npvn.vrstaNaplate = k", cjenik);
    }

    /**
     * Finds the link between one price list and one payment type by their ids. A null argument
     * throws IllegalArgumentException. If there are duplicate links, a warning naming both codes
     * is logged and the first is returned.
     */
    public CjenikVrstaNaplate findCjenikVrstaNaplate(Cjenik cjenik, VrstaNaplate naplate) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        if (null == cjenik || null == naplate){
            throw new IllegalArgumentException("Null parametar!");
        }

        List veze = hibernateTemplate.find(
                "from hr.taltalix.pos.data.CjenikVrstaNaplate as t where t.cjenik.id = ?   and t.vrstaNaplate.id = ?",
                new Object[] { cjenik.getId(), naplate.getId() });
        int size = veze.size();
        if (size == 1){
            return (CjenikVrstaNaplate) veze.get(0);
        }
        if (size == 0){
            return null;
        }
        
        LOG.warn("Pronadjeno vise veza izme\u0111u nacina potrosnje '"+cjenik.getSifra()+"' i vrste naplate '"+naplate.getSifra()+"'!"+ " vracena prva instanca");
        return (CjenikVrstaNaplate) veze.get(0);
    }
    
    /**
     * Same lookup keyed on a price list id, but if several links match, the first is returned
     * without a warning.
     */
    public CjenikVrstaNaplate findCjenikVrstaNaplate(Long cjenikId, VrstaNaplate naplate) throws ServiceException {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        if (null == cjenikId || null == naplate){
            throw new IllegalArgumentException("Null parametar!");
        }
        
        List<CjenikVrstaNaplate> veze = (List) hibernateTemplate.find(
                "select t from hr.taltalix.pos.data.CjenikVrstaNaplate as t where t.cjenik.id = ?   and t.vrstaNaplate.id = ?",
                new Object[] { cjenikId, naplate.getId() });
        return veze.isEmpty() ? null : (CjenikVrstaNaplate) veze.get(0);
    }

    /**
     * The second condition keeps only links whose payment type belongs to the same till as the
     * price list. A link pointing at another till's payment type is left out even when the price
     * list matches.
     */
    public Collection findCjeniciVrsteNaplate(Kasa kasa) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        
        return hibernateTemplate.find(
                "select t from hr.taltalix.pos.data.CjenikVrstaNaplate as t where t.cjenik.kasaId = ?   and t.vrstaNaplate.kasaId = t.cjenik.kasaId",
                new Object[] { kasa.getId() });
    }

    /**
     * Same as findCjeniciVrsteNaplate(Kasa), limited to links with aktivno set.
     */
    public Collection findAktivniCjeniciVrsteNaplate(Kasa kasa) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        
        return hibernateTemplate.find(
                "select t from hr.taltalix.pos.data.CjenikVrstaNaplate as t where t.cjenik.kasaId = ?" +
                "  and t.aktivno = true " +
                "  and t.vrstaNaplate.kasaId = t.cjenik.kasaId",
                new Object[] { kasa.getId() });
    }
    
    public Collection<CjenikVrstaNaplate> findCjeniciVrsteNaplate(Cjenik cjenik) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        
        return (List) hibernateTemplate.find(
                "select t from hr.taltalix.pos.data.CjenikVrstaNaplate as t where t.cjenik = ? ",
                cjenik);
    }

    /**
     * The flag goes through convertBoolean from AbstractService before it is bound as the aktivno
     * parameter.
     */
    public Collection<CjenikVrstaNaplate> findCjeniciVrsteNaplate(Cjenik cjenik, boolean aktivno) throws ServiceException
    {
        return (Collection<CjenikVrstaNaplate>) getHibernateTemplate().find(
                "select t from hr.taltalix.pos.data.CjenikVrstaNaplate as t where t.cjenik = ? and t.aktivno = ?", 
                new Object[] {cjenik, convertBoolean(aktivno)});
    }

    /**
     * Despite the name, returns the payment types themselves, each once, for the price list's
     * active links.
     */
    public Collection<VrstaNaplate> findAktivniCjeniciVrsteNaplate(Cjenik cjenik) throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        
        return (List) hibernateTemplate.find(
                "select distinct t.vrstaNaplate from hr.taltalix.pos.data.CjenikVrstaNaplate as t where t.cjenik = ? " +
                "  and t.aktivno = true",
                cjenik);
    }

    /**
     * The id is a price list id. The join exposes the payment type so the distinct result can be
     * sorted by its redosljed.
     */
    public Collection<VrstaNaplate> findAktivniCjeniciVrsteNaplateByRedosljed(Long id) throws ServiceException 
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        
        return (List) hibernateTemplate.find(
                "select distinct v from hr.taltalix.pos.data.CjenikVrstaNaplate as t join t.vrstaNaplate v where t.cjenik.id = ? " +
                "  and t.aktivno = true order by v.redosljed ASC",
                id);
    }
    
    
    
    /**
     * Saves the payment type, then makes sure an active link to the price list exists. An existing
     * link, active or not, is reused and set active, so calling this for a deactivated pair
     * reactivates it instead of adding a duplicate.
     */
    public void saveVrstaNaplate(Cjenik cjenik, VrstaNaplate vrstaNaplate) throws DataAccessException {
        if (cjenik == null){
            throw new IllegalArgumentException("Cjenik ne smije biti null.");
        }
        if (vrstaNaplate == null){
            throw new IllegalArgumentException("vrstaNaplate ne smije biti null.");
        }
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
         
        // Must come before the link lookup: that lookup binds vrstaNaplate.getId(), and
        // saveOrUpdate is what gives a new payment type its identifier.
        hibernateTemplate.saveOrUpdate(vrstaNaplate);
        
        CjenikVrstaNaplate cnp = findCjenikVrstaNaplate(cjenik, vrstaNaplate);
        if (cnp == null) {
            cnp = new CjenikVrstaNaplate(cjenik, vrstaNaplate);
        }
        cnp.setAktivno(true);
        hibernateTemplate.saveOrUpdate(cnp);
    }

    @Override
    public void save(VrstaNaplate t) {
        if (t == null){
            throw new IllegalArgumentException("vrstaNaplate == null.");
        }
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.saveOrUpdate(t);
    }
    
    @Override
    public void delete(VrstaNaplate vrstaNaplate) throws ServiceException
    {
        throw new ServiceException("Forbidden!");
    }

    /**
     * If no link exists for the pair, the lookup returns null and the helper throws
     * IllegalArgumentException, so this only works for pairs that are already linked.
     */
    public void deactivateCjenikVrstaNaplate(Cjenik cjenik, VrstaNaplate vrstaNaplate) throws DataAccessException
    {
        if (cjenik == null){
            throw new IllegalArgumentException("Cjenik ne smije biti null.");
        }
        if (vrstaNaplate == null){
            throw new IllegalArgumentException("vrstaNaplate ne smije biti null.");
        }   

        deactivateKasaCjenikVrstaNaplate(findCjenikVrstaNaplate(cjenik, vrstaNaplate));
    }
    
    /**
     * Matches on the till and gasId. Any duplicates are returned as the first row, with no
     * warning.
     */
    public VrstaNaplate findByGasId(Kasa kasa, Long id) throws ServiceException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List naplate = hibernateTemplate.find("from hr.taltalix.pos.data.VrstaNaplate t where t.kasaId = ? and t.gasId = ?",
                new Object[] { kasa.getId(), id});
        return naplate.isEmpty() ? null : (VrstaNaplate) naplate.get(0);
    }
    
    public String findNazivById(Long id) throws ServiceException {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List naplate = hibernateTemplate.find("select t.naziv from hr.taltalix.pos.data.VrstaNaplate t where t.id = ?",
                id);
        // Returns an empty string rather than null when the id has no row.
        return naplate.isEmpty() ? "" : (String) naplate.get(0);
    }
    
    /**
     * Looks the irn up by name across all tills. If payment types with this name have different
     * irn values, the first of the distinct values is returned.
     */
    public BigDecimal findIrnNaplate(String naziv) throws ServiceException {

        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List naplate = hibernateTemplate.find("select distinct vn.irn from hr.taltalix.pos.data.VrstaNaplate vn" +
                " where vn.naziv = ? ",
                naziv);
        return naplate.isEmpty() ? null : (BigDecimal) naplate.get(0);
    }
    
    /**
     * Only names of payment types that have a gasId are included; each name is listed once, sorted
     * ascending.
     */
    public Collection findDistinctAktivneNaziveNaplate() throws DataAccessException
    {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return hibernateTemplate.find("select distinct vn.naziv from hr.taltalix.pos.data.VrstaNaplate as vn" +
                " where vn.gasId is not null" +
                " order by vn.naziv asc");
    }
    

    /**
     * Sets aktivno to false and writes it back with update, leaving the row in place. The link
     * passed in comes from a query, so it already has an identifier for update to use.
     */
    private void deactivateKasaCjenikVrstaNaplate(CjenikVrstaNaplate cjenikVrstaNaplate) throws DataAccessException{
        if (cjenikVrstaNaplate == null){
            throw new IllegalArgumentException("CjenikVrstaNaplate ne smije biti null.");
        }
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
       
        cjenikVrstaNaplate.setAktivno(false);
        hibernateTemplate.update(cjenikVrstaNaplate);
    }

}
