/*
 * Looks up price-list entries (ArtikalCjenika) and the data they reference through HQL, with the
 * register, price list or entry id as the key. Each single-value finder takes the first row
 * returned, or null (false for isArtikalAktivan) when nothing matches. Entries are restricted to a
 * register through their article's kasaId. Saving inserts or updates, while deletion is always
 * refused.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.MjestoTroska;
import hr.taltalix.pos.data.PoreznaGrupa;
import hr.taltalix.pos.data.ServiceException;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class ArtikalCjenikaServiceImpl extends AbstractService<ArtikalCjenika> implements ArtikalCjenikaService {
    /**
     * The base query has no where clause; methods append their own, starting on a new line, and
     * reuse the alias ac.
     */
    private static final String SELECT_ARTIKAL_CJENIKA_SQL = "from hr.taltalix.pos.data.ArtikalCjenika ac ";
    private static final String SELECT_ARTIKAL_SQL = "select ac.artikal from hr.taltalix.pos.data.ArtikalCjenika ac where ac.artikal.id = ?";
    private static final String ARTIKAL_AKTIVNO_SQL = "select ac.aktivno from hr.taltalix.pos.data.ArtikalCjenika ac where ac.artikal.id = ?";
    private static final String SELECT_MJESTO_TROSKA_SQL = "select ac.mjestoTroska from hr.taltalix.pos.data.ArtikalCjenika ac where ac.id = ?";
    private static final String SELECT_POREZNA_GRUPA_SQL = "select ac.artikal.poreznaGrupa from hr.taltalix.pos.data.ArtikalCjenika ac where ac.id = ?";
    /**
     * The price list is reached by matching ac.cjenikId against Cjenik.id in an explicit join
     * rather than through a mapped association.
     */
    private static final String SELECT_CJENIK_SQL = "select c from hr.taltalix.pos.data.ArtikalCjenika ac, hr.taltalix.pos.data.Cjenik c where c.id = ac.cjenikId and ac.id = ?";

    public List<ArtikalCjenika> findByKasa(Kasa kasa) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder query = new StringBuilder(SELECT_ARTIKAL_CJENIKA_SQL);
        // Filters on the article's kasaId, as findIdByKasaCjenikAndArtikal does.
        query.append("\n where ac.artikal.kasaId = ?");
        return (List) template.find(query.toString(), kasa.getId());
    }

    public List<ArtikalCjenika> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder query = new StringBuilder(SELECT_ARTIKAL_CJENIKA_SQL);
        query.append("\n where ac.artikal.kasaId = ? and ac.aktivno = ? ");
        // aktivno is converted by convertBoolean before binding, matching how the column is
        // compared elsewhere in these services.
        return (List) template.find(query.toString(), new Object[]{kasa.getId(), convertBoolean(aktivno)});
    }

    public ArtikalCjenika findById(Long id) throws DataAccessException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder query = new StringBuilder(SELECT_ARTIKAL_CJENIKA_SQL);
        query.append("\n where ac.id = ?");
        List list = template.find(query.toString(), new Object[]{id});

        // If no entry has this id, the result is null rather than an exception.
        return list.isEmpty() ? null : (ArtikalCjenika)list.get(0);
    }

    public Artikal findArtikalByArtikalCjenikaId(Long id) throws ServiceException {
        List items = getHibernateTemplate().find(
                "select ac.artikal from hr.taltalix.pos.data.ArtikalCjenika ac where ac.id = ?", id);
        return items.isEmpty() ? null : (Artikal)items.get(0);
    }

    public Long findArtikalIdByArtikalCjenikaId(Long id) throws ServiceException {
        List items = getHibernateTemplate().find("select ac.artikal.id from hr.taltalix.pos.data.ArtikalCjenika ac where ac.id = ?", id);
        return items.isEmpty() ? null : (Long)items.get(0);
    }

    public MjestoTroska findMjestoTroskaByArtikalCjenikaId(Long id) throws DataAccessException {
        List list = getHibernateTemplate().find(SELECT_MJESTO_TROSKA_SQL, id);
        return list.isEmpty() ? null : (MjestoTroska)list.get(0);
    }

    public PoreznaGrupa findPoreznaGrupaByArtikalCjenikaId(Long id) throws DataAccessException {
        List list = getHibernateTemplate().find(SELECT_POREZNA_GRUPA_SQL, id);
        return list.isEmpty() ? null : (PoreznaGrupa)list.get(0);
    }

    public Cjenik findCjenikByArtikalCjenikaId(Long id) throws DataAccessException {
        List list = getHibernateTemplate().find(SELECT_CJENIK_SQL, id);
        return list.isEmpty() ? null : (Cjenik)list.get(0);
    }

    /**
     * id here is an article id, not an entry id. If the article appears in several price lists,
     * the aktivno flag of the first returned entry decides, and an unknown article yields false.
     */
    public boolean isArtikalAktivan(Long id) throws DataAccessException {
        List acList = getHibernateTemplate().find(ARTIKAL_AKTIVNO_SQL, id);
        return (!acList.isEmpty() ? (Boolean)acList.get(0) : false);
    }

    public BigDecimal findCijena(Long id) throws hr.taltalix.common.data.ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder query = new StringBuilder("select ac.cijena ");
        query.append("from hr.taltalix.pos.data.ArtikalCjenika ac ");
        query.append("\n where ac.id = ?");
        List list = template.find(query.toString(), new Object[]{id});

        // The result is null both when the entry is missing and when its price is null.
        return list.isEmpty() ? null : (BigDecimal)list.get(0);
    }

    /**
     * Finds the same article in another price list: ac2 is the given entry and supplies the
     * article, and ac is that article's entry in newCjenik. For example, entry 7 for article 3
     * with newCjenik id 5 returns article 3's entry in list 5, or null if the article is not in
     * that list.
     */
    public ArtikalCjenika findInNewCjenik(Long artikalCjenikaId, Cjenik newCjenik) throws hr.taltalix.common.data.ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder query = new StringBuilder(" select ac ");
        query.append("from hr.taltalix.pos.data.ArtikalCjenika ac ");
        query.append(" , hr.taltalix.pos.data.ArtikalCjenika ac2");
        query.append(" where ac2.artikal.id = ac.artikal.id ");
        query.append("   and ac2.id = ? ");
        query.append("   and ac.cjenikId = ? ");
        List list = template.find(query.toString(), new Object[]{artikalCjenikaId, newCjenik.getId()});
        return list.isEmpty() ? null : (ArtikalCjenika)list.get(0);
    }

    /**
     * Resolves an entry id from business codes: the register id plus the price-list sifra and the
     * article sifra. If several entries match, the first id returned wins.
     */
    public Long findIdByKasaCjenikAndArtikal(Long kasaId, String cjenikSifra, String artikalSifra) throws hr.taltalix.common.data.ServiceException {
        HibernateTemplate template = getHibernateTemplate();
        StringBuilder query = new StringBuilder(" select ac.id ");
        query.append("from hr.taltalix.pos.data.ArtikalCjenika ac ");
        query.append(" , hr.taltalix.pos.data.Cjenik c");
        query.append(" where c.id = ac.cjenikId ");
        query.append("   and ac.artikal.kasaId = ? ");
        query.append("   and c.sifra = ? ");
        query.append("   and ac.artikal.sifra = ? ");
        List items = template.find(query.toString(), new Object[]{kasaId, cjenikSifra, artikalSifra});
        return items.isEmpty() ? null : (Long)items.get(0);
    }

    @Override
    public void save(ArtikalCjenika artikalCjenika) throws ServiceException {
        // saveOrUpdate inserts a transient entry and updates one that already has an identifier,
        // so one call serves both creation and editing.
        getHibernateTemplate().saveOrUpdate(artikalCjenika);
    }

    /**
     * Artikal cjenika se ne moze pobrisati; brisanje uvijek baca iznimku.
     */
    @Override
    public void delete(ArtikalCjenika artikalCjenika) throws ServiceException {
        throw new ServiceException("Forbidden!");
    }
}
