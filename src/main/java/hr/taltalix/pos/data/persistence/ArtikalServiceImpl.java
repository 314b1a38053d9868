/*
 * Reads and saves Artikal records and their ArtikalCjenika price-list entries through the
 * inherited Hibernate template, using HQL with positional parameters. Most lookups filter by the
 * kasaId stored on the article, by a Cjenik id, by sifra or by the aktivno flag. The aktivno
 * checks look at ArtikalCjenika rows, not at the article itself, so an article counts as active
 * only through at least one active price-list entry. Single-result lookups return null when
 * nothing matches and the first row otherwise, and only some of them log a warning for duplicates.
 * Articles can be saved one by one or in a collection, but delete always throws.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ServiceException;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;

/**
 * @see hr.taltalix.pos.data.ArtikalService
 */
public class ArtikalServiceImpl extends AbstractService<Artikal> implements ArtikalService {

	/**
	 * Used only to warn when a sifra, or an article and price-list pair, matches more than one
	 * row.
	 */
	static final Logger logger = Logger.getLogger(ArtikalServiceImpl.class.getName());

	public Collection<Artikal> findAll() throws DataAccessException {
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Artikal");
	}

	public Artikal findById(Long artikalId) throws ServiceException {
		// Runs a query instead of loading by key, so an unknown id yields an empty list and a null
		// result.
		List<Artikal> list = (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Artikal o where o.id = ?", artikalId);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Artikal> findByKasa(Kasa kasa) throws DataAccessException {
		// Matches on the article's own kasaId whether or not it has any price-list entry; a null
		// kasa throws NullPointerException.
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Artikal as t where t.kasaId = ?", kasa.getId());
	}

	public List<Artikal> findByKasa(Kasa kasa, boolean activnoOnly) throws ServiceException {
		// Unlike the one-argument overload, this starts from ArtikalCjenika, so only articles with
		// at least one entry whose aktivno equals the converted flag are returned. The flag is
		// compared for equality, so it narrows the rows rather than widening them. distinct merges
		// an article that sits on several price lists into one result.
		return (List) getHibernateTemplate().find("select distinct t.artikal from hr.taltalix.pos.data.ArtikalCjenika as t where t.artikal.kasaId = ? and t.aktivno = ?", kasa.getId(), convertBoolean(activnoOnly) );
	}

	public Collection<Artikal> findAktivniByKasa(Kasa kasa) throws DataAccessException {
		// Fixes aktivno to the literal true instead of converting a flag; one active entry is
		// enough to include the article.
		return (List) getHibernateTemplate().find("select distinct t.artikal from hr.taltalix.pos.data.ArtikalCjenika as t where t.artikal.kasaId = ? and t.aktivno = true", kasa.getId());
	}

	public boolean isAktivan(Long artikalId) throws ServiceException {
		// True when at least one active price-list entry points at this article id.
		List<Artikal> list = (List) getHibernateTemplate().find("select distinct t.artikal from hr.taltalix.pos.data.ArtikalCjenika as t where t.artikal.id = ? and t.aktivno = true", artikalId);
		return list.size() > 0;
	}

	public boolean isAktivan(Artikal artikal) throws ServiceException{
		List<Artikal> list = (List) getHibernateTemplate().find("select distinct t.artikal from hr.taltalix.pos.data.ArtikalCjenika as t where t.artikal = ? and t.aktivno = true", artikal);
		return list.size() > 0;
	}

	public boolean findIsAktivan(Kasa kasa, String sifra) throws ServiceException {
		// Checks kasa and sifra together, so the same sifra being active in another kasa does not
		// count.
		List<Artikal> list = (List) getHibernateTemplate().find("select distinct t.artikal from hr.taltalix.pos.data.ArtikalCjenika as t where t.artikal.kasaId = ? and t.artikal.sifra = ? and t.aktivno = true", kasa.getId(), sifra);
		return list.size() > 0;
	}

	public boolean isAktivan(ArtikalCjenika ac) throws DataAccessException {
		// Reads only the aktivno value of the given entry; Boolean.TRUE.equals makes a null value
		// or a missing row count as inactive.
		List<?> list = getHibernateTemplate().find("select t.aktivno from hr.taltalix.pos.data.ArtikalCjenika as t where t = ?", ac);
		return !list.isEmpty() && Boolean.TRUE.equals(list.get(0));
	}

	public Artikal findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException {
		List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.Artikal t where t.kasaId = ?   and t.sifra = ?", kasa.getId(), sifra);
		// Duplicates are tolerated: with two or more rows the warning is logged and the first row
		// is returned, and since the query has no order by, the database decides which row that
		// is.
		long size = list.size();
		if (size == 1) {
			return (Artikal) list.get(0);
		} else if (size == 0) {
			return null;
		} else {
			logger.warning("Pronadjeno više artikala za šifru "+sifra+" vracena prva instanca");
			return (Artikal) list.get(0);
		}
	}

	public Collection<ArtikalCjenika> findArtikliCjenika(Cjenik cjenik) throws DataAccessException {
		// Delegates by id, so only active entries of the price list are returned.
		return findArtikliCjenika(cjenik.getId());
	}

	public Collection<ArtikalCjenika> findArtikliCjenika(Long cjenikId) throws DataAccessException {
		// Filters on aktivno = true, unlike findArtikliCjenika(Kasa) and findArtikliCjenika(Kasa,
		// Cjenik), which return active and inactive entries alike.
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika where cjenikId = ?   and aktivno = true", cjenikId);
	}

	public List<ArtikalCjenika> findArtikliCjenika(Kasa kasa) throws DataAccessException {
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika t where t.artikal.kasaId = ? ", kasa.getId());
	}

	public List<ArtikalCjenika> findArtikliCjenikaAktivnoByKasa(Kasa kasa, boolean activnoOnly) throws ServiceException {
		// The kasa is taken from the article the entry points to, not from the price list.
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika t where t.artikal.kasaId = ? and t.aktivno = ? ", kasa.getId(), convertBoolean(activnoOnly));
	}

	public List<ArtikalCjenika> findArtikliCjenika(Kasa kasa, Cjenik cjenik) throws ServiceException {
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika as t where t.cjenikId = ? and t.artikal.kasaId = ?", cjenik.getId(), kasa.getId());
	}

	public List<ArtikalCjenika> findArtikliCjenika(Kasa kasa, Cjenik cjenik, boolean activnoOnly) throws ServiceException {
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika as t where t.cjenikId = ? and t.artikal.kasaId = ? and t.aktivno = ?", cjenik.getId(), kasa.getId(), convertBoolean(activnoOnly));
	}

	public ArtikalCjenika findArtikalCjenika(Artikal artikal, Cjenik cjenik) throws ServiceException {
		// Argument order picks the behaviour: this overload logs a warning on duplicates and
		// ignores aktivno, while findArtikalCjenika(Cjenik, Artikal) returns the first match
		// without a warning.
		return findArtikalCjenika(artikal, cjenik.getId());
	}

	public ArtikalCjenika findArtikalCjenika(Artikal artikal, Long cjenikId) throws ServiceException {
		List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika as t where t.artikal = ? and t.cjenikId = ?", artikal, cjenikId);
		long size = list.size();
		if (size == 1) {
			return (ArtikalCjenika) list.get(0);
		} else if (size == 0) {
			return null;
		} else {
			logger.warning("Pronadjeno više artikala cjenika za artikal"+artikal.getSifra()+" i cjenik id="+cjenikId+" vracena prva instanca");
			return (ArtikalCjenika) list.get(0);
		}
	}

	public ArtikalCjenika findArtikalCjenikaAktivno(Cjenik cjnk, Artikal art) throws DataAccessException {
		// Same match as findArtikalCjenika(Cjenik, Artikal) plus aktivno = true; several rows
		// yield the first without a warning.
		final List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika t where t.cjenikId = ?   and t.artikal = ?   and t.aktivno = true", new Object[]{cjnk.getId(), art});
		if (list.isEmpty()) {
			return null;
		}
		return (ArtikalCjenika) list.get(0);
	}

	public ArtikalCjenika findArtikalCjenika(Cjenik cjnk, Artikal art) throws DataAccessException {
		final List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika t where t.cjenikId = ?   and t.artikal = ?", new Object[]{cjnk.getId(), art});
		if (list.isEmpty()) {
			return null;
		}
		return (ArtikalCjenika) list.get(0);
	}

	public ArtikalCjenika findArtikalCjenika(Cjenik cjnk, long artikalId) throws DataAccessException {
		// Although it shares a name with the Artikal overload, this one also requires aktivno =
		// true, so an inactive entry gives null here but is still found by
		// findArtikalCjenika(Cjenik, Artikal).
		final List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika t where t.cjenikId = ?   and t.artikal.id = ?   and t.aktivno = true", new Object[]{cjnk.getId(), artikalId});
		if (list.isEmpty()) {
			return null;
		}
		return (ArtikalCjenika) list.get(0);
	}

	public ArtikalCjenika findArtikalCjenika(Long cjnkId, Long artId) throws DataAccessException {
		// Works purely on ids, so neither the price list nor the article has to be loaded first;
		// only active entries match.
		final List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika t where t.cjenikId = ?   and t.artikal.id = ?   and t.aktivno = true", new Object[]{cjnkId, artId});
		if (list.isEmpty()) {
			return null;
		}
		return (ArtikalCjenika) list.get(0);
	}

	public boolean findCjenikContainsArtikal(Cjenik cjnk, Artikal art) {
		// Counts active entries instead of loading them; the count is read through getCountValue,
		// and an empty result list means not contained.
		final List<?> list = getHibernateTemplate().find("select Count(*) from hr.taltalix.pos.data.ArtikalCjenika t where t.cjenikId = ?   and t.artikal = ?   and t.aktivno = true", new Object[]{cjnk.getId(), art});
		if (list.isEmpty()) {
			return false;
		}
		return getCountValue(list.get(0)) > 0;
	}

	public ArtikalCjenika findArtikalCjenika(Cjenik cjnk, String sifraArtikla) throws DataAccessException {
		return findArtikalCjenika(cjnk.getId(), sifraArtikla);
	}

	public ArtikalCjenika findArtikalCjenika(Long cjnkId, String sifraArtikla) throws DataAccessException {
		// Only the price-list id and the article sifra are checked, not the kasa; the first active
		// row is returned.
		final List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika t where t.cjenikId = ?   and t.artikal.sifra = ?   and t.aktivno = true", new Object[]{cjnkId, sifraArtikla});
		if (list.isEmpty()) {
			return null;
		}
		return (ArtikalCjenika) list.get(0);
	}

	public Collection<ArtikalCjenika> findArtikalCjenikaByFilter(Cjenik cjnk, String nazivArtikla) throws DataAccessException {
		// Case-insensitive substring search: both sides are upper-cased and the text is wrapped in
		// %, so "kava" becomes "%KAVA%" and also matches "Bijela kava". A null nazivArtikla throws
		// NullPointerException before the query runs, and % or _ typed by the user act as LIKE
		// wildcards.
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika t where t.cjenikId = ?   and upper(t.artikal.naziv) like ?   and t.aktivno = true",
				new Object[]{cjnk.getId(), "%"+nazivArtikla.toUpperCase()+"%"});
	}

