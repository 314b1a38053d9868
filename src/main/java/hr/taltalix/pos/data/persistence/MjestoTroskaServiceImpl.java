/*
 * Looks up and stores MjestoTroska records through the inherited HibernateTemplate, each query
 * being HQL with positional ? parameters filled in order from an Object array or a single value.
 * Most finders filter on the register id taken from kasa.getId(), and the single-record finders
 * return the first row or null instead of throwing. findFromStavke and findContainsStavka reach a
 * MjestoTroska only indirectly, by joining Stavka to ArtikalCjenika on artikalCjenikaId. Saving
 * goes through saveOrUpdate, while every delete call is refused with a ServiceException.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.MjestoTroska;
import hr.taltalix.pos.data.MjestoTroskaService;
import hr.taltalix.pos.data.ServiceException;
import hr.taltalix.pos.data.Stavka;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;

public class MjestoTroskaServiceImpl extends AbstractService<MjestoTroska> implements MjestoTroskaService {

    /**
     * Shared by all instances and used only to warn when findByKasaSifra finds more than one
     * match.
     */
    final static Logger logger = Logger.getLogger(MjestoTroskaServiceImpl.class.getName());

    @Override
    public Collection findAll() throws DataAccessException {
        // Returns every MjestoTroska row, active or not, with no register filter and no ordering.
        return this.getHibernateTemplate().find("from hr.taltalix.pos.data.MjestoTroska");
    }

    @Override
    public Collection<MjestoTroska> findAktivniByKasa(Kasa kasa) throws ServiceException {
        // Unlike findByKasa(kasa, true), the active flag is written into the query as a literal,
        // so only the register id is bound; kasa must not be null, since getId() is called on it.
        return (List) this.getHibernateTemplate().find("from hr.taltalix.pos.data.MjestoTroska as t where t.kasaId = ? and t.aktivno = true",
            new Object[] { kasa.getId() });
    }

    public List<MjestoTroska> findFromStavke(Collection<Stavka> stavke) throws ServiceException {

        // Selects the distinct ac.mjestoTroska values of the ArtikalCjenika rows that the given
        // Stavka rows point to, so several items sharing one cost centre yield it only once.
        StringBuilder builder = new StringBuilder("select distinct ac.mjestoTroska ")
                                .append("from hr.taltalix.pos.data.ArtikalCjenika as ac ");
        builder.append(" , hr.taltalix.pos.data.Stavka as s ")
               .append(" where s.artikalCjenikaId = ac.id");
        builder.append("   and s.id in (");

        // The IN list gets one ? per item and params gets one id in the same order, so
        // placeholders and bound values line up; for three items the clause reads s.id in (?, ?,
        // ?).
        List<Long> params = new LinkedList<Long>();
        int i = 0;
        for( Stavka s : stavke ) {
            params.add( s.getId() );
            builder.append("?");
            i++;
            // i counts the placeholders appended so far, and the separator is written only while
            // more items follow, so no trailing comma is left.
            if ( i < stavke.size() )
                builder.append(", ");
        }
        builder.append(")");

        return (List) this.getHibernateTemplate().find(builder.toString(), params.toArray(new Long[params.size()]) );
    }

    /* (non-Javadoc)
     * @see hr.taltalix.pos.data.MjestoTroskaService#findContainsStavka(hr.taltalix.pos.data.MjestoTroska, hr.taltalix.pos.data.Stavka)
     */
    @Override
    public boolean findContainsStavka(MjestoTroska mjestoTroska, Stavka stavka) throws ServiceException {

        // Only the id of the linked MjestoTroska is selected, because all that follows is an id
        // comparison.
        StringBuilder builder = new StringBuilder("select distinct ac.mjestoTroska.id ")
                                .append("from hr.taltalix.pos.data.ArtikalCjenika as ac ");
        builder.append(" , hr.taltalix.pos.data.Stavka as s ")
                .append(" where s.artikalCjenikaId = ac.id");
        builder.append("   and s.id = ?");

        List result = this.getHibernateTemplate().find(builder.toString(), stavka.getId());
        // An item with no matching ArtikalCjenika row gives an empty result and counts as not
        // belonging to the given cost centre.
        if ( result.isEmpty() )
            return false;
        // Only the first row is compared: a result of 7 with mjestoTroska id 7 returns true, while
        // id 8 returns false.
        return ((Long)result.get(0)).equals( mjestoTroska.getId() );
    }

    @Override
    public MjestoTroska findById(Long id) throws ServiceException {
        List<MjestoTroska> result_list = (List<MjestoTroska>) this.getHibernateTemplate().find("from hr.taltalix.pos.data.MjestoTroska o where o.id = ?",
            new Object[] { id });
        // A missing id yields null rather than an exception, so callers must check the result.
        if (result_list.isEmpty()) {
            return null;
        } else {
            return result_list.get(0);
        }
    }

    @Override
    public List<MjestoTroska> findByKasa(Kasa kasa) throws DataAccessException {
        return (List<MjestoTroska>) this.getHibernateTemplate().find("from hr.taltalix.pos.data.MjestoTroska as t where t.kasaId = ?",
            new Object[] { kasa.getId() });
    }

    @Override
    public List<MjestoTroska> findByKasa(Kasa kasa, boolean aktivno) throws ServiceException {
        // The flag passes through convertBoolean before binding, so active and inactive records
        // can be listed with the same query.
        return (List<MjestoTroska>) this.getHibernateTemplate().find("from hr.taltalix.pos.data.MjestoTroska as t where t.kasaId = ? and t.aktivno = ? ",
            new Object[] { kasa.getId(), convertBoolean(aktivno) });
    }

    @Override
    public MjestoTroska findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException {
        // A null register is rejected up front rather than failing inside kasa.getId().
        if ( null == kasa )
            throw new IllegalArgumentException("Kasa == null");
        List<MjestoTroska> result_list = (List<MjestoTroska>) this.getHibernateTemplate().find(
            "from hr.taltalix.pos.data.MjestoTroska t where t.kasaId = ?   and t.sifra = ?", new Object[] { kasa.getId(), sifra });
        // Zero matches give null and one match is returned directly; when a sifra is duplicated
        // for the same register, the first row is returned after a warning, and the query has no
        // ordering, so which row that is is not fixed.
        long size = result_list.size();
        if ( size == 1L )
            return result_list.get( 0 );
        if ( size == 0L )
            return null;

        logger.warning("Pronadjeno više mjesto troska za šifru " + sifra + " vracena prva instanca");
        return result_list.get( 0 );
    }

    @Override
    public boolean isIspisNarudzbe(Kasa kasa, String sifra) throws ServiceException {
        if ( null == kasa )
            throw new IllegalArgumentException("Kasa == null");
        List<Boolean> result_list = (List<Boolean>) this.getHibernateTemplate().find(
            "select t.ispisNarudzbe from hr.taltalix.pos.data.MjestoTroska t where t.kasaId = ?   and t.sifra = ?",
            new Object[] { kasa.getId(), sifra });

        // A sifra with no record for this register is treated as not printing orders, so the
        // method returns false.
        if ( result_list.isEmpty() )
            return false;

        return result_list.get(0);
    }

    public MjestoTroska findByGasId( Kasa kasa, Long gasId ) throws ServiceException {

        List<MjestoTroska> list = (List) this.getHibernateTemplate().find(
                 "from hr.taltalix.pos.data.MjestoTroska as t where t.kasaId = ? and t.gasId = ?",
                 new Object[] {kasa.getId(), gasId } );
        // Returns the first match or null; unlike findByKasaSifra, no warning is logged when
        // several records share the gasId.
        return null != list && !list.isEmpty() ? list.get(0) : null;
    }

    @Override
    public void delete(MjestoTroska domain) throws ServiceException {
        // Every delete call fails with ServiceException, so MjestoTroska rows can only be added or
        // changed through this service.
        throw new ServiceException("Forbidden!");
    }

    @Override
    public void save(MjestoTroska mjestoTroska) throws DataAccessException {
        // Null is rejected before reaching Hibernate; saveOrUpdate then inserts or updates
        // depending on how Hibernate sees the identifier.
        if (mjestoTroska == null) {
            throw new IllegalArgumentException("MjestoTroska ne smije biti null.");
        }
        this.getHibernateTemplate().saveOrUpdate(mjestoTroska);
    }
}
