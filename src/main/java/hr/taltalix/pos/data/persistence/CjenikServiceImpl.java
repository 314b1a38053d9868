/*
 * Reads and writes price lists (Cjenik) and their article entries (ArtikalCjenika) with HQL
 * queries run through HibernateTemplate, binding values to positional ? parameters in order. Most
 * lookups are scoped to one Kasa by its id, and several also filter on the aktivno flag. Lookups
 * that can match several rows take the first one, and some of them log a warning when that
 * happens. Existence checks run count queries whose first row getCountValue turns into an Integer.
 * Saving uses saveOrUpdate, and delete always refuses with a ServiceException.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.BaseCjenik;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.MjestoTroska;
import hr.taltalix.pos.data.ServiceException;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class CjenikServiceImpl extends AbstractService<Cjenik> implements CjenikService {

    private static final Log LOG = LogFactory.getLog(CjenikServiceImpl.class);

    @Override
    public Collection<Cjenik> findAktivniByKasa(Kasa kasa) throws ServiceException {
        if (kasa == null) {
            throw new IllegalArgumentException("null");
        }
        return (List) getHibernateTemplate().find("" +
                "from hr.taltalix.pos.data.Cjenik as c " +
                "where c.kasaId = ? and c.aktivno = true", kasa.getId());
    }

    @Override
    public Cjenik findFirst(Kasa kasa) throws ServiceException {
        Collection<Cjenik> cjenici = findByKasa(kasa);
        if (cjenici.isEmpty()) {
            return null;
        }
        return cjenici.iterator().next();
    }

    @Override
    public boolean cjenikContains(Cjenik cjenik, Artikal artikal) throws ServiceException {
        String query = "select Count(*) from hr.taltalix.pos.data.ArtikalCjenika ac, hr.taltalix.pos.data.Cjenik c \n" +
                "where c = ? and c.id = ac.cjenikId " +
                "  and ac.artikal = ? " +
                "  " +
                "and ac.aktivno = true " +
                " and c.aktivno = true";
        List queryResult = getHibernateTemplate().find(query,
                new Object[]{cjenik, artikal});
        if(null != queryResult && !queryResult.isEmpty()) {
            Integer brCijena = getCountValue(queryResult.get(0));
            return brCijena > 0;
        }
        return false;
    }

    @Override
    public Collection<Cjenik> findAll() throws DataAccessException {
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Cjenik");
    }


    @Override
    public Cjenik findById(Long id) throws ServiceException {
        List<Cjenik> list = (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Cjenik o where o.id = ?",
                id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<Cjenik> findByKasa(Kasa kasa) throws DataAccessException {
        if (kasa == null) {
            throw new IllegalArgumentException("null");
        }
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Cjenik as np where np.kasaId = ?",
                kasa.getId());
    }

    @Override
    public List<Cjenik> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException {
        if (kasa == null) {
            throw new IllegalArgumentException("null");
        }
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Cjenik as np where np.kasaId = ? and np.aktivno = ?",
                new Object[]{kasa.getId(), convertBoolean(aktivno)});
    }

  @Override
  public Collection<BaseCjenik> findAktivneWhereKasaIdEquals(Collection<Long> kasaIds) throws ServiceException {
    if (kasaIds == null) {
      throw new IllegalArgumentException("null");
    }
    // This early return is needed: with no ids the loop adds nothing, and the deleteCharAt below
    // would then strip the opening bracket and leave invalid HQL.
    if (kasaIds.isEmpty()) return new HashSet<BaseCjenik>();

    HibernateTemplate template = getHibernateTemplate();
    StringBuilder stringBuilder = new StringBuilder("from hr.taltalix.pos.data.Cjenik as c ");
    stringBuilder.append("where c.kasaId in (");
    // Adds one ? per id. For three ids this appends ?,?,?, and the trailing comma is cut below,
    // which gives in (?,?,?).
    for(int i = 0; i < kasaIds.size(); i++) {
      stringBuilder = stringBuilder.append("?,");
    }

    stringBuilder.deleteCharAt(stringBuilder.length() -1);
    stringBuilder.append(")");
    stringBuilder.append("and c.aktivno = true");

    Set<BaseCjenik> retval = new HashSet<BaseCjenik>();
    // The ids are bound in the collection's iteration order, one per placeholder.
    Collection<BaseCjenik> cjenici = (List) template.find(stringBuilder.toString(), kasaIds.toArray(new Long[kasaIds.size()]));
    // Each result is copied into a new BaseCjenik; the set drops copies that BaseCjenik's equals
    // treats as the same.
    for(BaseCjenik cjenik : cjenici) {
      retval.add(new BaseCjenik(cjenik));
    }

    return retval;
  }

  @Override
    public Cjenik findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException {
        // Matches on kasa id and code with no aktivno filter. One row is returned as is, no rows
        // give null, and several rows give the first with a warning.
        List<Cjenik> result = (List) getHibernateTemplate().find(
                "from hr.taltalix.pos.data.Cjenik k where k.kasaId = ?  " +
                        " and k.sifra = ?", new Object[]{kasa.getId(), sifra});
        long size = result.size();
        if (size == 1) {
            return result.get(0);
        } else if (size == 0) {
            return null;
        } else {
            // više rezultata: vraća se prvi
            LOG.warn("Pronadjeno više nacina potrosnje za šifru "+sifra+" vracena prva instanca");
            return result.get(0);
        }
    }

    public Cjenik findByKasaSifra(Long kasaId, String sifra) throws ServiceException {
      // Runs the same lookup with a bare kasa id. It returns the first match or null and logs
      // nothing when several rows exist.
      List<Cjenik> result =
          (List) getHibernateTemplate().find(
              "from hr.taltalix.pos.data.Cjenik k where k.kasaId = ?  " + " and k.sifra = ?",
              new Object[]{kasaId, sifra});
      return (result.isEmpty() ? null : result.get(0));
    }


    @Override
    public boolean exists(Kasa kasa, String sifra) throws ServiceException {
        // Counts price lists with this code in the kasa, whether they are active or not.
        String query = "select count(*) from hr.taltalix.pos.data.Cjenik k where k.kasaId = ?  " +
                " and k.sifra = ?";
        List queryResult = getHibernateTemplate().find(query, new Object[]{kasa.getId(), sifra});
        if(!queryResult.isEmpty()) {
            Integer result = getCountValue(queryResult.get(0));
            return result > 0;
        }
        return false;

    }

    @Override
   public boolean exists(Cjenik cjenik) throws ServiceException {
        boolean retval = false;
        // A query runs only for a non-null price list whose id is set and not negative; in every
        // other case the answer is false.
        if(null != cjenik && null != cjenik.getId() && cjenik.getId() >= 0) {
            String query = "select count(*) from hr.taltalix.pos.data.Cjenik k where k.id = ? ";
            List queryResult = getHibernateTemplate().find(query, cjenik.getId());
            if(!queryResult.isEmpty()) {
                Integer result = getCountValue(queryResult.get(0));
                retval = result > 0;
            }
        }
        return retval;
    }

  @Override
    public ArtikalCjenika findArtikalCjenikaByCjenikArtikalMjestoTroska(Cjenik cjenik, Artikal artikal, MjestoTroska mjestoTroska) throws DataAccessException {
    // Unlike cjenikContains, this join has no aktivno filter, so inactive entries and inactive
    // price lists are found too. Several matches give the first with a warning, and none gives
    // null.
    List<ArtikalCjenika> result = (List) getHibernateTemplate().find(
            "select k from hr.taltalix.pos.data.ArtikalCjenika k, hr.taltalix.pos.data.Cjenik c where c = ? and c.id = k.cjenikId " +
                    " and k.artikal = ? " +
                    "  and k.mjestoTroska = ?", new Object[]{cjenik, artikal, mjestoTroska});
    long size = result.size();
    if (size == 1) {
      return result.get(0);
    } else if (size == 0) {
      return null;
    } else {
      // više rezultata: vraća se prvi
      LOG.warn("Pronadjeno više instanci");
      return result.get(0);
    }
  }

  
    @Override
    public Collection<ArtikalCjenika> findArtikliCjenikaByKasa(Kasa kasa) {
        // Scopes by the kasa id on the entry's article, not on the price list the entry belongs
        // to.
        return (List) getHibernateTemplate().find(
                "from hr.taltalix.pos.data.ArtikalCjenika ac \n" +
                        "where ac.artikal.kasaId = ? ", new Object[]{kasa.getId()});
    }

    @Override
    public Cjenik findByGasId(Kasa kasa, Long gasId) throws ServiceException {
        // Both arguments are required; a null one throws IllegalArgumentException before the query
        // runs.
        if(null == gasId || null == kasa)
            throw new IllegalArgumentException();
        List result = getHibernateTemplate().find("from hr.taltalix.pos.data.Cjenik as t " +
                "where t.kasaId = ? and t.gasId = ?", new Object[]{kasa.getId(), gasId});
        if(null != result && !result.isEmpty()) {
            return (Cjenik) result.get(0);
        }
        return null;
    }

    @Override
    public Long findGasId(Long id) throws ServiceException {
        if(null == id)
            throw new IllegalArgumentException();
        // Selects only the gasId column of the price list with this id; null is returned when no
        // price list matches.
        List result = getHibernateTemplate().find("select t.gasId from hr.taltalix.pos.data.Cjenik as t where t.id = ? ", id);
        if(null != result && !result.isEmpty()) {
            return (Long)result.get(0);
        }
        return null;
    }

    @Override
    public void save(Cjenik cjenik) throws DataAccessException {
        if (cjenik == null) {
            throw new IllegalArgumentException("cjenik ne smije biti null.");
        }
        // saveOrUpdate inserts a new price list and updates one that already has an identity.
        getHibernateTemplate().saveOrUpdate(cjenik);
    }

    @Override
    public void delete(Cjenik cjenik) throws ServiceException {
        // Deleting a price list is always refused. A price list is retired through
        // deactivateCjenik, which clears its aktivno flag.
        throw new ServiceException("Forbidden!");
    }

    public void save(ArtikalCjenika artikalCjenika) throws DataAccessException {
        if (artikalCjenika == null) {
            throw new IllegalArgumentException("ArtikalCjenika ne smije biti null.");
        }
        getHibernateTemplate().saveOrUpdate(artikalCjenika);
    }

    @Override
    public void save(Collection<ArtikalCjenika> artikalCjenika) throws DataAccessException {
        // Each entry goes through save. A null element throws IllegalArgumentException after the
        // earlier entries have already been handed to saveOrUpdate.
        for (ArtikalCjenika artikalCjenik : artikalCjenika) {
            this.save(artikalCjenik);
        }
    }

    @Override
    public void deactivateCjenik(Collection<Cjenik> cjenici) throws ServiceException {
        // Clears aktivno and saves each price list in turn. A null element stops the loop, and the
        // earlier price lists stay deactivated in the session.
        for (Cjenik cjenik : cjenici) {
            if (cjenik == null) {
                throw new IllegalArgumentException("Konobar ne smije biti null.");
            }
            cjenik.setAktivno(false);
            this.getHibernateTemplate().saveOrUpdate(cjenik);
        }
    }

    @Override
    public Collection<Cjenik> findAktivneCjenikeByKasa(Kasa kasa) {
        if (kasa == null) {
            throw new IllegalArgumentException("null");
        }
        // Runs the same query as findAktivniByKasa.
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Cjenik as np where np.kasaId = ? and np.aktivno = true", kasa.getId());
    }
    @Override
    public Cjenik findByKasaSifraNaziv(Kasa kasa, String sifra, String naziv) throws ServiceException {
        // Works like findByKasaSifra but also matches the name; several matches give the first
        // with a warning.
        List<Cjenik> result = (List) getHibernateTemplate().find(
                "from hr.taltalix.pos.data.Cjenik c where c.kasaId = ?  " +
                        " and c.sifra = ? " + " and c.naziv = ? ",
                        new Object[]{kasa.getId(), sifra, naziv});
        long size = result.size();
        if (size == 1) {
            return result.get(0);
        } else if (size == 0) {
            return null;
        } else {
            // više rezultata: vraća se prvi
            LOG.warn("Pronadjeno više nacina potrosnje za šifru "+sifra+" vracena prva instanca");
            return result.get(0);
        }

    }
}
