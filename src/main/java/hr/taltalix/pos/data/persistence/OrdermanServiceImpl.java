/*
 * Maintains three kinds of register-scoped records through Spring's HibernateTemplate:
 * ScancodeAkcija entries, OmanGrupaArtikla groups, and the OmanGrupaArtikalaVeza rows that link a
 * group to ArtikalCjenika entries by grupaId and artikalCjenikaId. Saves of single actions and
 * groups are checked by isValidLink and isValidGrupa before saveOrUpdate, while the bulk link and
 * group saves skip that check. Removing a register's groups clears the links first and the groups
 * second. deleteAllGartVezeByGrupa and deleteAllScancodeAkcijaByKasa flush, so their delete
 * statements reach the database at that point. The single-record finders return the first match or
 * null.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.OmanGrupaArtikalaVeza;
import hr.taltalix.pos.data.OmanGrupaArtikla;
import hr.taltalix.pos.data.OrdermanService;
import hr.taltalix.pos.data.ScancodeAkcija;
import hr.taltalix.pos.data.ScancodeTip;
import hr.taltalix.pos.data.ServiceException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class OrdermanServiceImpl extends HibernateDaoSupport implements OrdermanService {

 /*-------------------- SCANCODE_AKCIJA ------------------- */
    @Override
    public Collection<ScancodeAkcija> findAll() throws ServiceException {
        // Loads every ScancodeAkcija of every register, with no filter.
        return (List) this.getHibernateTemplate().find("from hr.taltalix.pos.data.ScancodeAkcija");
    }

    @Override
    public List<ScancodeAkcija> findByKasa(Kasa kasa) throws ServiceException {
        return (List) this.getHibernateTemplate().find("from hr.taltalix.pos.data.ScancodeAkcija as osa where osa.kasaId = ?", new Object[] { kasa.getId() });
    }

    @Override
    public void save(ScancodeAkcija scancodeAkcija) throws ServiceException {
        // isValidLink requires non-null sifraAkcije, kasaId and scancode; if any is missing,
        // ServiceException is raised before Hibernate is touched.
        if(!isValidLink(scancodeAkcija))
            throw new ServiceException("scancodeAkcija illegal: potrebni fieldovi su null.");
        this.getHibernateTemplate().saveOrUpdate(scancodeAkcija);
    }

    @Override
    public void saveAll(Collection<ScancodeAkcija> akcije) throws ServiceException {
        // Entries are saved one at a time; the first invalid entry throws, and the rest are not
        // saved, while the earlier ones have already gone to saveOrUpdate.
        for(ScancodeAkcija akcija : akcije){
            save(akcija);
        }
    }

    @Override
    public void delete(ScancodeAkcija scancodeAkcija) throws ServiceException {
        if (scancodeAkcija == null) {
            throw new IllegalArgumentException("scancodeAkcija = null");
        }
        HibernateTemplate h = getHibernateTemplate();
        // The stored row is found by kasaId, scancode and sifraAkcije rather than by id, so a new
        // object carrying the same three values deletes the matching record.
        List result_list = h.find("from hr.taltalix.pos.data.ScancodeAkcija as osa where osa.kasaId = ? and   osa.scancode = ? and   osa.sifraAkcije = ?", new Object[] { scancodeAkcija.getKasaId(), scancodeAkcija.getScancode(), scancodeAkcija.getSifraAkcije() });
        // No match is a silent no-op and one match is deleted; duplicates abort with
        // ServiceException, and none of them is deleted.
        if (result_list.size() == 0)
            return;
        if (result_list.size() == 1) {
            h.delete(result_list.get(0));
            return;
        } else
            throw new ServiceException("Multiple entries found for single instance!");
    }

    @Override
    public void deleteAll(Collection<ScancodeAkcija> akcije) throws ServiceException {
        // An empty collection is an error here, whereas saveAll accepts one; otherwise each entry
        // goes through delete, and the first failure stops the loop.
        if (akcije.isEmpty()) {
            throw new ServiceException("Lista je prazna!");
        }
        for (ScancodeAkcija akcija : akcije) {
            delete(akcija);
        }
    }

    /* -------------------- OMAN_GRUPA_ARTIKALA ----------------------- */
    @Override
    public void save(OmanGrupaArtikla omanGrupaArtikla) throws ServiceException {
        // isValidGrupa requires both id and kasaId, so a group must have its id assigned before it
        // is saved.
        if(!isValidGrupa(omanGrupaArtikla))
            throw new ServiceException("Grupa artikala illegal: potrebni fieldovi su null.");
        this.getHibernateTemplate().saveOrUpdate(omanGrupaArtikla);
    }

    @Override
    public List<OmanGrupaArtikla> findByKasaOmanGrupe(Kasa kasa) throws ServiceException {
        return (List) this.getHibernateTemplate().find("from hr.taltalix.pos.data.OmanGrupaArtikla as oga where oga.kasaId = ?", new Object[] { kasa.getId() });
    }

    @Override
    public ScancodeAkcija findByKasaOmanGrupaArtikla(Kasa kasa, OmanGrupaArtikla oga) throws ServiceException {
        ScancodeAkcija result = null;
        // Matches on the group's scancode within the register and returns the first match or null.
        List r_list = this.getHibernateTemplate().find("from hr.taltalix.pos.data.ScancodeAkcija as sa where sa.scancode = ? and sa.kasaId = ?", new Object[] { oga.getScancode(), kasa.getId() });
        if(r_list.size() > 0 )
            result = (ScancodeAkcija) r_list.get(0);
        return result;
    }

    @Override
    public void save(OmanGrupaArtikalaVeza omanGrupaArtVeza) throws ServiceException {
        this.getHibernateTemplate().saveOrUpdate(omanGrupaArtVeza);
    }

    @Override
    public Collection<Artikal> findArtikleByOmanGrupaArtikala(OmanGrupaArtikla oga) throws ServiceException {
        HibernateTemplate h = getHibernateTemplate();
        // The constructor expression builds Artikal objects that hold only id, sifra and naziv,
        // not fully loaded entities.
        StringBuilder sqlBuilder = new StringBuilder(" select new hr.taltalix.pos.data.Artikal( a.id, a.sifra, a.naziv ) ");
        sqlBuilder.append(" from hr.taltalix.pos.data.Artikal a, hr.taltalix.pos.data.OmanGrupaArtikalaVeza v,hr.taltalix.pos.data.ArtikalCjenika ac  ")
                  .append(" where v.grupaId = ? ")
                  .append(" and a.id = ac.artikal ")
                  .append(" and ac.id = v.artikalCjenikaId ")
                  .append(" order by v.redosljed, a.naziv asc ");

        return (List) h.find(sqlBuilder.toString(), oga.getId());
    }

    @Override
    public Collection<ScancodeAkcija> findScancodeByType(Kasa kasa,ScancodeTip tip) {
        // The type is compared as the string from tip.toString() against the TIP property.
        return (List) this.getHibernateTemplate().find("from hr.taltalix.pos.data.ScancodeAkcija as osa where osa.kasaId = ? and osa.TIP = ?", new Object[] { kasa.getId(),tip.toString() });
    }

    @Override
    public void delete(OmanGrupaArtikla oga) throws ServiceException {
        if (oga == null) {
            throw new IllegalArgumentException("scancodeAkcija = null");
        }
        // Only the group itself is passed to delete; its link rows are removed separately by
        // deleteAllGartVezeByGrupa.
        HibernateTemplate h = getHibernateTemplate();
        h.delete(oga);
    }

    @Override
    public void delete(Long artikalId, Long oga) {
        if(artikalId==null || oga ==null)
            throw new IllegalArgumentException("artikal ili grupa = null");
        HibernateTemplate h = getHibernateTemplate();
        // The first argument is matched against artikalCjenikaId, not an Artikal id; only the
        // first matching link is deleted, and no match returns quietly.
        List result_list = h.find("from hr.taltalix.pos.data.OmanGrupaArtikalaVeza as osa where osa.artikalCjenikaId = ? and   osa.grupaId = ?", new Object[] { artikalId, oga });
        if (result_list.size() == 0)
            return;
        h.delete(result_list.get(0));
        return;
    }

    @Override
    public void deleteAllOmanGrupeByKasa(Kasa kasa)  throws ServiceException {
        HibernateTemplate h = getHibernateTemplate();
        // The groups are deleted in one deleteAll call with no flush, unlike the bulk deletes of
        // links and actions.
        List<OmanGrupaArtikla> oList = (List) h.find("from  hr.taltalix.pos.data.OmanGrupaArtikla oga where oga.kasaId=? ",new Object[] { kasa.getId() });
        h.deleteAll(oList);
    }

    @Override
    public void deleteAllOmanGrupeAndVezeByKasa(Kasa kasa)  throws ServiceException {
        // Links go first because they refer to groups by grupaId; deleteAllVeze flushes each
        // group's link deletes before the groups themselves are removed.
        deleteAllVeze(kasa);
        deleteAllOmanGrupeByKasa(kasa);
    }

    /**
     * POMOCNA FUNCKIJA ZA BRISANJE VEZA NA OMANSKE HEADERE (koja se poziva iz spomenute metode iznad) 
     * @param kasa
     * @throws ServiceException 
     */
    private void deleteAllVeze(Kasa kasa) {
        // Walks each group of the register and clears its links, leaving the groups for
        // deleteAllOmanGrupeByKasa.
        Collection<OmanGrupaArtikla> ogas = findByKasaOmanGrupe(kasa);
        for(OmanGrupaArtikla oga : ogas ){ 
            deleteAllGartVezeByGrupa(oga);
        }
    }

    @Override
    public List<OmanGrupaArtikalaVeza> findByGrupaOmanGartVeza(OmanGrupaArtikla oga) throws ServiceException {
        return (List) this.getHibernateTemplate().find("from hr.taltalix.pos.data.OmanGrupaArtikalaVeza as ogaVez where ogaVez.grupaId = ? ", new Object[] { oga.getId()});
    }

    @Override
    public void saveAllOmanGrupaArtVeza(Collection<OmanGrupaArtikalaVeza> vezaCollection) {
            // There is no validity check and no flush; each link is inserted or updated as given.
            for (Object entity : vezaCollection) getHibernateTemplate().saveOrUpdate(entity);
    }

    @Override
    public void saveAllOmanGrupeArtikala(Collection<OmanGrupaArtikla> omanGrupeCollection) throws ServiceException {
        // Groups saved here bypass the isValidGrupa check that save(OmanGrupaArtikla) applies.
        for (Object entity : omanGrupeCollection) getHibernateTemplate().saveOrUpdate(entity);
    }

    

    @Override
    public void deleteAllGartVezeByGrupa(OmanGrupaArtikla oga) throws ServiceException {
        HibernateTemplate ht = getHibernateTemplate();
        // Each link of the group is deleted in turn, and flush then sends the pending deletes to
        // the database at once.
        List l = ht.find("from hr.taltalix.pos.data.OmanGrupaArtikalaVeza as v where v.grupaId = ? ", new Object[] { oga.getId()});
        Iterator it = l.iterator();
        while (it.hasNext()) {
            ht.delete(it.next());
        }
        ht.flush();
    }


    @Override
    public boolean checkIfGrupaArtikliVezaExists(Long grupaId, Long artikalId) {
        // Both existence checks and findOmanGrupaArtikalaVeza run the same query, with the second
        // id matched against artikalCjenikaId.
        List l = getHibernateTemplate().find("from hr.taltalix.pos.data.OmanGrupaArtikalaVeza as v where v.grupaId = ? and v.artikalCjenikaId = ? ", new Object[] { grupaId, artikalId});
        if (l.size() == 0)
            return false;
        return true;
    }

    
    @Override
    public OmanGrupaArtikalaVeza findOmanGrupaArtikalaVeza(Long grupaId, Long artikalId) {
        List l = getHibernateTemplate().find("from hr.taltalix.pos.data.OmanGrupaArtikalaVeza as v where v.grupaId = ? and v.artikalCjenikaId = ? ", new Object[] { grupaId, artikalId});
        if (l.size() == 0)
            return null;
        return (OmanGrupaArtikalaVeza) l.get(0);
    }

    @Override
    public boolean checkIfGrupaArtikliVezaExists(OmanGrupaArtikalaVeza oagVez) throws ServiceException {
        // Both keys are taken from the link object itself, so its own id plays no part.
        List l = getHibernateTemplate().find("from hr.taltalix.pos.data.OmanGrupaArtikalaVeza as v where v.grupaId = ? and v.artikalCjenikaId = ? ", new Object[] { oagVez.getGrupaId(), oagVez.getArtikalCjenikaId()});
        if (l.size() == 0)
            return false;
        return true;
    }

    @Override
    public OmanGrupaArtikla findByKasaAndScancode(Kasa kasa, Integer scancode) throws ServiceException {
        // Returns the first group with that scancode in the register, or null.
        List<OmanGrupaArtikla> result_list = (List) this.getHibernateTemplate().find("from hr.taltalix.pos.data.OmanGrupaArtikla as oga where oga.kasaId = ? and oga.scancode = ?", new Object[] { kasa.getId(),scancode });
        if(result_list.size() > 0){
            return result_list.get(0);
        }else{
            return null;
        }
    }

    @Override
    public void deleteAllScancodeAkcijaByKasa(Kasa kasa) throws ServiceException {
        HibernateTemplate h = getHibernateTemplate();
        // Reuses findByKasa to collect the register's actions, deletes them together and then
        // flushes.
        Collection<ScancodeAkcija> sAkcijaCollection = findByKasa(kasa);
        h.deleteAll(sAkcijaCollection);
        h.flush();
    }

    
   
    /**
     * Used by save(ScancodeAkcija); the same three fields form the lookup key in
     * delete(ScancodeAkcija).
     */
    public boolean isValidLink(ScancodeAkcija scancodeAkcija) {
        if(scancodeAkcija == null ||
                scancodeAkcija.getSifraAkcije() == null ||
                scancodeAkcija.getKasaId() == null ||
                scancodeAkcija.getScancode() == null )
            return false;
        return true;
    }
    /**
     * Used by save(OmanGrupaArtikla); scancode is not required here, even though
     * findByKasaAndScancode looks groups up by it.
     */
    public boolean isValidGrupa(OmanGrupaArtikla oga ) {
        if(oga == null ||
           oga.getId() == null ||
           oga.getKasaId() == null )
           return false;
        return true;
    }

}