	public Artikal findByGasId(Kasa kasa, Long gasId) throws ServiceException {
		List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.Artikal as t where t.kasaId = ? and t.gasId = ?", kasa.getId(), gasId);
		// Returns the first article with this gasId in the kasa, without checking for duplicates.
		return (Artikal)(null == list || list.isEmpty() ? null : list.get(0));
	}

	public String findNaziv(Kasa kasa, String sifra) throws ServiceException {
		// Selects only the naziv column, so no Artikal entity is loaded.
		List<String> list = (List) getHibernateTemplate().find("select t.naziv from hr.taltalix.pos.data.Artikal as t where t.kasaId = ? and t.sifra = ?", kasa.getId(), sifra);
		return null == list || list.isEmpty() ? null : list.get(0);
	}

	public Artikal findByArtikalCjenikaId(Long artikalCjenikaId) throws ServiceException {
		// Navigates from the price-list entry to its article; null for an unknown entry id.
		List<?> list = getHibernateTemplate().find("select t.artikal from hr.taltalix.pos.data.ArtikalCjenika t where t.id = ? ", artikalCjenikaId);
		return list.isEmpty() ? null : (Artikal) list.get(0);
	}

	public Long findArtikaCjenikalId(Long kasaId, String sifraCjenik, String nazivCjenik, String sifraArtikl, String nazivArtikl) {
		// Joins the three entities by hand: the price list must belong to kasaId, and both price
		// list and article are identified by sifra plus naziv, so renaming either one stops the
		// match. The first id is returned, or null.
		final List<?> list = getHibernateTemplate().find("select ac.id from hr.taltalix.pos.data.ArtikalCjenika ac, hr.taltalix.pos.data.Cjenik c,hr.taltalix.pos.data.Artikal a  where c.kasaId = ? and a.id = ac.artikal and ac.cjenikId = c.id and c.sifra = ? and c.naziv = ? and a.sifra = ? and a.naziv = ? ",
				new Object[]{kasaId, sifraCjenik, nazivCjenik, sifraArtikl, nazivArtikl});
		if (list.isEmpty()) {
			return null;
		}
		return (Long) list.get(0);
	}

