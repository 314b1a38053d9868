/*
 * Implements KasaService on top of Hibernate. HQL queries run through HibernateTemplate and read
 * or change Kasa, GrupaKasa and each kasa's configuration rows: menu layers and items, scancode
 * actions, keyboard items, Tekst rows and item groups. Plain JDBC runs on the current session's
 * connection for racun counts and for the per-kasa racun and narudzba counters. Each counter is
 * one row per id_kase holding next_value. The generate methods hand out the stored value and write
 * value+1; the set and save methods overwrite it. Several finders evict a single hit so the caller
 * gets a detached copy. findStanjeBlagajne needs racunService, injected through setRacunService.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.pos.data.BaseGrupaStavaka;
import hr.taltalix.pos.data.GrupaKasa;
import hr.taltalix.pos.data.GrupaStavaka;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.KeyboardItem;
import hr.taltalix.pos.data.Komentar;
import hr.taltalix.pos.data.MenuItem;
import hr.taltalix.pos.data.MenuSloj;
import hr.taltalix.pos.data.Napomena;
import hr.taltalix.pos.data.Poruka;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.ScancodeAkcija;
import hr.taltalix.pos.data.ServiceException;
import hr.taltalix.pos.data.Tekst;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.EventListenerList;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Relies on inherited helpers (getHibernateTemplate, getSession, getCountValue, logger). Only the
 * JDBC counter and count methods bypass the template, and they reach the database through
 * getConnection.
 */
