/*
 * Reads and writes VrstaNaplateSlika rows through Spring's HibernateDaoSupport, keyed by till id
 * and payment type id. Lookups that expect one row log through the inherited logger when they find
 * several and return the first. Both single and batch saves come in two forms: saveOrUpdate, or a
 * plain save that always inserts. Deletion of one entry goes by its key fields, not by the object
 * passed in.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ServiceException;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.VrstaNaplateSlika;
import hr.taltalix.pos.data.VrstaNaplateSlikaService;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class VrstaNaplateSlikaServiceImpl extends HibernateDaoSupport
    implements VrstaNaplateSlikaService {

    @SuppressWarnings("unchecked")
    public Collection<VrstaNaplateSlika> findAll() throws ServiceException {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return (Collection<VrstaNaplateSlika>) hibernateTemplate.find(
                    "from hr.taltalix.pos.data.VrstaNaplateSlika");
    }
    
    @SuppressWarnings("unchecked")
    public List<VrstaNaplateSlika> findByKasa(Kasa kasa) {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        return (List<VrstaNaplateSlika>) hibernateTemplate.find(
                "from hr.taltalix.pos.data.VrstaNaplateSlika vns where vns.kasaId = ?",
                kasa.getId());
    }

    /**
     * The subquery picks out the payment type by entity identity and ignores the till. Entries
     * from several tills can therefore match, and the first is returned after a warning from the
     * logger inherited from HibernateDaoSupport.
     */
    public VrstaNaplateSlika findByVrstaNaplate(VrstaNaplate vrstaNaplate) throws ServiceException {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List slike = hibernateTemplate.find(
                "from hr.taltalix.pos.data.VrstaNaplateSlika vns where vns.vrstaNaplateId in (select vn.id from hr.taltalix.pos.data.VrstaNaplate vn where vn = ?)", 
                vrstaNaplate);
        if (slike.isEmpty()){
            return null;
        }
        if (slike.size() > 1){
            logger.warn("Vise entrya je nadjeno!");
        }
        return (VrstaNaplateSlika) slike.get(0);
    }

    /**
     * Matches on both ids, so this is the lookup to use when an entry for one particular till is
     * needed.
     */
    public VrstaNaplateSlika findByVrstaNaplateAndKasa(VrstaNaplate vrstaNaplate, Kasa kasa) {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List slike = hibernateTemplate.find(
                "from hr.taltalix.pos.data.VrstaNaplateSlika vns where vns.vrstaNaplateId = ?" +
                "   and vns.kasaId = ?", 
                new Object[] { vrstaNaplate.getId(), kasa.getId() } );
        if (slike.isEmpty()){
            return null;
        }
        if (slike.size() > 1){
            logger.warn("Vise entrya je nadjeno!");
        }
        return (VrstaNaplateSlika) slike.get(0);
    }
    
    public void save(VrstaNaplateSlika vrstaNaplateSlika) throws ServiceException {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.saveOrUpdate(vrstaNaplateSlika);
    }
    
    /**
     * Uses save instead of saveOrUpdate, so the object is always inserted as a new row.
     */
    public void saveNoUpdate(VrstaNaplateSlika vrstaNaplateSlika) throws ServiceException {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.save(vrstaNaplateSlika);
    }

    /**
     * Saves each element in turn through save; an empty collection does nothing.
     */
    public void saveAll(Collection<VrstaNaplateSlika> vrstaNaplateSlika) throws ServiceException {
        for (Iterator<VrstaNaplateSlika> it = vrstaNaplateSlika.iterator(); it.hasNext();) {
            save(it.next());
        }
    }

    /**
     * Same loop through saveNoUpdate, so every element is inserted.
     */
    public void saveAllNoUpdate(Collection<VrstaNaplateSlika> vrstaNaplateSlika) throws ServiceException {
        for (Iterator<VrstaNaplateSlika> it = vrstaNaplateSlika.iterator(); it.hasNext();) {
            saveNoUpdate(it.next());
        }
    }
    
    /**
     * Re-reads the stored rows by kasaId and vrstaNaplateId and deletes the one it finds, so the
     * argument only needs those two fields set, not to be a loaded entity. No match is a silent
     * no-op. Two or more matches throw ServiceException, and nothing is deleted.
     */
    public void delete(VrstaNaplateSlika vrstaNaplateSlika) throws ServiceException {
        if (vrstaNaplateSlika == null) {
            throw new IllegalArgumentException("ordermanScancodeArtikal = null");
        }

        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        List slike = hibernateTemplate.find(
                "from hr.taltalix.pos.data.VrstaNaplateSlika as vns where vns.kasaId = ? and " +
                "  vns.vrstaNaplateId = ?",
                new Object[]{ 
                    vrstaNaplateSlika.getKasaId(), 
                    vrstaNaplateSlika.getVrstaNaplateId() });

        if (slike.size() == 0) {
            return;
        }
        if (slike.size() == 1) {
            hibernateTemplate.delete(slike.get(0));
        } else {
            throw new ServiceException("Multiple entries found for single instance!");
        }
    }
    
    /**
     * Deletes the given instances one by one through the template.
     */
    public void deleteAll(Collection<VrstaNaplateSlika> vrstaNplateSlika) throws ServiceException {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.deleteAll(vrstaNplateSlika);
    }

    /**
     * Runs as a single HQL bulk delete for the till id, so the rows are removed in the database
     * without being loaded into the session first.
     */
    public void deleteAll(Kasa kasa) throws ServiceException {
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        hibernateTemplate.bulkUpdate("delete from hr.taltalix.pos.data.VrstaNaplateSlika where kasaId = ?",
                new Object[] { kasa.getId() });
    }
}