	public ArtikalCjenika findArtikalCjenikaById(Long id) throws DataAccessException {
		List<?> list = getHibernateTemplate().find("from hr.taltalix.pos.data.ArtikalCjenika as t where t.id = ? ", id);
		return (ArtikalCjenika)(null == list || list.isEmpty() ? null : list.get(0));
	}

	public Collection<String> findTehnoloskeGrupeArtikalaByKasaMT(Long kasaId, Long mtId) throws ServiceException {
		// A null bound to = ? matches no row in SQL, so rejecting nulls here turns a silently
		// empty result into an IllegalArgumentException.
		if(kasaId == null) {
			throw new IllegalArgumentException("Kasa ne smije biti null.");
		}
		if(mtId == null) {
			throw new IllegalArgumentException("Mjesto troška ne smije biti null.");
		}
		StringBuilder builder = new StringBuilder();
		// distinct lists each tehnoloskaGrupa once even when many articles share it; the cost
		// centre comes from the price-list entry, the kasa from the article.
		builder.append("select distinct a.tehnoloskaGrupa from hr.taltalix.pos.data.Artikal a, hr.taltalix.pos.data.ArtikalCjenika ac ");
		builder.append(" where a.kasaId = ?");
		builder.append("and a.id = ac.artikal and ac.mjestoTroska.id = ?");
		return (List) getHibernateTemplate().find(builder.toString(), kasaId, mtId);
	}