public final class KasaServiceImpl extends AbstractService<Kasa> implements
	KasaService {

    /**
     * Narudzba counter statements: one row per id_kase, where next_value is the number the next
     * narudzba will receive.
     */
    private static final String QUERY_BROJAC_NARUDZBE = "select next_value from t_POS_narudzbe_brojac where id_kase = ?";
    private static final String UPDATE_BROJAC_NARUDZBE = "update t_POS_narudzbe_brojac set next_value = ? where id_kase = ?";
    /**
     * Binds id_kase first and next_value second, so it depends on the table's column order being
     * (id_kase, next_value).
     */
    private static final String INSERT_BROJAC_NARUDZBE = "insert into t_POS_narudzbe_brojac values (?,?)";
    /**
     * Counts every racun row of one kasa, whatever its state.
     */
    private static final String COUNT_RACUNI_SQL = "select Count(*) from T_POS_RACUNI R \n" + " where R.ID_KASE = ?";
    /**
     * <KASA> is a text placeholder, not a JDBC parameter; countOtvoreniRacuni replaces it with a
     * comma-separated id list before preparing. A racun counts as open when it has neither a redni
     * broj nor an id_storna.
     */
    private static final String OTVORENI_RACUNI_SQL = "select Count(*) from T_POS_RACUNI R \n" + " where R.ID_KASE in (<KASA>)\n"
	    + "   and R.REDNI_BROJ_RACUNA IS NULL\n" + "   and R.ID_STORNA IS NULL";
    /**
     * Closed means a redni broj has been assigned within the given godina; storno rows are not
     * filtered out here.
     */
    private static final String ZATVORENI_RACUNI_SQL = "select Count(*) from T_POS_RACUNI R \n" + " where R.ID_KASE = ?\n"
	    + "   and R.GODINA = ?\n" + "   and not R.REDNI_BROJ_RACUNA IS NULL";
    /**
     * Used by resetCounters; a kasa without a counter row is left without one, since an UPDATE
     * creates nothing.
     */
    private static final String SQL_RESET_BROJEVI_RACUNA = "UPDATE T_POS_RACUNI_BROJAC \n" + "SET NEXT_VALUE = 1\n" + "WHERE ID_KASE = ?";
    private static final String SQL_RESET_BROJEVI_NARUDZBI = "UPDATE T_POS_NARUDZBE_BROJAC \n" + "SET NEXT_VALUE = 1\n"
	    + "WHERE ID_KASE = ?";
    /**
     * Racun counter statements, shaped like the narudzba ones: QUERY peeks, UPDATE overwrites,
     * INSERT creates the row with (id_kase, next_value).
     */
    private static final String QUERY_BROJAC_RACUNA = "select next_value from t_POS_racuni_brojac where id_kase = ?";
    private static final String UPDATE_BROJAC_RACUNA = "update t_POS_racuni_brojac set next_value = ? where id_kase = ?";
    private static final String INSERT_BROJAC_RACUNA = "insert into t_POS_racuni_brojac values (?,?)";
    /**
     * Three parameters: id_kase and godina for the subquery, then id_kase again for the row being
     * updated.
     */
    private static final String POPRAVI_BROJAC_RACUNA = "update t_pos_racuni_brojac set next_value = (select COALESCE(MAX(redni_broj_racuna), 0)+1 from t_POS_racuni where id_kase = ? and godina = ?)\n"
	    + "where id_kase = ?";

    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Returns every Kasa, active or not, with no ordering; the raw List cast silences generics
     * only.
     */
    @SuppressWarnings("unchecked")
    public List<Kasa> findAll() throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	return (List) template.find("from hr.taltalix.pos.data.Kasa");
    }

    /**
     * Only kase with aktivno = true, sorted by sifra.
     */
    @SuppressWarnings("unchecked")
    public Collection<Kasa> findAktivne() throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	return (List) template
		.find("from hr.taltalix.pos.data.Kasa k where k.aktivno = true order by k.sifra");
    }

    /**
     * Active kase that belong to no GrupaKasa; grouped kase are returned by
     * findAktivne(GrupaKasa).
     */
    @SuppressWarnings("unchecked")
    public Collection<Kasa> findAktivneBezGrupe() {
	final HibernateTemplate template = getHibernateTemplate();
	return (List) template
		.find("from Kasa k where k.aktivno = true and k.grupaKasa is null");
    }

    /**
     * Wraps the single group in a one-element list; a null group is skipped by the loop below, so
     * the result is then an empty list.
     */
    public Collection<Kasa> findAktivne(GrupaKasa grupaKasa) {
	return findAktivne(Arrays.asList(new GrupaKasa[] { grupaKasa }));
    }

    /**
     * Builds an HQL "in" list from group ids. For example, ids 3 and 8 give "in (\n 3,\n8,\n"; the
     * last comma becomes ")" and yields "in (\n 3,\n8)\n".
     */
    public Collection<Kasa> findAktivne(Collection<GrupaKasa> grupaKasa) {
	final HibernateTemplate template = getHibernateTemplate();

	StringBuffer sb = new StringBuffer("from Kasa k where k.aktivno = true\n");
	sb.append("and k.grupaKasa.id in (\n ");

	for (GrupaKasa g : grupaKasa) {
	    // Null groups and ids of -1 or below are left out of the list.
	    if (null != g && g.getId() > -1) {
		sb.append(g.getId() + ",\n");
	    }
	}

	// The base text contains no comma, so -1 means no id was appended; returning early avoids
	// sending "in ( " with no closing list to Hibernate.
	int lastIndexOfComma = sb.lastIndexOf(",");

	if (-1 == lastIndexOfComma) {
	    return new ArrayList<Kasa>();
	}

	// zamjeni zadnji zarez , sa )
	sb.replace(lastIndexOfComma, lastIndexOfComma + 1, ")");

	return (List) template.find(sb.toString());
    }

    /**
     * True when at least one GrupaKasa has this sifra, duplicates included.
     */
    @SuppressWarnings("unchecked")
    public boolean grupaKasaExists(String sifra) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	Collection<GrupaKasa> grupe = (List) template.find("from GrupaKasa k where k.sifra = ?", sifra);
	return grupe.size() > 0;
    }

    @SuppressWarnings("unchecked")
    public Collection<GrupaKasa> findGrupe() throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	return (List) template.find("from GrupaKasa k");
    }

    /**
     * No null check and no flush, unlike save(Kasa); the write happens at the session's next
     * flush, and the same instance is returned.
     */
    public Kasa saveCopy(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	template.saveOrUpdate(kasa);
	return (kasa);
    }

    /**
     * Prebrojava koliko u sistemu ima uop\u0107e izdanih ra\u010duna za danu
     * kasu.
     *
     * @param kasa
     *            kojoj se trazi broj racuna.
     * @return broj ra\u010duna koji su uop\u0107e izdani na toj kasi.
     * @throws ServiceException
     */
    public int countRacuni(Kasa kasa) throws ServiceException {
	// JDBC count on the session connection; a HibernateException from obtaining the connection and
	// an SQLException from the query each map to their own ServiceException message.
	PreparedStatement pst = null;
	try {
	    pst = getConnection().prepareStatement(COUNT_RACUNI_SQL);
	    pst.setLong(1, kasa.getId().longValue());
	    ResultSet rs = pst.executeQuery();
	    int result = 0;
	    // count(*) always yields one row, so the 0 default only matters if the driver returns
	    // none.
	    if (rs.next()) {
		result = rs.getInt(1);
	    }
	    return result;
	} catch (HibernateException eee) {
	    throw new ServiceException("gre\u0161ka kod stvaranja veze na bazu!", eee);
	} catch (SQLException eee) {
	    throw new ServiceException("gre\u0161ka kod prihvata podataka!", eee);
	} finally {
	    // Closing the statement also closes its ResultSet under JDBC. A failure to close surfaces
	    // as a ServiceException thrown from finally, which takes the place of any exception
	    // already propagating.
	    try {
		if (null != pst) {
		    pst.close();
		}
	    } catch (SQLException eee) {
		throw new ServiceException("gre\u0161ka kod prihvata podataka!", eee);
	    }
	}
    }

    /**
     * Vra\u0107a JDBC vezu trenutne Hibernate sesije.
     */
    private Connection getConnection() {
	HibernateTemplate hibernate = getHibernateTemplate();
	// Every JDBC statement in this class shares the current session's connection and therefore its
	// transaction. Callers close their statements but never this connection, because the session
	// owns it.
	return hibernate.getSessionFactory().getCurrentSession().connection();
    }

    /**
     * Delegates with a one-element list.
     */
    public int countOtvoreniRacuni(Kasa kasa) throws ServiceException {
	return countOtvoreniRacuni(Arrays.asList(new Kasa[] { kasa }));
    }

    /**
     * Counts open racuni across several kase in one query by splicing their ids into
     * OTVORENI_RACUNI_SQL.
     */
    public int countOtvoreniRacuni(Collection<Kasa> kase) throws ServiceException {
	PreparedStatement pst = null;
	try {
	    String sql = OTVORENI_RACUNI_SQL;

	    // <KASA> se zamjenjuje popisom id-eva kasa odvojenih zarezom
	    int br = 0;
	    for (Kasa k : kase) {
		// Trace for ids 5 and 7: "(<KASA>)" becomes "(5, <KASA>)", then "(5, 7, <KASA>)". On the
		// last element (br == size) ", <KASA>" is removed, which gives "(5, 7)".
		sql = sql.replaceAll("<KASA>", k.getId() + ", " + "<KASA>");
		if (++br == kase.size()) {
		    sql = sql.replaceAll(", <KASA>", "");
		}
	    }

	    // The ids are already part of the SQL text, so no parameters are bound before executing.
	    pst = getConnection().prepareStatement(sql);

	    ResultSet rs = pst.executeQuery();
	    int result = 0;
	    if (rs.next()) {
		result = rs.getInt(1);
	    }
	    return result;
	} catch (HibernateException eee) {
	    throw new ServiceException("gre\u0161ka kod stvaranja veze na bazu!", eee);
	} catch (SQLException eee) {
	    throw new ServiceException("gre\u0161ka kod prihvata podataka!", eee);
	} finally {
	    try {
		if (null != pst) {
		    pst.close();
		}
	    } catch (SQLException eee) {
		throw new ServiceException("gre\u0161ka kod prihvata podataka!", eee);
	    }
	}
    }

    /**
     * Declares no throws clause yet throws ServiceException, so that exception type is unchecked.
     * Counts racuni of this kasa that have a redni broj in godina.
     */
    public int countZatvoreniRacuni(Kasa kasa, int godina) {
	PreparedStatement pst = null;
	try {
	    pst = getConnection().prepareStatement(ZATVORENI_RACUNI_SQL);
	    pst.setLong(1, kasa.getId().longValue());
	    pst.setInt(2, godina);
	    ResultSet rs = pst.executeQuery();
	    int result = 0;
	    if (rs.next()) {
		result = rs.getInt(1);
	    }
	    return result;
	} catch (HibernateException eee) {
	    throw new ServiceException("gre\u0161ka kod stvaranja veze na bazu!", eee);
	} catch (SQLException eee) {
	    throw new ServiceException("gre\u0161ka kod prihvata podataka!", eee);
	} finally {
	    try {
		if (null != pst) {
		    pst.close();
		}
	    } catch (SQLException eee) {
		throw new ServiceException("gre\u0161ka kod prihvata podataka!", eee);
	    }
	}
    }

    /**
     * count(*) returns a single row; its value's type depends on the Hibernate dialect, so
     * getCountValue converts it to int.
     */
    public int countAktivne() throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	final List<?> t = template.find("select count(*) from hr.taltalix.pos.data.Kasa k where k.aktivno = true");
	return getCountValue(t.get(0));
    }

    /**
     * Exactly one match is evicted and returned detached; no match returns null. Several matches
     * log a warning and return the first without evicting it, so that instance stays attached to
     * the session.
     */
    public Kasa findBySifra(String sifra) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	final List<?> list = template.find("from hr.taltalix.pos.data.Kasa k where k.sifra = ?", sifra);
	final int size = list.size();
	if (size == 1) {
	    final Kasa result = (Kasa) list.get(0);
	    // After evict, changes to the returned Kasa are not written by an automatic flush; callers
	    // must pass it to save(Kasa).
	    template.evict(result);
	    return result;
	} else if (size == 0) {
	    return null;
	} else {
	    logger.warn("Pronadjeno vi\u0161e kasa za \u0161ifru " + sifra + " vracena prva instanca");
	    return (Kasa) list.get(0);
	}
    }

    /**
     * Same three-way result as findBySifra, restricted to kase with aktivno = true.
     */
    public Kasa findAktivnaBySifra(String sifra) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	final List<?> list = template.find("from hr.taltalix.pos.data.Kasa k where k.sifra = ? and k.aktivno = true", sifra);
	final int size = list.size();
	if (size == 1) {
	    final Kasa result = (Kasa) list.get(0);
	    template.evict(result);
	    return result;
	} else if (size == 0) {
	    return null;
	} else {
	    logger.warn("Pronadjeno vi\u0161e kasa za \u0161ifru " + sifra + " vracena prva instanca");
	    return (Kasa) list.get(0);
	}
    }

    /**
     * Datog entiteta samo po sebi servis ne garantuje da nad njim mo\u017ee
     * provesti saimpl
     * akciju koja mijenja stanje na ovom ili drugom objektu! Ovo je posebno
     * vazno za entitete
     * nad kojima se radi evict.
     *
     * @param kasa
     *            koja mora biti sa id-em.
     * @return ako postoji Kasa s danim id-em ili null u suprotnom.
     * @throws ServiceException
     */
    public Kasa find(Kasa kasa) throws ServiceException {
	// kasa.getId() must be non-null, since it is unboxed into the Long query parameter. Matching
	// by id normally gives zero or one row, so the multi-row branch is only a fallback.
	final HibernateTemplate template = getHibernateTemplate();
	final List<?> list = template.find("from hr.taltalix.pos.data.Kasa k where k.id = ?", new Long(kasa.getId()));
	final int size = list.size();
	if (size == 1) {
	    final Kasa result = (Kasa) list.get(0);
	    template.evict(result);
	    return result;
	} else if (size == 0) {
	    return null;
	} else {
	    logger.warn("Pronadjeno vi\u0161e kasa za id " + kasa.getId() + " vra\u0107ena prva instanca");
	    return (Kasa) list.get(0);
	}
    }

    /**
     * Same id-list building as findAktivne(Collection), over the kase's own ids and without the
     * aktivno filter; an empty or all-invalid input returns an empty list without querying.
     */
    public Collection<Kasa> find(Collection<Kasa> kase) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();

	StringBuffer sb = new StringBuffer("from Kasa k where \n");
	sb.append("k.id in (\n ");

	for (Kasa k : kase) {
	    if (null != k && k.getId() > -1) {
		sb.append(k.getId() + ",\n");
	    }
	}

	int lastIndexOfComma = sb.lastIndexOf(",");

	if (-1 == lastIndexOfComma) {
	    return new ArrayList<Kasa>();
	}

	// zamjeni zadnji zarez , sa )
	sb.replace(lastIndexOfComma, lastIndexOfComma + 1, ")");

	return (List) template.find(sb.toString());
    }

    /**
     * Like findAktivne(Collection<GrupaKasa>) but includes inactive kase.
     */
    public Collection<Kasa> findIzGrupa(Collection<GrupaKasa> grupe) {
	final HibernateTemplate template = getHibernateTemplate();

	StringBuffer sb = new StringBuffer("from Kasa k where \n");
	sb.append("k.grupaKasa.id in (\n ");

	for (GrupaKasa g : grupe) {
	    if (null != g && g.getId() > -1) {
		sb.append(g.getId() + ",\n");
	    }
	}

	int lastIndexOfComma = sb.lastIndexOf(",");

	if (-1 == lastIndexOfComma) {
	    return new ArrayList<Kasa>();
	}

	// zamjeni zadnji zarez , sa )
	sb.replace(lastIndexOfComma, lastIndexOfComma + 1, ")");

	return (List) template.find(sb.toString());
    }

    /**.
     * Snima kasu u bazu podataka.
     * @param kasa koja se snima u bazu.
     * @throws ServiceException u slu\u010daju gre\u0161ke nad podacima.
     */
    @Override
    public void save(Kasa kasa) throws ServiceException {
	// The flush right after saveOrUpdate makes SQL and constraint errors appear inside this call
	// rather than at a later flush.
	if (kasa == null) {
	    throw new IllegalArgumentException("Kasa ne smije biti null.");
	}
	final HibernateTemplate template = getHibernateTemplate();
	template.saveOrUpdate(kasa);
	template.flush();
    }

    /**
     * Ova metoda baca iznimku ako se poku\u0161a obrisati instanca koja je
     * null.
     */
    @Override
    public void delete(Kasa kasa) throws ServiceException {
        if (kasa == null) {
            throw new IllegalArgumentException("Kasa ne smije biti null.");
        }
        final HibernateTemplate template = getHibernateTemplate();
        // No flush here, so the DELETE is issued when the session next flushes.
        template.delete(kasa);
    }

    public void save(Collection<Kasa> kase) throws ServiceException {
	// Each kasa goes through save(Kasa) and is flushed on its own, so earlier elements are already
	// written when a later one fails or is null.
	for (Kasa k : kase) {
	    save(k);
	}
    }

    public GrupaKasa save(GrupaKasa grupaKasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();

	// spremi grupu ako je promjenjena
	template.saveOrUpdate(grupaKasa);

	return grupaKasa;
    }

    /**
     * Ovom metodom se obrisu grupe kasa za dani skup grupa.
     *
     * @param grupe
     *            koje se žele obrisati.
     * @throws ServiceException
     *             u slu\u010daju pojave gre\u0161ke pri upotrebi podataka.
     */
    public void delete(Set<GrupaKasa> grupe) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	for (GrupaKasa grupaKasa : grupe) {
	    // obriši grupu
	    template.delete(findGrupaBySifra(grupaKasa.getSifra()));
	}
    }

    /**
     * Metoda vrši brisanje tekstova s datim id-em.
     *
     * @param ids
     *            tekstova koji se žele obrisati.
     * @throws ServiceException
     *             u slu\u010daju pojave gre\u0161ke nad podacima.
     */
    public void deleteAllTekstById(LinkedList<Long> ids) throws ServiceException {
	HibernateTemplate template = getHibernateTemplate();
	List<?> l;
	// One query and one deleteAll per id; ids with no matching Tekst delete nothing.
	for (Long id : ids) {
	    l = template.find("from hr.taltalix.pos.data.Tekst where id = ?", new Object[] { id });
	    template.deleteAll(l);
	}
    }

    /**
     * Vraća grupu kasa za danu šifru.
     *
     * @param sifra
     *            za koju se traži grupa.
     * @return grupa kasa ako je nadjena ili null u suprotnom.
     * @throws ServiceException
     *             u slu\u010daju pojave gre\u0161ke nad podacima.
     */
    private GrupaKasa findGrupaBySifra(String sifra) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	final List<?> grupe = template.find("from GrupaKasa k where k.sifra = ?", sifra);
	final Iterator<?> iter = grupe.iterator();
	if (!iter.hasNext()) {
	    return null;
	}
	// Only the first match is returned; further groups with the same sifra are ignored.
	return (GrupaKasa) iter.next();
    }

    /**
     * Unlike find(Kasa), the result is not evicted and stays attached to the session.
     */
    public Kasa findById(Long id) throws ServiceException {
	final List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.Kasa k where k.id = ?",
		new Object[] { id });
	return list.isEmpty() ? null : (Kasa) list.get(0);
    }

    /**
     * Null both when no Kasa has this id and when its gasId is null.
     */
    public Long findGasId(Long id) throws ServiceException {
	final List<?> list = getHibernateTemplate().find("select k.gasId from hr.taltalix.pos.data.Kasa k where k.id = ?",
		new Object[] { id });
	return list.isEmpty() ? null : (Long) list.get(0);
    }

    public Integer sljedeciBrojRacuna(Long kasaId) throws ServiceException {
	// A null id or -1 is rejected before any SQL runs. Spring's DataRetrievalFailureException is
	// unchecked, as are the wrapped SQL and Hibernate errors.
	if (null == kasaId || kasaId.longValue() == -1) {
	    throw new DataRetrievalFailureException("Kasa id = -1");
	}
	try {
	    // The current session's connection is used, so the counter row change commits or rolls
	    // back with the caller's transaction.
	    return generateBrojRacuna(getSession(), kasaId);
	} catch (final SQLException eee) {
	    throw new DataRetrievalFailureException("Greska u citanju sljedeceg broja racuna", eee);
	} catch (final HibernateException eee) {
	    throw new DataRetrievalFailureException("Greska u citanju sljedeceg broja racuna", eee);
	}
    }

    public Integer sljedeciBrojNarudzbe(Long kasaId) throws ServiceException {
	// Same validation and wrapping as sljedeciBrojRacuna, applied to the narudzba counter.
	if (null == kasaId || kasaId.longValue() == -1) {
	    throw new DataRetrievalFailureException("Kasa id = -1");
	}
	try {
	    return generateBrojNarudzbe(getSession(), kasaId);
	} catch (final SQLException eee) {
	    throw new DataRetrievalFailureException("Greska u citanju sljedeceg broja racuna", eee);
	} catch (final HibernateException eee) {
	    throw new DataRetrievalFailureException("Greska u citanju sljedeceg broja racuna", eee);
	}
    }

    public void save(Tekst text) {
	if (text == null) {
	    throw new IllegalArgumentException("Tekst == null.");
	}
	// Null is rejected up front; saving is deferred until the session flushes.
	getHibernateTemplate().saveOrUpdate(text);
    }


    /**
     * @see KasaService#findKomentari(Kasa).
     */
    @SuppressWarnings("unchecked")
    public Collection<Komentar> findKomentari(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// All Komentar rows of this kasa, in no particular order.
	return (List) template.find("from hr.taltalix.pos.data.Komentar k where k.kasaId = ?", new Object[] { kasa.getId() });
    }

    /**
     * @see KasaService#findKomentar(Kasa, String).
     */
    public Komentar findKomentar(Kasa kasa, String sifra) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// The sifra argument is matched against the tekst property; when several rows match, the first
	// one is returned.
	final List<?> items = template.find("from hr.taltalix.pos.data.Komentar k where k.kasaId = ? and k.tekst = ?",
		new Object[] { kasa.getId(), sifra });
	return items.isEmpty() ? null : (Komentar) items.get(0);
    }

    /**
     * @see KasaService#findNapomene(Kasa).
     */
    public Collection<Napomena> findNapomene(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// All Napomena rows of this kasa, unordered.
	return (List) template.find(
		"from hr.taltalix.pos.data.Napomena k where k.kasaId = ?", new Object[] { kasa.getId() });
    }

    public Collection<Tekst> findText(Kasa kasa, Tekst tekst) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// "k.class" is Hibernate's discriminator property, so only rows of the exact runtime class of
	// tekst are returned; no other field of tekst is read.
	return (List) template.find("from hr.taltalix.pos.data.Tekst k where k.kasaId = ? and k.class = ?",
		new Object[] { kasa.getId(), tekst.getClass().getName() });
    }


    /**
     * @see KasaService#findNapomena(Long, String).
     */
    public Napomena findNapomena(Long kasaId, String sifra) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// Takes the kasa id directly; as with findKomentar, sifra is compared with tekst.
	final List<?> items = template.find("from hr.taltalix.pos.data.Napomena k where k.kasaId = ? and k.tekst = ?",
		new Object[] { kasaId, sifra });
	return items.isEmpty() ? null : (Napomena) items.get(0);
    }

    /**
     * Only reads the counter and does not advance it, so two callers can see the same number.
     * Returns 1 when the kasa has no counter row yet.
     */
    public synchronized int findBrojSlijedeceNarudzbe(Kasa kasa) throws ServiceException {
	PreparedStatement pst = null;
	try {
	    pst = getConnection().prepareStatement(QUERY_BROJAC_NARUDZBE);
	    pst.setLong(1, kasa.getId());
	    ResultSet rs = pst.executeQuery();
	    if (rs.next()) {
		return rs.getInt(1);
	    }
	    return 1;
	} catch (HibernateException eee) {
	    throw new ServiceException("Greška kod stvaranja veze na bazu!", eee);
	} catch (SQLException eee) {
	    throw new ServiceException("Greška kod prihvata podataka!", eee);
	} finally {
	    try {
		if (null != pst) {
		    pst.close();
		}
	    } catch (SQLException eee) {
		throw new ServiceException("Greška kod prihvata podataka!", eee);
	    }
	}
    }

    /**
     * Writes novi as the narudzba counter: it inserts the row when absent and updates it
     * otherwise. The next generated narudzba number is then novi.
     */
    public void setBrojSlijedeceNarudzbe(Kasa kasa, int novi) throws ServiceException {
	PreparedStatement pst = null;
	try {
	    Connection conn = getConnection();
	    pst = conn.prepareStatement(QUERY_BROJAC_NARUDZBE);

	    pst.setLong(1, kasa.getId());
	    ResultSet rs = pst.executeQuery();

	    // The branch depends on whether the counter row exists; the INSERT binds id then value,
	    // while the UPDATE binds value then id.
	    if (!rs.next()) {
		PreparedStatement pst1 = conn.prepareStatement(INSERT_BROJAC_NARUDZBE);
		try {
		    pst1.setLong(1, kasa.getId());
		    pst1.setInt(2, novi);
		    pst1.executeUpdate();
		    logger.debug("sljedeci redniBroj racuna = " + novi);
		} finally {
		    pst1.close();
		}
	    } else {
		PreparedStatement pst1 = conn.prepareStatement(UPDATE_BROJAC_NARUDZBE);
		try {
		    pst1.setInt(1, novi);
		    pst1.setLong(2, kasa.getId());
		    pst1.executeUpdate();
		} catch (SQLException error) {
		    logger.error("Greska u brojacu racuna", error);
		    throw error;
		} finally {
		    pst1.close();
		}
	    }
	} catch (HibernateException eee) {
	    throw new ServiceException("Greška kod stvaranja veze na bazu!", eee);
	} catch (SQLException eee) {
	    throw new ServiceException("Greška kod prihvata podataka!", eee);
	} finally {
	    try {
		if (null != pst) {
		    pst.close();
		}
	    } catch (SQLException eee) {
		throw new ServiceException("Greška kod prihvata podataka!", eee);
	    }
	}
    }

    /**
     * @return skalarno polje koje sadrži sljede\u0107i raspoloživi broj.
     * @throws ServiceException
     *             u slu\u010daju pojave gre\u0161ke nad podacima.
     */
    public synchronized int findBrojSlijedecegRacuna(Kasa kasa) throws ServiceException {
	PreparedStatement pst = null;
	try {
	    pst = getConnection().prepareStatement(QUERY_BROJAC_RACUNA);
	    pst.setLong(1, kasa.getId());
	    ResultSet rs = pst.executeQuery();
	    if (rs.next()) {
		return rs.getInt(1);
	    }
	    return 1;
	} catch (HibernateException eee) {
	    throw new ServiceException("Greška kod stvaranja veze na bazu!", eee);
	} catch (SQLException eee) {
	    throw new ServiceException("Greška kod prihvata podataka!", eee);
	} finally {
	    try {
		if (null != pst) {
		    pst.close();
		}
	    } catch (SQLException eee) {
		throw new ServiceException("Greška kod prihvata podataka!", eee);
	    }
	}
    }

    /**.
     * Metoda koja podešava broja\u010d ra\u010duna prema najve\u0107em izdanom rednom broju ra\u010duna kase u njenoj godini.
     * @throws ServiceException ako prilikom rada s dohvatom objekata i sl.,
     * bude do\u0161lo do iznimke, obavijest se javlja obzirom da je usluga vezana za rad sa slojem perzistencije,
	 * 		   koji baca iznimku baš tog tipa.
     */
    public synchronized void fixSlijedeciBrojRacunaRacuna(Kasa kasa) throws ServiceException {
	PreparedStatement pst = null;
	try {
	    // Sets next_value to MAX(redni_broj_racuna)+1 over the kasa's receipts in
	    // kasa.getGodina(); if the highest is 41, the next number is 42, and with no receipts that
	    // year it is 1. A kasa without a counter row still has none afterwards.
	    pst = getConnection().prepareStatement(POPRAVI_BROJAC_RACUNA);
	    pst.setLong(1, kasa.getId());
	    pst.setLong(2, kasa.getGodina());
	    pst.setLong(3, kasa.getId());
	    pst.execute();
	} catch (HibernateException eee) {
	    throw new ServiceException("Greška kod stvaranja veze na bazu!", eee);
	} catch (SQLException eee) {
	    throw new ServiceException("Greška kod prihvata podataka!", eee);
	} finally {
	    try {
		if (null != pst) {
		    pst.close();
		}
	    } catch (SQLException eee) {
		throw new ServiceException("Greška kod prihvata podataka!", eee);
	    }
	}
    }

    /**
     * @see KasaService#saveBrojSlijedecegRacuna(Kasa, int).
     */
    public void saveBrojSlijedecegRacuna(Kasa kasa, int novi) throws ServiceException {
	PreparedStatement pst = null;
	try {
	    Connection conn = getConnection();
	    pst = conn.prepareStatement(QUERY_BROJAC_RACUNA);

	    pst.setLong(1, kasa.getId());
	    ResultSet rs = pst.executeQuery();

	    if (!rs.next()) {
		PreparedStatement pst1 = conn.prepareStatement(INSERT_BROJAC_RACUNA);
		try {
		    pst1.setLong(1, kasa.getId());
		    pst1.setInt(2, novi);
		    pst1.executeUpdate();
		    logger.debug("sljedeci redniBroj racuna = " + novi);
		} finally {
		    pst1.close();
		}
	    } else {
		PreparedStatement pst1 = conn.prepareStatement(UPDATE_BROJAC_RACUNA);
		try {
		    pst1.setInt(1, novi);
		    pst1.setLong(2, kasa.getId());
		    pst1.executeUpdate();
		} catch (SQLException error) {
		    logger.error("Greska u brojacu racuna", error);
		    throw error;
		} finally {
		    pst1.close();
		}
	    }
	} catch (HibernateException eee) {
	    throw new ServiceException("Greška kod stvaranja veze na bazu!", eee);
	} catch (SQLException eee) {
	    throw new ServiceException("Greška kod prihvata podataka!", eee);
	} finally {
	    try {
		if (null != pst) {
		    pst.close();
		}
	    } catch (SQLException eee) {
		throw new ServiceException("Greška kod prihvata podataka!", eee);
	    }
	}
    }

    /**
     * Only REGULAR layers, with no ORDER BY; findNestalniSlojevi applies the same filter sorted by
     * redosljed.
     */
    public Collection<MenuSloj> findMenuSlojevi(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	return (Collection<MenuSloj>) template.find("from MenuSloj k where k.kasaId = ? and k.tip = ?", new Object[] { kasa.getId(), Integer.valueOf(MenuSloj.REGULAR) });
    }

    public Collection<ScancodeAkcija> findScancodeAkcija(Kasa kasa) throws ServiceException{
	final HibernateTemplate template = getHibernateTemplate();
	// Scancode actions bound to this kasa's id.
	return (List) template.find("from ScancodeAkcija s where s.kasaId = ?",new Object[]{kasa.getId()});
    }

    public boolean findIsDozvoljenUnos(Kasa kasa) {
	// Re-reads the kasa from the database through find(kasa), so the answer reflects stored state,
	// not the caller's copy; a kasa that no longer exists gives false.
	Kasa k = find(kasa);
	return null == k ? false : k.isDozvoljenUnos();
    }

    /**
     * Returns "O" when the kasa's own datum equals datum and input is allowed. Otherwise it
     * returns "Z" when racunService counts any racun for that kasa and date, else "N".
     */
    public String findStanjeBlagajne(Kasa kasa, Date datum) throws ServiceException {
	if (null == kasa) {
	    throw new IllegalArgumentException("Kasa == null");
	}
	if (null == datum) {
	    throw new IllegalArgumentException("Datum == null");
	}

	// Reads datum and dozvoljenUnos from the passed object, not the database. Date.equals compares
	// exact milliseconds, so equal days with different times do not match.
	if (kasa.getDatum().equals(datum) && kasa.isDozvoljenUnos()) {
	    return "O";
	} else if (getRacunService().count(kasa, datum) > 0) {
	    return "Z";
	} else {
	    return "N";
	}
    }

    private RacunService getRacunService() {
	// Returns the injected service, which stays null until setRacunService is called.
	return racunService;
    }

    public Collection<MenuSloj> findSlojevi(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// Every layer type of this kasa, ordered by redosljed; findFirstMenuSloj depends on this
	// order.
	return (Collection<MenuSloj>) template.find("from hr.taltalix.pos.data.MenuSloj k where k.kasaId = ? order by k.redosljed", new Object[]{kasa.getId()});
    }

    @SuppressWarnings("unchecked")
    public Collection<? extends MenuSloj> findNestalniSlojevi(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// REGULAR layers only, sorted by redosljed.
	return (List) template.find(
		"from hr.taltalix.pos.data.MenuSloj k where k.kasaId = ? and k.tip = ? order by k.redosljed", new Object[]{kasa.getId(), Integer.valueOf(MenuSloj.REGULAR)});
    }

    public MenuSloj findMenuSloj(Long menuSlojId) throws ServiceException {
	// Zero or one row is expected for an id.
	final List<?> lista = getHibernateTemplate().find("from hr.taltalix.pos.data.MenuSloj k where k.id = ?", menuSlojId);
	return lista.isEmpty() ? null : (MenuSloj) lista.get(0);
    }

    /**
     * @see KasaService#findMenuSloj(Kasa, String)
     */
    public MenuSloj findMenuSloj(Kasa kasa, String sifra) throws ServiceException {
	// The sifra argument is compared with the naziv property.
	final List<?> lista = getHibernateTemplate().find("from hr.taltalix.pos.data.MenuSloj k where k.kasaId = ? and k.naziv = ?", new Object[] { kasa.getId(), sifra });
	return lista.isEmpty() ? null : (MenuSloj) lista.get(0);
    }

    public MenuSloj findFirstMenuSloj(Kasa kasa) throws ServiceException {
	// Returns the layer with the lowest redosljed of any type, or null when the kasa has none.
	Collection<MenuSloj> menus = findSlojevi(kasa);
	if (menus.isEmpty()) {
	    return null;
	}
	return menus.iterator().next();
    }

    /** @see KasaService#findStalniMenuSloj(Kasa) */
    public MenuSloj findStalniMenuSloj(Kasa kasa) throws ServiceException {
	// Returns the first layer of type STALNI_VELIKI, or null.
	final List<?> lista = getHibernateTemplate().find("from hr.taltalix.pos.data.MenuSloj k where k.kasaId = ? and k.tip = ?", new Object[]{kasa.getId(), Integer.valueOf(MenuSloj.STALNI_VELIKI)});
	return lista.isEmpty() ? null : (MenuSloj) lista.get(0);
    }

    public MenuSloj findMaliMenuSloj(Kasa kasa) throws ServiceException {
	// Returns the first layer of type STALNI_MALI, or null.
	final List<?> lista = getHibernateTemplate().find("from hr.taltalix.pos.data.MenuSloj k where k.kasaId = ? and k.tip = ?", new Object[] { kasa.getId(), Integer.valueOf(MenuSloj.STALNI_MALI) });
	return lista.isEmpty() ? null : (MenuSloj) lista.get(0);
    }

    /**
     * Removes all menu layers of a kasa together with their items.
     */
    public void deleteMenuSlojeviAll(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();

	StringBuilder sb = new StringBuilder("from ");
	sb.append(MenuItem.class.getName());
	sb.append(" where menuSlojId in (SELECT ms.id FROM ");
	sb.append(MenuSloj.class.getName());
	sb.append(" ms ");
	sb.append("   WHERE ms.kasaId = ? )");

	// Items are deleted before their layers, so no MenuItem is left referring to a deleted
	// menuSlojId. Both passes load the entities and delete them one by one through the session.
	template.deleteAll(template.find(sb.toString(), new Object[]{kasa.getId()}));
	template.deleteAll(template.find("from MenuSloj where kasaId = ?", new Object[]{kasa.getId()}));
    }

    public MenuSloj save(Kasa kasa, MenuSloj menuSloj) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();

	// The kasa argument is not read; menuSloj is saved as given and the same instance returned.
	template.saveOrUpdate(menuSloj);

	return menuSloj;
    }

    public Collection<MenuItem> findMenuItems(Kasa kasa, MenuSloj menuSloj) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// Filters only by the layer's id; the kasa argument does not narrow the query.
	return (List) template.find("from MenuItem k where k.menuSlojId = ?", new Object[]{menuSloj.getId()});
    }

    /*
     * (non-Javadoc)
     * @see hr.taltalix.pos.data.KasaService#save(hr.taltalix.pos.data.MenuItem)
     */
    public void save(MenuItem mi) throws ServiceException {
	getHibernateTemplate().saveOrUpdate(mi);
    }

    /*
     * (non-Javadoc)
     * @see hr.taltalix.pos.data.KasaService#save(hr.taltalix.pos.data.MenuSloj)
     */
    public void save(MenuSloj ms) throws ServiceException {

	getHibernateTemplate().saveOrUpdate(ms);
    }

    public void saveMenuItems(Collection<MenuItem> items) throws ServiceException {
	// Saves each element separately without flushing; the writes go out with the session's next
	// flush.
	for (Object entity : items) getHibernateTemplate().saveOrUpdate(entity);
    }

    public void saveScancodeAkcije(Collection<ScancodeAkcija> akcije) throws ServiceException {
	for (Object entity : akcije) getHibernateTemplate().saveOrUpdate(entity);
    }

    public void saveTekst(Collection<Tekst> tekst) throws ServiceException{
	for (Object entity : tekst) getHibernateTemplate().saveOrUpdate(entity);
    }

    public void deleteMenuSlojevi(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// Loads every layer of the kasa first, so their ids drive the child deletes below.
	final Collection<MenuSloj> slojevi = findSlojevi(kasa);
	for (MenuSloj s : slojevi) {
	    // For each layer, MenuFunkcija and then MenuArtikal rows are removed through the session
	    // before the layers themselves.
	    template.deleteAll(template.find("from hr.taltalix.pos.data.MenuFunkcija where menuSlojId = ?",
		    new Object[] { s.getId() }));
	    template.deleteAll(template.find("from hr.taltalix.pos.data.MenuArtikal where menuSlojId = ?",
		    new Object[] { s.getId() }));
	}
	// An HQL bulk delete runs straight in the database, skipping cascades and the session cache;
	// MenuSloj instances already loaded in the session stay in memory.
	template.bulkUpdate("delete from hr.taltalix.pos.data.MenuSloj where kasaId = ?", new Object[] { kasa.getId() });
    }

    public void deleteScancodeAkcija(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	final Collection<ScancodeAkcija> akcije = this.findScancodeAkcija(kasa);
	for (ScancodeAkcija akcija : akcije) {
	    // Deletes each action by id through the session, then the bulk delete below removes any
	    // row of the kasa still left.
	    template.deleteAll(template.find("from hr.taltalix.pos.data.ScancodeAkcija where id = ?", akcija.getId()));
	}
	template.bulkUpdate("delete from hr.taltalix.pos.data.ScancodeAkcija where kasaId = ?", new Object[] { kasa.getId() });
    }

    /**
     * Vraca sve sinonime dodjeljene danoj kasi
     * @param kasa	kasa za koju se traze sinonimi
     * @return		zbirka sa svim sinonimima dodjeljenima kasi
     */
    public Collection<KeyboardItem> findKeyboardItems(Kasa kasa) throws ServiceException {
	// Every KeyboardItem bound to this kasa's id.
	return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.KeyboardItem k where k.kasaId = ?", new Object[] { kasa.getId() });
    }

    /*
     * (non-Javadoc)
     * @see hr.taltalix.pos.data.KasaService#saveKeyboardItems(java.util.Collection)
     */
    public void saveKeyboardItems(Collection<KeyboardItem> items) throws ServiceException {
	for (Object entity : items) getHibernateTemplate().saveOrUpdate(entity);
    }

    public KeyboardItem findKeyboardItem(Kasa kasa, String sifra) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// The sifra argument is matched against the key property; when several rows match, the first
	// is returned.
	final List<?> items = template.find("from hr.taltalix.pos.data.KeyboardItem k where k.kasaId = ? and k.key = ?",
		new Object[] { kasa.getId(), sifra });
	return items.isEmpty() ? null : (KeyboardItem) items.get(0);
    }

    public void save(KeyboardItem item) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	template.saveOrUpdate(item);
    }

    public void deleteKeyboardItems(Kasa kasa) throws ServiceException {
	// Loads the kasa's items and deletes them one by one through the session.
	getHibernateTemplate().deleteAll(findKeyboardItems(kasa));
    }

    public void resetCounters(Kasa kasa) throws ServiceException {
        // The value returned by getSession() is discarded; getConnection() then reads the current
        // session's connection.
        getSession();
        Connection conn = getConnection();
        PreparedStatement pst = null;
        try {
            // Racun and narudzba counters both return to 1; a kasa without counter rows stays
            // without them.
            pst = conn.prepareStatement(SQL_RESET_BROJEVI_RACUNA);
            pst.setLong(1, kasa.getId());
            pst.execute();
            // The first statement is closed explicitly because pst is reassigned, and the finally
            // block only closes the statement pst refers to last.
            pst.close();
            pst = conn.prepareStatement(SQL_RESET_BROJEVI_NARUDZBI);
            pst.setLong(1, kasa.getId());
            pst.execute();
        } catch (SQLException eee) {
            throw new ServiceException(eee.getMessage(), eee);
        } finally {
            DbUtil.closeSafely(pst);
        }
    }

    public void evict(Kasa kasa) throws ServiceException {
        final HibernateTemplate template = getHibernateTemplate();
        // After evict, the flush writes the session's other pending changes but not this kasa's.
        template.evict(kasa);
        template.flush();
    }


    public Date findDatum(Kasa kasa) throws ServiceException {
        // Reads only the datum column, so no Kasa entity is loaded; null when the id is unknown.
        final List<?> result = getHibernateTemplate().find("select k.datum from hr.taltalix.pos.data.Kasa k where k.id = ?", new Object[] { kasa.getId() });
        return result.isEmpty() ? null : (Date) result.get(0);
    }

    /**
     * Maps "O" to dozvoljenUnos = true and "Z" to false; any other value, "N" included, throws
     * before the update.
     */
    public void setStanjeBlagajne(Kasa kasa, String na) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	StringBuilder sb = new StringBuilder("update hr.taltalix.pos.data.Kasa set dozvoljenUnos = ");
	if ("O".equals(na)) {
	    sb.append(" true ");
	} else if ("Z".equals(na)) {
	    sb.append(" false ");
	} else {
	    throw new IllegalArgumentException("Status smije biti 'O' ili 'Z'!");
	}
	sb.append(" where id = ?");
	// The bulk HQL update bypasses the session, so a Kasa already loaded there keeps its old
	// dozvoljenUnos until reloaded.
	template.bulkUpdate(sb.toString(), new Object[] { kasa.getId() });
    }


    public void consistencyCheck(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// Counts NaplataRacuna rows tied to racuni without a redni broj on the kasa with this sifra;
	// matching is by sifra, not id.
	List<?> result = template.find("select count(*) from hr.taltalix.pos.data.NaplataRacuna nr, Racun r, Kasa k where r.id = nr.racunId and k.id = r.kasaId and r.redniBrojRacuna is null and k.sifra = ?", new Object[] { kasa.getSifra() });
	if (!result.isEmpty()) {
	    // Any such payment on an unnumbered racun aborts with a ServiceException.
	    if (getCountValue(result.get(0)) > 0) {
		throw new ServiceException("Postoje orvorene narudžbe koje sadrže naplate!");
	    }
	}
    }

    public String findTitleById(Long kasaId) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// Concatenates sifra and naziv with " - ", so sifra "K1" and naziv "Bar" give "K1 - Bar"; an
	// unknown id returns an empty string.
	final List<?> items = template.find("select k.sifra || ' - ' || k.naziv from hr.taltalix.pos.data.Kasa k where k.id = ?",  kasaId);
	return items.isEmpty() ? "" : (String) items.get(0);
    }

    /**
     * Has the same three-way result and eviction as findBySifra, keyed by kasa id and naziv.
     */
    public GrupaStavaka findGrupaStavaka(Kasa kasa, String naziv) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	final List<?> list = template.find("from hr.taltalix.pos.data.GrupaStavaka k where k.kasaId = ? and k.naziv = ?", new Object[]{kasa.getId(), naziv});
	final int size = list.size();
	if (size == 1) {
	    final GrupaStavaka result = (GrupaStavaka) list.get(0);
	    template.evict(result);
	    return result;
	} else if (size == 0) {
	    return null;
	} else {
	    logger.warn("Pronadjeno više grupa stavaka za naziv " + naziv + " vracena prva instanca");
	    return (GrupaStavaka) list.get(0);
	}
    }

    public Collection<GrupaStavaka> findGrupeStavaka(Kasa kasa) throws ServiceException {
	// All GrupaStavaka rows of this kasa, unordered.
	return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.GrupaStavaka k where k.kasaId = ?", new Object[] { kasa.getId() });
    }

    public void save(GrupaStavaka gs) throws ServiceException {
	// Saved without a flush.
	getHibernateTemplate().saveOrUpdate(gs);
    }

    public void deleteGrupeStavaka(Collection<? extends BaseGrupaStavaka> grupe) throws ServiceException {
	// Deletes the given instances through the session; BaseGrupaStavaka subtypes are accepted.
	getHibernateTemplate().deleteAll(grupe);
    }

    public void deleteGrupeStavaka(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// Loads and deletes every GrupaStavaka of this kasa.
	template.deleteAll(template.find("from GrupaStavaka k where k.kasaId = ?", kasa.getId()));
    }

    public Collection<? extends Poruka> findPoruke(Kasa kasa) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// All Poruka rows of the kasa.
	return (List) template.find("from hr.taltalix.pos.data.Poruka k where k.kasaId = ?", new Object[] { kasa.getId() });
    }

    public Poruka findPoruka(Kasa kasa, String sifra) {
	final HibernateTemplate template = getHibernateTemplate();
	// The sifra argument is matched against tekst; when several rows match, the first is returned.
	final List<?> items = template.find("from hr.taltalix.pos.data.Poruka k where k.kasaId = ? and k.tekst = ?",
		new Object[] { kasa.getId(), sifra });
	return items.isEmpty() ? null : (Poruka) items.get(0);
    }

    public Tekst findTekstById(Long id){
	final HibernateTemplate template = getHibernateTemplate();
	// Polymorphic lookup by id over every Tekst subtype.
	final List<?> items = template.find("from hr.taltalix.pos.data.Tekst t where t.id = ? ",
		new Object[] { id });
	return items.isEmpty()? null: (Tekst) items.get(0);
    }

    public void deleteTekst(Kasa kasa, Tekst t) throws ServiceException{
	final HibernateTemplate template = getHibernateTemplate();
	// Deletes this kasa's Tekst rows of the exact runtime class of t, using the same discriminator
	// filter as findText.
	template.deleteAll(template.find("from  hr.taltalix.pos.data.Tekst t where t.kasaId=? and t.class = ? ",new Object[]{kasa.getId(),t.getClass().getName()}));
    }

    public Collection<Tekst> findAllTextByKasa(Kasa kasa){
	final HibernateTemplate template = getHibernateTemplate();
	// Every Tekst of the kasa, whatever its subtype.
	return (List) template.find("from hr.taltalix.pos.data.Tekst t where t.kasaId = ? ",
		new Object[] { kasa.getId() });
    }

    public void deleteAllTekstByKasa(Kasa kasa){
	final HibernateTemplate template = getHibernateTemplate();
	// Deletes every Tekst of the kasa, of any subtype.
	template.deleteAll(template.find("from  hr.taltalix.pos.data.Tekst t where t.kasaId=? ",kasa.getId()));
    }

    public Collection<MenuSloj> findSlojeveZaGrupeArtikala(Kasa kasa) {
	// Layers of type GRUPA, sorted by redosljed.
	return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.MenuSloj k where k.kasaId = ? and k.tip = ? order by k.redosljed", new Object[]{kasa.getId(), Integer.valueOf(MenuSloj.GRUPA)});
    }

    /**
     * Same two-step delete as deleteMenuSlojeviAll, restricted to one layer type: items first,
     * then their layers.
     */
    public void deleteMenuSlojByType(Kasa kasa, int tip) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	StringBuilder sb = new StringBuilder("from ");
	sb.append(MenuItem.class.getName());
	sb.append(" where menuSlojId in (SELECT ms.id FROM ");
	sb.append(MenuSloj.class.getName());
	sb.append(" ms ");
	sb.append("   WHERE ms.kasaId = ? ");
	sb.append("   and ms.tip = ? )");
	template.deleteAll(template.find(sb.toString(), new Object[]{kasa.getId(), Integer.valueOf(tip)}));
	template.deleteAll(template.find("from hr.taltalix.pos.data.MenuSloj ms where ms.kasaId = ? and ms.tip = ?", new Object[]{kasa.getId(), Integer.valueOf(tip)}));
    }

    public boolean menuSlojHasMenuItems(MenuSloj ms) throws ServiceException {
	final HibernateTemplate template = getHibernateTemplate();
	// True when the layer owns at least one MenuItem.
	final List<?> result = template.find("select count (*) from hr.taltalix.pos.data.MenuItem mi where mi.menuSlojId = ?", ms.getId());
	if (!result.isEmpty()) {
	    if (getCountValue(result.get(0)) > 0) {
		return true;
	    }
	}
	return false;
    }

    public Collection<Kasa> findAktivneOffline() {
	// Active kase with ofline = true, sorted by sifra.
	return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Kasa k where k.aktivno = true and k.ofline = true order by k.sifra");
    }

    public Collection<Kasa> findAktivneOnline() {
	// Active kase with ofline = false, sorted by sifra.
	return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Kasa k where k.aktivno = true and k.ofline = false order by k.sifra");
    }

    public void delete(MenuItem item) {
        // Null is rejected before the session sees it; the delete is not flushed here.
        if (item == null) {
            throw new IllegalArgumentException("MenuItem ne smije biti null.");
        }
        final HibernateTemplate template = getHibernateTemplate();
        template.delete(item);
    }

    /**
     * @see KasaService#delete(MenuSloj).
     */
    public void delete(MenuSloj menuSloj) {
        // Deletes only the layer; its MenuItem rows are left to the caller or the mapping.
        if (menuSloj == null) {
            throw new IllegalArgumentException("MenuSloj ne smije biti null.");
        }
        final HibernateTemplate template = getHibernateTemplate();
        template.delete(menuSloj);
    }

    /**
     * Metoda koja generiše novi broj računa.
     *
     * @throws HibernateException
     * @throws SQLException
     */
    private synchronized Integer generateBrojRacuna(Session session, Long idKase) throws SQLException,
	    HibernateException {
	Connection conn = getConnection();

	PreparedStatement pst = null;
	for (;;) {
	    pst = conn.prepareStatement(QUERY_BROJAC_RACUNA);
	    pst.setLong(1, idKase);
	    int keyValue;

	    try {
		final ResultSet rs = pst.executeQuery();
		// With no counter row, the kasa receives 1 and the row is created with 2, so the next call
		// returns 2.
		if (!rs.next()) {
		    // Novi broj racuna za ovu kasu po upisu...
		    PreparedStatement pst1 = conn.prepareStatement(INSERT_BROJAC_RACUNA);
		    try {
			pst1.setLong(1, idKase);
			keyValue = 1;
			pst1.setInt(2, keyValue + 1);
			pst1.executeUpdate();
			logger.debug("sljedeci redniBroj racuna = " + keyValue);
			return new Integer(keyValue);
		    } finally {
			pst1.close();
		    }
		} else {
		    // Trace: a stored next_value of 41 is returned as 41, and the update below writes 42.
		    keyValue = rs.getInt(1);
		}
		rs.close();
	    } catch (SQLException eee) {
		logger.error("Greska u citanju broja racuna", eee);
		throw eee;
	    } finally {
		pst.close();
	    }
	    // The UPDATE sets the value unconditionally, so it affects 0 rows only when the kasa's
	    // counter row no longer exists.
	    pst = conn.prepareStatement(UPDATE_BROJAC_RACUNA);
	    try {
		pst.setInt(1, keyValue + 1);
		pst.setLong(2, idKase);
		int res = pst.executeUpdate();
		if (res == 0) {
		    // If the row vanished between read and update, the loop starts over and falls into the
		    // insert branch, so a number is never returned without being stored.
		    continue;
		}
	    } catch (SQLException error) {
		logger.error("Greska u brojacu racuna", error);
		throw error;
	    } finally {
		pst.close();
	    }
	    logger.debug("sljedeci redniBroj racuna = " + keyValue);
	    return new Integer(keyValue);
	}
    }

    /**
     * Metoda koja generiše novi broj narudžbe.
     *
     * @throws HibernateException
     * @throws SQLException
     */
    private synchronized Integer generateBrojNarudzbe(Session session, Long idKase) throws SQLException,
	    HibernateException {
	Connection conn = getConnection();

	PreparedStatement pst = null;
	for (;;) {
	    pst = conn.prepareStatement(QUERY_BROJAC_NARUDZBE);
	    pst.setLong(1, idKase);
	    int keyValue;

	    try {
		final ResultSet rs = pst.executeQuery();
		if (!rs.next()) {
		    // Novi broj narudzbe za ovu kasu po upisu...
		    PreparedStatement pst1 = conn.prepareStatement(INSERT_BROJAC_NARUDZBE);
		    try {
			pst1.setLong(1, idKase);
			keyValue = 1;
			pst1.setInt(2, keyValue + 1);
			pst1.executeUpdate();
			logger.debug("sljedeci redniBroj narudzbe = " + keyValue);
			return new Integer(keyValue);
		    } finally {
			pst1.close();
		    }
		} else {
		    keyValue = rs.getInt(1);
		}
		rs.close();
	    } catch (SQLException eee) {
		logger.error("Greska u citanju broja narudzbe", eee);
		throw eee;
	    } finally {
		pst.close();
	    }
	    pst = conn.prepareStatement(UPDATE_BROJAC_NARUDZBE);
	    try {
		pst.setInt(1, keyValue + 1);
		pst.setLong(2, idKase);
		int res = pst.executeUpdate();
		if (res == 0) {
		    continue;
		}
	    } catch (SQLException error) {
		logger.error("Greska u brojacu narudzbe", error);
		throw error;
	    } finally {
		pst.close();
	    }
	    logger.debug("sljedeci redniBroj narudzbe = " + keyValue);
	    // The int is autoboxed to the Integer return type.
	    return keyValue;
	}
    }

    /**
     * Injected dependency used only by findStanjeBlagajne, which fails if this was never set.
     */
    private RacunService racunService;

    /**
     * @param racunService
     *            the racunService to set
     */
    public void setRacunService(RacunService racunService) {
	// Setter injection; the reference is stored as given.
	this.racunService = racunService;
    }

}
