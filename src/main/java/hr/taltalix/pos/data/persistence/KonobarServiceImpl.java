/*
 * Data access for waiters (Konobar) and their links to cash-register actions (AkcijaKonobara) and
 * price lists (CjenikKonobara), all through HQL on the inherited HibernateTemplate. Lookups filter
 * by kasa id, sifra, one of two password columns (lozinka, omanLozinka) and the aktivno flag;
 * several of them build IN lists or AND chains with a StringBuilder. Allowed actions are resolved
 * into AkcijaKase beans from the Spring ApplicationContext, which Spring supplies through
 * setApplicationContext. No waiter is deleted here: delete always fails, deactivateKonobar clears
 * aktivno, and password changes run as bulk HQL updates keyed by sifra.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.AkcijaKase;
import hr.taltalix.pos.data.AkcijaKonobara;
import hr.taltalix.pos.data.BaseCjenik;
import hr.taltalix.pos.data.BaseKonobar;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikKonobara;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.KonobarService;
import hr.taltalix.pos.data.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class KonobarServiceImpl extends AbstractService<Konobar> implements KonobarService, ApplicationContextAware {

    private static final Log LOG = LogFactory.getLog(KonobarServiceImpl.class);

    /**
     * Set by Spring through ApplicationContextAware; findDozvoljeneAkcije needs it non-null to
     * turn action codes into beans.
     */
    private ApplicationContext applicationContext;

    public Collection<Konobar> findAll() throws ServiceException {
        String query = "from hr.taltalix.pos.data.Konobar";

        return (List) getHibernateTemplate().find(query);
    }

    /**
     * Returns the first row or null; no warning is logged when more than one row shares the id.
     */
    public Konobar findById(Long konobarId) throws ServiceException {
        String query = "from hr.taltalix.pos.data.Konobar o where o.id = ?";
        List list = getHibernateTemplate().find(query, konobarId);
        return list.isEmpty() ? null : (Konobar) list.get(0);
    }

    public List<Konobar> findByKasa(Kasa kasa) throws ServiceException {
        return (List) getHibernateTemplate().find("select konobar from hr.taltalix.pos.data.Konobar as konobar where konobar.kasaId = ?", kasa.getId());
    }

    /**
     * aktivno is converted with convertBoolean before binding, unlike findByKasaAktivni, which
     * writes true into the HQL.
     */
    public List<Konobar> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException {
        String query = "select konobar from hr.taltalix.pos.data.Konobar as konobar where konobar.kasaId = ? and konobar.aktivno = ?";

        return (List) getHibernateTemplate().find(query, new Object[]{kasa.getId(), convertBoolean(aktivno)});
    }

    public Collection<Konobar> findByKasaAktivni(Kasa kasa) throws ServiceException {
        String hql = "select konobar from hr.taltalix.pos.data.Konobar as konobar where konobar.kasaId = ? "
                + "and konobar.aktivno = true";

        return (List) getHibernateTemplate().find(hql, kasa.getId());
    }

    public Konobar findByKasaSifra(Kasa kasa, String sifra) throws ServiceException {
        String query = "from hr.taltalix.pos.data.Konobar k where k.kasaId = ? and k.sifra = ?";

        // When several waiters share a sifra in one kasa, the first row wins and a warning is
        // logged; no match yields null.
        List lst = getHibernateTemplate().find(query, new Object[]{kasa.getId(), sifra});
        long size = lst.size();
        if (size == 1) return (Konobar) lst.get(0);
        else if (size == 0) return null;
        else {
            LOG.warn("Pronadjeno više konobara za šifru " + sifra + " vracena prva instanca");
            return (Konobar) lst.get(0);
        }
    }

    /**
     * Unlike the Kasa overload, this one returns the first match silently when there are
     * duplicates.
     */
    public Konobar findByKasaSifra(Long kasaId, String sifra) throws ServiceException {
        String query = "from hr.taltalix.pos.data.Konobar k where k.kasaId = ? and k.sifra = ?";

        List konobari = getHibernateTemplate().find(query, new Object[]{kasaId, sifra});

        return konobari.isEmpty() ? null : (Konobar) konobari.get(0);
    }

    /**
     * A null or empty result list counts as false; otherwise getCountValue turns the first count
     * value into a number, which is compared against zero.
     */
    public boolean konobarExists(Kasa kasa, String sifra) throws ServiceException {
        String query = "select Count(*) from hr.taltalix.pos.data.Konobar k "
                + "where k.kasaId = ? and k.sifra = ?";
        List countv = getHibernateTemplate().find(query, new Object[]{kasa.getId(), sifra});

        return !(null == countv || countv.isEmpty()) && getCountValue(countv.get(0)) > 0;
    }

    /**
     * local chooses the password column to match. With false, omanLozinka is searched and the
     * waiter found is marked as not local; with true, lozinka is searched and the flag stays as
     * loaded. Both paths find only active waiters and return null when nothing matches.
     */
    public Konobar findByKasaLozinka(Kasa kasa, String lozinka, boolean local) throws ServiceException {
        Konobar konobar;

        if (!local) {
            konobar = findByKasaOmanLozinka(kasa.getId(), lozinka);
            if (null != konobar) {
                konobar.setLocal(false);
            }
        } else {
            konobar = findByKasaLozinka(kasa.getId(), lozinka);
        }

        return konobar;
    }

    public Konobar findByKasaLozinka(Long kasaId, String lozinka) throws ServiceException {
        String query = "from hr.taltalix.pos.data.Konobar k where k.kasaId = ? and k.lozinka = ?"
                + " and k.aktivno = true";

        List konobari = getHibernateTemplate().find(query, new Object[]{kasaId, lozinka});

        return konobari.isEmpty() ? null : (Konobar) konobari.get(0);
    }


    public Konobar findByKasaOmanLozinka(Long kasaId, String lozinka) throws ServiceException {
        String query = "from hr.taltalix.pos.data.Konobar k where k.kasaId = ? and k.omanLozinka = ?"
                + " and k.aktivno = true";

        List konobari = getHibernateTemplate().find(query, new Object[]{kasaId, lozinka});

        return konobari.isEmpty() ? null : (Konobar) konobari.get(0);
    }


    /**
     * Returns active and inactive waiters of the kasa alike, the same filter as findByKasa(Kasa).
     */
    public Collection<Konobar> find(Kasa kasa) throws ServiceException {
        return (List) getHibernateTemplate().find("from Konobar k where k.kasaId = ?", kasa.getId());
    }

    public Konobar findAktivniByKasaLozinka(Kasa kasa, String lozinka) throws ServiceException {
        String query = "from Konobar k where k.kasaId = ? and k.lozinka = ? and k.aktivno = true";
        List lst = getHibernateTemplate().find(query, new Object[]{kasa.getId(), lozinka});

        return lst.isEmpty() ? null : (Konobar) lst.get(0);
    }

    public Konobar findAktivniByKasaLozinka(Long kasaId, String lozinka) throws ServiceException {
        String query = "from Konobar k where k.kasaId = ? and k.lozinka = ? and k.aktivno = true";
        List lst = getHibernateTemplate().find(query, new Object[]{kasaId, lozinka});

        return lst.isEmpty() ? null : (Konobar) lst.get(0);
    }

    /**
     * Runs the same query twice, once per candidate password, with each run matching either
     * password column, and appends the second result to the first list. A waiter matched by both
     * candidates appears twice. An empty result is returned as null, not as an empty collection.
     */
    public Collection<Konobar> findKonobareByLozinka(Long kasaId, String lozinka, String lozinka2) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();

        String hql = "from Konobar k where k.kasaId = ? and (k.lozinka = ? or k.omanLozinka = ?) and k.aktivno = true";
        Collection<Konobar> lst = (List) template.find(hql, new Object[]{kasaId, lozinka, lozinka});
        for (Object k : template.find(hql, new Object[]{kasaId, lozinka2, lozinka2})) {
            lst.add((Konobar) k);
        }
        return lst.isEmpty() ? null : lst;
    }

    /**
     * The same two-pass search as the overload above, but across every kasa, so each kasa's waiter
     * row with a matching password is included.
     */
    public Collection<Konobar> findKonobareByLozinka(String lozinka, String lozinka2) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();

        String hql = "from Konobar k where (k.lozinka = ? or k.omanLozinka = ?) and k.aktivno = true";
        Collection<Konobar> lst = (List) template.find(hql, new Object[]{lozinka, lozinka});
        for (Object k : template.find(hql, new Object[]{lozinka2, lozinka2})) {
            lst.add((Konobar) k);
        }
        return lst.isEmpty() ? null : lst;
    }

    public Collection<Konobar> findAktivni() throws ServiceException {
        return (List) getHibernateTemplate().find("from Konobar k where k.aktivno = true");
    }

    /**
     * Waiters with a null lozinka are left out even when they are active.
     */
    public Collection<Konobar> findAktivni(Kasa kasa) throws ServiceException {
        return (List) getHibernateTemplate().find(
                "from Konobar k where k.aktivno = true and not k.lozinka is null and k.kasaId = ?", kasa.getId());
    }


    /**
     * Kasa ids are written straight into the IN list as literals; null entries and ids of -1 or
     * below are skipped.
     */
    public Collection<Konobar> findAktivni(Collection<Kasa> kase) {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder hqlBuilder = new StringBuilder("from Konobar k where k.aktivno = true\n");
        hqlBuilder.append("and k.kasaId in (\n ");
        for (Kasa kasa : kase) {
            if (null == kasa || kasa.getId() <= -1L) continue;
            hqlBuilder.append(kasa.getId() + ",\n");
        }
        // Only the appended ids contain commas, so -1 here means nothing was appended and an empty
        // list is returned without a query. Otherwise the last trailing comma becomes the closing
        // parenthesis; for example, ids 3 and 7 give "in ( 3, 7)" apart from line breaks.
        int pos = hqlBuilder.lastIndexOf(",");
        if (-1 == pos) return new ArrayList<Konobar>();
        else hqlBuilder.replace(pos, pos + 1, ")");
        return (List) template.find(hqlBuilder.toString());
    }


    /**
     * Uses the same IN-list technique keyed by sifra, but each code becomes a ? placeholder whose
     * value is collected in params, which keeps placeholders and parameters in step. Null entries
     * and null codes are skipped, and an array with no usable code returns an empty list.
     */
    public Collection<Konobar> findAktivni(BaseKonobar[] baseKonobari) {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder hqlBuilder = new StringBuilder("from Konobar k where k.aktivno = true\n");
        hqlBuilder.append("and k.sifra in (\n ");
        List params = new ArrayList();
        for (BaseKonobar k : baseKonobari) {
            if (null == k) continue;
            String sifra = k.getSifra();
            if (null == sifra) continue;
            hqlBuilder.append("?,\n");
            params.add(sifra);
        }
        int pos = hqlBuilder.lastIndexOf(",");
        if (-1 == pos) return new ArrayList<Konobar>();
        else hqlBuilder.replace(pos, pos + 1, ")");
        return (List) template.find(hqlBuilder.toString(), params.toArray(new Object[params.size()]));
    }

    /**
     * Wraps the waiter in an array so that saveKonobar's null check applies; the collection
     * overload below saves without that check.
     */
    public void save(Konobar konobar) throws ServiceException {
        saveKonobar(new Konobar[]{konobar});
    }

    public void save(Collection<Konobar> konobari) throws ServiceException {
        for (Object entity : konobari) getHibernateTemplate().saveOrUpdate(entity);
    }

    /**
     * Each stored action code is mapped to the Spring bean named "AKCIJA_" plus the code, so a
     * code X needs a bean called AKCIJA_X. Codes with no such bean (BeansException) are skipped
     * instead of failing the call, and the HashSet drops repeats by equals.
     */
    @SuppressWarnings("unchecked")
    public Collection<AkcijaKase> findDozvoljeneAkcije(Konobar konobar) throws ServiceException {
        String hql = "from AkcijaKonobara k where k.konobarId = ?";
        List lst = getHibernateTemplate().find(hql, konobar.getId());
        Set<AkcijaKase> akcije = new HashSet<AkcijaKase>();
        for (Object row : lst) {
            AkcijaKonobara a = (AkcijaKonobara) row;
            String sifraAkcije = a.getSifraAkcije();
            try {
                akcije.add((AkcijaKase) applicationContext.getBean("AKCIJA_" + sifraAkcije));
            } catch (BeansException e) {
                continue;
            }
        }
        return akcije;
    }


    @SuppressWarnings("unchecked")
    public Collection<CjenikKonobara> findDozvoljeniCjenici(Konobar konobar) throws ServiceException {
        String query = "from hr.taltalix.pos.data.CjenikKonobara k where k.konobarId = ?";

        return (List) getHibernateTemplate().find(query, konobar.getId());
    }

    /**
     * Joins each link to its Cjenik so the aktivno filter applies to the price list, not to the
     * link, and returns the link rows; findDozvoljeniCjeniciZaKonobara runs the same join but
     * selects the Cjenik side.
     */
    @SuppressWarnings("unchecked")
    public Collection<CjenikKonobara> findDozvoljeniCjenici(Konobar konobar, boolean aktivno) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder hqlBuilder = new StringBuilder(" select ck ");
        hqlBuilder.append(" from hr.taltalix.pos.data.CjenikKonobara ck ");
        hqlBuilder.append("    , hr.taltalix.pos.data.Cjenik c ");
        hqlBuilder.append(" where c.id = ck.cjenikId ");
        hqlBuilder.append("   and ck.konobarId = ? ");
        hqlBuilder.append("   and c.aktivno = ? ");

        return (Collection<CjenikKonobara>) template.find(hqlBuilder.toString(),
                new Object[]{konobar.getId(), convertBoolean(aktivno)});
    }

    @SuppressWarnings("unchecked")
    public Collection<Cjenik> findDozvoljeniCjeniciZaKonobara(Konobar konobar, boolean aktivno) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder hqlBuilder = new StringBuilder(" select c ");
        hqlBuilder.append(" from hr.taltalix.pos.data.CjenikKonobara ck ");
        hqlBuilder.append("    , hr.taltalix.pos.data.Cjenik c ");
        hqlBuilder.append(" where c.id = ck.cjenikId ");
        hqlBuilder.append("   and ck.konobarId = ? ");
        hqlBuilder.append("   and c.aktivno = ? ");
        return (Collection<Cjenik>) template.find(hqlBuilder.toString(),
                new Object[]{konobar.getId(), convertBoolean(aktivno)});
    }

    /**
     * Reads the single count row directly; the result is true when at least one link exists
     * between the waiter and the given price list id.
     */
    public boolean findCanChoose(Konobar konobar, Long cjenikId) throws DataAccessException {
        String query = "select Count(*) from hr.taltalix.pos.data.CjenikKonobara k "
                + "where k.konobarId = ? and k.cjenikId = ?";
        List countv = getHibernateTemplate().find(query, new Object[]{konobar.getId(), cjenikId});

        return getCountValue(countv.get(0)) > 0;
    }

    /**
     * The action is matched by akcijaKase.getName() against the stored sifraAkcije, and only the
     * first match is returned.
     */
    public AkcijaKonobara findByKonobarAkcijaKase(Konobar konobar, AkcijaKase akcijaKase) throws ServiceException {
        String hql = "from AkcijaKonobara k where k.konobarId = ? and k.sifraAkcije = ?";
        List a = getHibernateTemplate().find(hql, new Object[]{konobar.getId(), akcijaKase.getName()});
        return a.isEmpty() ? null : (AkcijaKonobara) a.get(0);
    }

    public void save(AkcijaKonobara akcija) throws ServiceException {
        getHibernateTemplate().saveOrUpdate(akcija);
    }

    public void saveAkcijeKonobara(Collection<AkcijaKonobara> akcije) throws ServiceException {
        for (Object entity : akcije) getHibernateTemplate().saveOrUpdate(entity);
    }

    public void delete(AkcijaKonobara akcija) throws ServiceException {
        getHibernateTemplate().delete(akcija);
    }

    /**
     * Loads all action links of the waiter and deletes them through deleteAll; a waiter with no
     * links deletes nothing.
     */
    public void deleteAllAkcije(Konobar konobar) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        String hql = "from AkcijaKonobara k where k.konobarId = ?";
        template.deleteAll(template.find(hql, konobar.getId()));
    }


    /**
     * Creates a link only when find reports none, so a repeated call for the same pair adds no
     * second row.
     */
    public void save(Konobar konobar, Cjenik cjenik) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();

        if (null == find(konobar, cjenik)) {
            CjenikKonobara ck = new CjenikKonobara(cjenik, konobar);
            template.saveOrUpdate(ck);
        }
    }

    public CjenikKonobara find(Konobar konobar, Cjenik cjenik) throws ServiceException {
        String hql = "from CjenikKonobara k where k.konobarId = ? and k.cjenikId = ?";
        List cj = getHibernateTemplate().find(hql, new Object[]{konobar.getId(), cjenik.getId()});

        return cj.isEmpty() ? null : (CjenikKonobara) cj.get(0);
    }

    /**
     * Each given price list adds an "and not c.sifra = ?" condition. The delete therefore keeps
     * the links whose Cjenik sifra appears in cjenici and removes this waiter's other links. For
     * cjenici A and B the parameters are the konobar id, A and B; an empty collection leaves only
     * the konobar filter, and every link of the waiter is removed.
     */
    public void deleteAllExcept(Konobar konobar, Collection<? extends BaseCjenik> cjenici) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder hqlBuilder = new StringBuilder("select ck from CjenikKonobara ck ");
        hqlBuilder.append(" , hr.taltalix.pos.data.Cjenik c ");
        hqlBuilder.append(" where c.id = ck.cjenikId ");
        hqlBuilder.append("   and ck.konobarId = ? ");
        List params = new ArrayList();
        params.add(konobar.getId());

        for (BaseCjenik c : cjenici) {
            hqlBuilder.append("and not c.sifra = ? \n");
            params.add(c.getSifra());
        }
        template.deleteAll(template.find(hqlBuilder.toString(), params.toArray(new Object[params.size()])));
    }

    /**
     * Always throws, so no Konobar row is removed through this service; deactivateKonobar clears
     * the aktivno flag instead.
     */
    public void delete(Konobar konobar) throws ServiceException {
        throw new ServiceException("Forbidden!");
    }

    /**
     * Stops at the first null element with IllegalArgumentException, after the earlier elements
     * have already been passed to saveOrUpdate.
     */
    public void saveKonobar(Konobar[] konobari) throws ServiceException {
        for (Konobar konobar: konobari) {
            if (null == konobar) {
                throw new IllegalArgumentException("Konobar ne smije biti null.");
            }
            getHibernateTemplate().saveOrUpdate(konobar);
        }
    }

    /**
     * Clears aktivno and overwrites lozinka with "-" before saving, so the password lookups and
     * aktivno-filtered lookups in this class no longer return the waiter.
     */
    public void deactivateKonobar(Collection<Konobar> konobari) throws ServiceException {
        for (Konobar konobar: konobari) {
            if (null == konobar) {
                throw new IllegalArgumentException("Konobar ne smije biti null.");
            }
            konobar.setAktivno(false);
            konobar.setLozinka("-");
            getHibernateTemplate().saveOrUpdate(konobar);
        }
    }

    /**
     * A bulk HQL update by sifra: with allKase false only the row in the given kasa changes, and
     * with allKase true every kasa's waiter with that sifra gets the new password. The parameter
     * array must follow the placeholder order. The update runs in the database and does not change
     * Konobar objects already loaded in the session.
     */
    public void updateLozinka(Kasa kasa, Konobar konobar, String lozinka, boolean allKase)
            throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder hql = new StringBuilder("update hr.taltalix.pos.data.Konobar set lozinka = ? ");
        hql.append("\n where sifra = ?");
        if (!allKase) {
            hql.append("\n and kasaId = ?");
            template.bulkUpdate(hql.toString(), new Object[]{lozinka, konobar.getSifra(), kasa.getId()});
        } else {
            template.bulkUpdate(hql.toString(), new Object[]{lozinka, konobar.getSifra()});
        }
    }


    /**
     * Each password is written only when it is non-empty, through the five-argument updateLozinka
     * with its own column fragment, so one call can change lozinka, omanLozinka, both or neither.
     */
    public void updateLozinke(Kasa kasa, Konobar konobar, String lozinka, String omanLozinka, boolean allKase)
            throws ServiceException {
        if (!lozinka.equals("")) {
            updateLozinka(kasa, konobar, "lozinka = ? ", lozinka, allKase);
        }
        if (!omanLozinka.equals("")) {
            updateLozinka(kasa, konobar, "omanLozinka = ? ", omanLozinka, allKase);
        }
    }

    /**
     * fldlozinka is pasted into the HQL as the whole assignment, so it must be a "column = ? "
     * fragment with exactly one placeholder, because lozinka is bound first. For example, "lozinka
     * = ? " yields "set lozinka = ? where sifra = ?", plus the kasa condition when allKase is
     * false.
     */
    public void updateLozinka(Kasa kasa, Konobar konobar, String fldlozinka, String lozinka,
                              boolean allKase) {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder hql = new StringBuilder("update hr.taltalix.pos.data.Konobar set ");
        hql.append("\n");
        hql.append(fldlozinka);
        hql.append("\n where sifra = ?");
        if (!allKase) {
            hql.append("\n and kasaId = ?");
            template.bulkUpdate(hql.toString(), new Object[]{lozinka, konobar.getSifra(), kasa.getId()});
        } else {
            template.bulkUpdate(hql.toString(), new Object[]{lozinka, konobar.getSifra()});
        }
    }

    public void deleteAll(Collection<CjenikKonobara> oldKonobari) throws DataAccessException {
        getHibernateTemplate().deleteAll(oldKonobari);
    }

    /**
     * Calls saveOrUpdate for each link; unlike saveKonobar, there is no null check.
     */
    public void saveAll(Collection<CjenikKonobara> konobariCjenici) throws DataAccessException {
        for (Object entity : konobariCjenici) getHibernateTemplate().saveOrUpdate(entity);
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