	public Collection<Artikal> findSankomatArtikleByKasa(Kasa kasa) {
		// An article qualifies when its parametar is set; price-list entries and aktivno are not
		// consulted.
		return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Artikal as a where a.kasaId = ? and a.parametar is not null ", kasa.getId());
	}

	/**
	 * Spremanje artikla u bazu podataka
	 * Ukoliko se zapis vec nalazi u bazi podataka dolazi do UPDATE operacije,
	 * a u suprotnom do INSERT operacije
	 * @param obj Instanca klase koja implementira Persistable sučelje
	 *
	 * @throws DataAccessException
	 */
	@Override
    public void save(Artikal obj) throws DataAccessException {
		if (obj == null) {
        	throw new IllegalArgumentException("Artikal ne smije biti null.");
        }
    	getHibernateTemplate().saveOrUpdate(obj);
    }

	/**
	 * Brisanje artikla nije dozvoljeno
	 *
	 * @param obj Instanca klase koja implementira Persistable sučelje
	 *
	 * @throws ServiceException uvijek
	 */
	@Override
	public void delete(Artikal obj) throws ServiceException {
		throw new ServiceException("Forbidden!");
	}

	public void save(Collection<Artikal> artikli) throws DataAccessException {
		// Each element goes through save(Artikal), so a null element stops the loop with
		// IllegalArgumentException after earlier elements were already passed to saveOrUpdate; a
		// null collection throws NullPointerException.
		for(Artikal a: artikli){
			save(a);
		}
	}



}
