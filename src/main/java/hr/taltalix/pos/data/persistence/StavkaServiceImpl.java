/*
 * Reads and writes Stavka rows through Hibernate, mostly keyed by racunId, and often limited to
 * rows whose stornoId is null. The count-based checks start from COUNT_STAVKA_LIST_SQL, append
 * further and-clauses, and several of them compare a filtered count against countValidneStavke to
 * decide whether every such row meets a condition. Lookups return the first match or null. Writes
 * go through saveOrUpdate, delete, deleteAll, and one bulk HQL delete. The only shared state is
 * the three static query strings.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.PovratnaNaknada;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.ServiceException;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.springframework.dao.DataAccessException;

public class StavkaServiceImpl extends AbstractService<Stavka> implements StavkaService {

    /**
     * This query returns the highest redniBroj for one racunId; findNextRedniBroj uses it.
     */
    private static final String MAX_STAVKA_BROJ_SQL = "Select Max(s.redniBroj)"
            + " from hr.taltalix.pos.data.Stavka s where s.racunId = ?";
    /**
     * The base count query ends inside a where clause, so callers extend it by appending "and"
     * conditions.
     */
    private static final String COUNT_STAVKA_LIST_SQL = "Select Count(*)"
            + " from hr.taltalix.pos.data.Stavka s where s.racunId = ?";
    /**
     * The base select has no where clause; each caller appends " where ..." itself.
     */
    private static final String SELECT_STAVKA_LIST_SQL = "from hr.taltalix.pos.data.Stavka s";

    @SuppressWarnings({"unchecked"})
    @Override
    public Stavka findById(Long id) throws DataAccessException {
        // A null id is rejected before any query runs.
        if (null == id) {
            throw new IllegalArgumentException("id == null");
        }
        List list = getHibernateTemplate().find(
                SELECT_STAVKA_LIST_SQL
                + " where s.id = ?",
                id);

        return list.isEmpty() ? null : (Stavka) list.get(0);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public List<Stavka> findByRacun(Racun racun) throws ServiceException {
        return (List) getHibernateTemplate().find(SELECT_STAVKA_LIST_SQL
                + " where s.racunId = ?",
                racun.getId());
    }

    /**
     * Unlike the other lookups, this one binds the racun entity itself (r = ?) instead of
     * racunId.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public Stavka find(Racun racun, int redniBroj) throws hr.taltalix.common.data.ServiceException {

        // Only the first row is returned, even if several rows share this redniBroj within the
        // Racun.
        List list = getHibernateTemplate().find(SELECT_STAVKA_LIST_SQL
                + " where s.racunId in (select r.id from hr.taltalix.pos.data.Racun r where r = ?)"
                + "   and s.redniBroj = ?",
                new Object[]{racun, redniBroj});

        return list.isEmpty() ? null : (Stavka) list.get(0);
    }

    @Override
    public Stavka find(Racun racun, Stavka stavka) throws DataAccessException {
        // This delegates using racun.getId(), so a Racun without an id triggers the
        // IllegalArgumentException in the Long overload.
        return find(racun.getId(), stavka);
    }


    @SuppressWarnings({"unchecked"})
    @Override
    public Stavka find(Long racunId, Stavka stavka) throws DataAccessException {
        if (null == racunId) {
            throw new IllegalArgumentException("Racun == null!");
        }
        if (null == stavka) {
            throw new IllegalArgumentException("Stavka == null!");
        }
        // Only negative values are rejected, so a redniBroj of zero is still looked up.
        if (stavka.getRedniBroj() < 0) {
            throw new IllegalArgumentException("Stavka < 0!");
        }

        // Parameters follow placeholder order: redniBroj first, then racunId.
        List list = getHibernateTemplate().find(
                SELECT_STAVKA_LIST_SQL
                + " where s.redniBroj = ?"
                + " and s.racunId = ?",
                new Object[]{stavka.getRedniBroj(), racunId});

        return list.isEmpty() ? null : (Stavka) list.get(0);
    }

    /**
     * The next number is max(redniBroj) + 1. For example, existing items numbered 1, 2 and 5 give
     * 6. A Racun with no items yields a null max, which returns 1, as does a non-positive max.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public int findNextRedniBroj(Racun racun) throws DataAccessException {
        List list = getHibernateTemplate().find(MAX_STAVKA_BROJ_SQL, racun.getId());
        if (list.isEmpty()) {
            return 1;
        }
        Integer lastBroj = (Integer) list.get(0);
        if (null == lastBroj || lastBroj <= 0) {
            return 1;
        }
        return (lastBroj + 1);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public List<Stavka> findAll(Racun racun) throws DataAccessException {
        return (List) getHibernateTemplate().find(SELECT_STAVKA_LIST_SQL
                + " where s.racunId = ?",
                racun.getId());
    }

    /**
     * The subquery selects every Racun matching kasaId, godina and redniBrojNarudzbe, so items
     * from all such Racun rows come back in one list.
     */
    @Override
    public List<Stavka> getStavke(Long kasaId, Integer godina, Integer redniBrojNarudzbe) throws DataAccessException {
        return (List) getHibernateTemplate().find(SELECT_STAVKA_LIST_SQL
                + " where s.racunId in (select r.id from hr.taltalix.pos.data.Racun r where r.kasaId = ?"
                + " and r.godina = ?"
                + " and r.redniBrojNarudzbe = ?)",
                new Object[]{kasaId, godina, redniBrojNarudzbe});
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public List<Stavka> findValidneStavke(Racun racun) throws ServiceException {
        // The "\n" only separates the text; the added condition keeps rows whose stornoId is null.
        return (List) getHibernateTemplate().find(SELECT_STAVKA_LIST_SQL
                + " where s.racunId = ?"
                + "\n and s.stornoId is null",
                racun.getId());
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public List<Stavka> findIznosDependent(Racun racun) throws DataAccessException {
        // Only items whose ArtikalCjenika refers to an artikal with postotakRacuna set to true are
        // returned, with no stornoId filter.
        return (List) getHibernateTemplate().find("select s "
                + "from hr.taltalix.pos.data.Stavka s"
                + " , hr.taltalix.pos.data.ArtikalCjenika ac "
                + " where ac.id = s.artikalCjenikaId "
                + "   and s.racunId = ?"
                + "   and ac.artikal.postotakRacuna = true ",
                racun.getId());
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public List<Stavka> findNebonirane(Kasa kasa, Konobar konobar, Date datum) throws DataAccessException {
        // This query selects items not yet marked poslanaNarudzba on Racun rows for the kasa,
        // konobar and date, with no filter on stornoId or redniBrojRacuna.
        return (List) getHibernateTemplate().find("select s from hr.taltalix.pos.data.Stavka s, "
                + "\n hr.taltalix.pos.data.Racun r "
                + "\n where s.racunId = r.id"
                + "\n   and r.kasaId = ? "
                + "\n   and r.konobarId = ? "
                + "\n   and r.datum = ? "
                + "\n   and s.poslanaNarudzba = false",
                new Object[]{kasa.getId(), konobar.getId(), datum});
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public List<Stavka> find(Collection<Stavka> bindStavkeList) throws DataAccessException {
        // Each entry is looked up again by racunId and redniBroj. The HashSet drops equal results
        // and collapses all not-found nulls into one null element, and the returned list has no
        // defined order.
        Set<Stavka> resultList = new HashSet<Stavka>();
        for (Stavka stavka : bindStavkeList) {
            resultList.add(find(stavka.getRacunId(), stavka));
        }
        return new LinkedList<Stavka>(resultList);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public boolean findContainsStavke(Racun racun) throws DataAccessException {

        List list = getHibernateTemplate().find(COUNT_STAVKA_LIST_SQL,
                racun.getId());

        // An empty result counts as having no items.
        return !list.isEmpty() ? (getCountValue(list.get(0)) > 0) : false;
    }

    @Override
    public boolean findHasValidneStavke(Racun racun) throws DataAccessException {
        return countValidneStavke(racun) > 0;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public int countValidneStavke(Racun racun) throws DataAccessException {

        StringBuilder sql = new StringBuilder(COUNT_STAVKA_LIST_SQL);
        sql.append("\n and s.stornoId is null");

        List list = getHibernateTemplate().find(sql.toString(),
                racun.getId());

        return !list.isEmpty() ? getCountValue(list.get(0)) : 0;
    }

    @SuppressWarnings({"unchecked"})
    public boolean findValidneStavkeSadrze(Racun racun, Collection<Stavka> stavke) throws DataAccessException {
        // An empty collection is trivially contained, so the method returns true without a query.
        if (stavke.isEmpty()) return true;

        StringBuilder sql = new StringBuilder(COUNT_STAVKA_LIST_SQL);
        List params = new LinkedList();
        params.add(racun.getId());

        sql.append("\n and s.stornoId is null");
        sql.append(" and s.id in (");

        // This loop adds one placeholder per item and binds each item's id after the racunId. For
        // example, three items give "s.id in (?, ?, ?)" with parameters [racunId, id1, id2, id3].
        for (int i = 0, size = stavke.size(); i < size; i++) {
            Stavka stavka = (Stavka) stavke.toArray()[i];
            params.add(stavka.getId());
            sql.append("?");
            if (i + 1 < size) {
                sql.append(", ");
            }
        }

        sql.append(")");

        // Parameters are copied into a Long[], so the racun id and every stavka id must be Long
        // values, or toArray throws ArrayStoreException.
        List list = getHibernateTemplate().find(sql.toString(),
                params.toArray(new Long[params.size()]));

        // The result is true only if every given id is found among this Racun's rows with a null
        // stornoId. Repeated ids in a list make the count smaller than the size, which gives
        // false.
        return !list.isEmpty() ? getCountValue(list.get(0)) == stavke.size() : false;
    }

    /**
     * This counts non-storno items whose ArtikalCjenika is aktivno and compares the count with
     * countValidneStavke, using two queries. A Racun with no such items gives 0 == 0, which is
     * true.
     */
    @Override
    public boolean findIsAllArtikliAktivni(Racun racun) throws DataAccessException {

        StringBuilder sql = new StringBuilder(" select Count(*) ");
        sql.append("from hr.taltalix.pos.data.Stavka s");
        sql.append(" , hr.taltalix.pos.data.ArtikalCjenika ac1 ");
        sql.append(" where s.artikalCjenikaId = ac1.id ");
        sql.append("   and s.racunId = ?");
        sql.append("   and s.stornoId is null");
        sql.append("   and ac1.aktivno = true ");

        List list = getHibernateTemplate().find(sql.toString(), racun.getId());

        return (!list.isEmpty() ? getCountValue(list.get(0)) : 0) == countValidneStavke(racun);
    }

    /**
     * The naplaceno flag switches between Racun rows with and without a redniBrojRacuna. Only
     * items with negative kolicina are returned, and both bounds are bound as java.sql.Date
     * values.
     */
    @Override
    public List<Stavka> findAllStorno(Kasa kasa, Date datumOd, Date datumDo, boolean naplaceno) throws ServiceException {

        StringBuilder sql = new StringBuilder(" select s ");
        sql.append("from hr.taltalix.pos.data.Stavka s");
        sql.append(" , hr.taltalix.pos.data.Racun r ");
        sql.append(" where r.id = s.racunId ");
        sql.append("   and r.kasaId = ?");
        sql.append("   and r.datum between ? and ?");
        if (naplaceno) {
            sql.append("   and not r.redniBrojRacuna is null");
        } else {
            sql.append("   and r.redniBrojRacuna is null");
        }
        sql.append("   and s.kolicina < 0");

        return (List) getHibernateTemplate().find(sql.toString(), new Object[]{kasa.getId(), new java.sql.Date(datumOd.getTime()), new java.sql.Date(datumDo.getTime())});
    }

    /**
     * The result is true when every non-storno item's artikal is among the cjenik's active
     * ArtikalCjenika artikli. For example, three valid items with two matching give 2 != 3, which
     * returns false.
     */
    @Override
    public boolean findCjenikSadrziSveArtikle(Racun racun, Cjenik cjenik) throws DataAccessException {

        StringBuilder sql = new StringBuilder(" select Count(*) ");
        sql.append("from hr.taltalix.pos.data.Stavka s");
        sql.append(" , hr.taltalix.pos.data.ArtikalCjenika ac1 ");
        sql.append(" where s.artikalCjenikaId = ac1.id ");
        sql.append("   and s.racunId = ?");
        sql.append("   and s.stornoId is null");
        sql.append("   and ac1.artikal.id in ");
        sql.append(" (select ac.artikal.id from hr.taltalix.pos.data.ArtikalCjenika ac ");
        sql.append(" where ac.cjenikId = ? and ac.aktivno = true)");

        List list = getHibernateTemplate().find(sql.toString(), new Object[]{racun.getId(), cjenik.getId()});

        return (!list.isEmpty() ? getCountValue(list.get(0)) : 0) == countValidneStavke(racun);
    }

    @Override
    public boolean isDeletable(Stavka stavka) throws DataAccessException {
        // The decision uses the stored row reloaded by id, not the poslanaNarudzba flag on the
        // passed object.
        return !findById(stavka.getId()).isPoslanaNarudzba();
    }

    @Override
    public void saveAll(List<Stavka> stavkeList) throws DataAccessException {
        // Each entity gets its own saveOrUpdate call, in list order.
        for (Object entity : stavkeList) getHibernateTemplate().saveOrUpdate(entity);
    }

    @Override
    public void save(Stavka stavka) throws DataAccessException {
        getHibernateTemplate().saveOrUpdate(stavka);
    }

    @Override
    public void deleteStavka(Stavka stavka) throws DataAccessException {
        getHibernateTemplate().delete(stavka);
    }

    @Override
    public void deleteAll(Collection<Stavka> stavkeList) throws DataAccessException {
        getHibernateTemplate().deleteAll(stavkeList);
    }

    @Override
    public void deleteValidneStavke(Racun racun) throws DataAccessException {

        // This runs as a single bulk statement, so Stavka objects already loaded in the session
        // keep their state, and entity-level cascades are not applied.
        StringBuilder sql = new StringBuilder("delete hr.taltalix.pos.data.Stavka s ");
        sql.append(" where s.racunId = ?");
        sql.append("\n and s.stornoId is null");

        getHibernateTemplate().bulkUpdate(sql.toString(), racun.getId());
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public List<Stavka> findStavkeZaFiskalPorez(Racun racun) throws ServiceException {

        // The constructor projection carries only the five amount and rate fields, for non-storno
        // items whose PoreznaIsporuka szmpSifra is one of the listed codes.
        StringBuilder sql = new StringBuilder(" select new hr.taltalix.pos.data.Stavka(");
        sql.append(" s.iznos, s.iznosPdv,s.iznosPpot, s.stopaPdv, s.stopaPpot)");
        sql.append(" from hr.taltalix.pos.data.Stavka s, hr.taltalix.pos.data.PoreznaIsporuka pi ");
        sql.append(" where s.racunId = ?");
        sql.append("\n and s.stornoId is null");
        sql.append("\n and s.poreznaIsporukaId = pi.id");
        sql.append("\n and pi.szmpSifra in (20,30,40,50)");

        return (List) getHibernateTemplate().find(sql.toString(), racun.getId());
    }

    @Override
    public PovratnaNaknada findPovratnaNaknada(Racun racun) throws ServiceException {

        // This query sums kolicina per distinct iznosPovratnaNaknada. Items all at one amount give
        // one row, while two different amounts give two rows and the exception below. No items
        // gives an empty PovratnaNaknada.
        StringBuilder sql = new StringBuilder("select new hr.taltalix.pos.data.PovratnaNaknada(sum(s.kolicina), s.iznosPovratnaNaknada) from hr.taltalix.pos.data.Stavka s ");
        sql.append(" where s.racunId = ?");
        sql.append("\n and s.iznosPovratnaNaknada > 0");
        sql.append("\n Group by s.iznosPovratnaNaknada");

        List list = getHibernateTemplate().find(sql.toString(), racun.getId());

        if (list.size() > 1) {
            throw new ServiceException("Postoji više povratnih naknada!");
        }
        return list.isEmpty() ? new PovratnaNaknada() : (PovratnaNaknada) list.get(0);
    }
}
