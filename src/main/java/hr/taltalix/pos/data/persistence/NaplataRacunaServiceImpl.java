/*
 * Reads, aggregates and deletes NaplataRacuna rows keyed to a Racun by racunId, using HQL run
 * through the inherited HibernateTemplate. The query constants hold the shared base select plus
 * the count and sum aggregates, and most finders append a where clause to that base select at call
 * time. The hasNaplata, countNaplata(Racun) and findNaplacen checks all funnel into the private
 * countNaplata(Long), and findPopustPostotak calls findNaplacen before it runs its own query.
 * deleteByRacun relies on the injected DetaljNaplateService to remove each row's details before
 * the row itself, so setDetaljNaplateService must be called before it.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.DetaljNaplateService;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.NaplataRacunaService;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.ServiceException;
import hr.taltalix.pos.data.VrstaNaplate;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class NaplataRacunaServiceImpl extends AbstractService<NaplataRacuna> implements NaplataRacunaService {

    private static final String SELECT_NAPLATA_RACUNA_SQL = "from hr.taltalix.pos.data.NaplataRacuna nr";
    /**
     * Count(*) returns a single row even when the Racun has no rows, giving 0 rather than an empty
     * list.
     */
    private static final String COUNT_NAPLATA_RACUNA_SQL = "select Count(*) "
                                                           + "from hr.taltalix.pos.data.NaplataRacuna nr "
                                                           + " where nr.racunId = ?";
    /**
     * coalesce turns the null that sum produces over zero rows into 0, so findNaplaceno gets 0
     * rather than null for a Racun with no NaplataRacuna rows.
     */
    private static final String SUM_NAPLATA_RACUNA_SQL = "select coalesce(sum(nr.total), 0) "
                                                         + "from hr.taltalix.pos.data.NaplataRacuna nr "
                                                         + " where nr.racunId = ?";
    /**
     * Applies the same null-to-0 rule as the total sum, but to iznosPopust, for findPopust.
     */
    private static final String SUM_POPUST_SQL = "select coalesce(sum(nr.iznosPopust), 0) "
            + "from hr.taltalix.pos.data.NaplataRacuna nr "
            + " where nr.racunId = ?";

    /**
     * Set through the setter and used only by deleteByRacun; calling deleteByRacun before
     * injection fails on null.
     */
    private DetaljNaplateService detaljNaplateService;

    @Override
    public NaplataRacuna findById(Long id) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
        StringBuilder sqlBuilder = new StringBuilder(SELECT_NAPLATA_RACUNA_SQL);
        // The newline keeps the appended where clause apart from the alias nr in the base query.
        sqlBuilder.append("\n where nr.id = ?");
        @SuppressWarnings("unchecked")
        List<NaplataRacuna> result_list = (List) hibernateTemplate.find( sqlBuilder.toString(), id );
        return ( result_list.isEmpty() ) ? null : result_list.get( 0 );
    }

    @Override
    public List<NaplataRacuna> findByRacun(Racun racun) throws ServiceException {

        HibernateTemplate hibernateTemplate =  this.getHibernateTemplate();
        StringBuilder sqlBuilder = new StringBuilder(SELECT_NAPLATA_RACUNA_SQL);
        // There is no ordering here, unlike in findNaplataRacunaList, so the row order is left to
        // the database.
        sqlBuilder.append("\n where nr.racunId = ?");
        @SuppressWarnings("unchecked")
        List<NaplataRacuna> result = (List) hibernateTemplate.find(sqlBuilder.toString(), racun.getId() );
        return result;
    }

    @Override
    public NaplataRacuna findFirstNaplataRacuna( Racun racun ) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
        StringBuilder sqlBuilder = new StringBuilder( SELECT_NAPLATA_RACUNA_SQL );
        sqlBuilder.append("\n where nr.racunId = ?");
        // Ordering by id makes the first element the row with the lowest id, so repeated calls
        // return the same row.
        sqlBuilder.append("\n order by nr.id");
        @SuppressWarnings("unchecked")
        List<NaplataRacuna> result_list = (List) hibernateTemplate.find( sqlBuilder.toString(), racun.getId() );
        return ( result_list.isEmpty() ) ? null : result_list.get( 0 );
    }

    @Override
    public List<NaplataRacuna> findNaplataRacunaList(Long racunId) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
        StringBuilder sqlBuilder = new StringBuilder(SELECT_NAPLATA_RACUNA_SQL);
        sqlBuilder.append("\n where nr.racunId = ?");
        sqlBuilder.append("\n order by nr.id");
        @SuppressWarnings("unchecked")
        List<NaplataRacuna> naplate = (List) hibernateTemplate.find( sqlBuilder.toString(), racunId );
        return naplate;
    }

    @Override
    public List<NaplataRacuna> findNaplataRacunaList(Racun racun) throws DataAccessException {
        return this.findNaplataRacunaList( racun.getId() );
    }

    @Override
    public List<NaplataRacuna> findNaplataRacunaList(Integer godina, Integer brojRacuna) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
        // The explicit select nr is needed because, with two entities in the from clause, HQL
        // would otherwise return Object[] pairs of NaplataRacuna and Racun.
        StringBuilder sqlBuilder = new StringBuilder("select nr " + SELECT_NAPLATA_RACUNA_SQL);
        // The Racun is located by godina and redniBrojNarudzbe, so brojRacuna is matched against
        // redniBrojNarudzbe, not against an id.
        sqlBuilder.append(" , hr.taltalix.pos.data.Racun r ")
                                .append(" where nr.racunId = r.id")
                                .append("   and r.godina = ?")
                                .append("   and r.redniBrojNarudzbe = ?")
                                .append("\n order by nr.id");

        @SuppressWarnings("unchecked")
        List<NaplataRacuna> racuni = (List) hibernateTemplate.find(sqlBuilder.toString(), new Object[] { godina, brojRacuna });
        return racuni;
    }

    @Override
    public boolean hasNaplata(Long rid) throws DataAccessException {
        // Both hasNaplata overloads reduce to a count greater than zero; findNaplacen gives the
        // same answer for a Racun.
        return countNaplata(rid) > 0;
    }

    @Override
    public boolean hasNaplata(Racun racun) throws DataAccessException {
        return countNaplata( racun ) > 0;
    }

    private int countNaplata(Long rid) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
        @SuppressWarnings( "unchecked" )
        List<Object> result = (List) hibernateTemplate.find( COUNT_NAPLATA_RACUNA_SQL, rid);
        // getCountValue from the base class converts the raw aggregate to an int; an empty list
        // reads as 0.
        return result.isEmpty() ? 0 : getCountValue( result.get( 0 ) );
    }

    @Override
    public int countNaplata(Racun racun) throws DataAccessException {
         return countNaplata( racun.getId() );
    }

    @Override
    public void save(NaplataRacuna domain) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
        // Uses Hibernate save rather than saveOrUpdate, so the object is treated as new and is
        // assigned an identifier.
        hibernateTemplate.save(domain);
    }

    public void deleteByRacun(Racun racun) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
        // The list comes back in id order, so rows are removed starting from the lowest id.
        List<NaplataRacuna> naplate = findNaplataRacunaList(racun);

        for (NaplataRacuna naplata : naplate) {
            // The details of each NaplataRacuna are deleted before the row itself, so no detail is
            // left pointing at a removed row.
            detaljNaplateService.deleteByNaplataRacuna(naplata);
            hibernateTemplate.delete(naplata);
        }
    }

    @Override
    public BigDecimal findNaplaceno(Racun racun) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();

        List<Object> result = (List) hibernateTemplate.find(SUM_NAPLATA_RACUNA_SQL,
                                                             racun.getId());
        // Because of coalesce, the sum query produces one row; the cast relies on total being
        // mapped to BigDecimal.
        return result.isEmpty() ? BigDecimal.ZERO : (BigDecimal) result
                .get( 0 );
    }

    @Override
    public BigDecimal findPopustPostotak(Racun racun) throws DataAccessException {

        // A Racun with no NaplataRacuna rows returns zero at once, without running the ratio
        // query.
        if( ! this.findNaplacen( racun ) )
            return BigDecimal.ZERO;

        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();

        // The ratio is computed in the database, and rows with a null or zero total are filtered
        // out. Only the first row is used. Example: iznosPopust 5 and total 50 give 0.100000.
        // The factor 1.000000 widens the scale, as HSQLDB divides at the operands' scale.
        StringBuilder builder = new StringBuilder( "select nr.iznosPopust*1.000000BD/nr.total from hr.taltalix.pos.data.NaplataRacuna nr " );
        builder.append( " where nr.racunId = ? " );
        builder.append( " and not nr.iznosPopust is null " );
        builder.append( " and not nr.total is null " );
        builder.append( " and not nr.total = 0" );

        List<Object> result = (List) hibernateTemplate.find(builder.toString(), racun.getId());
        // The value is rescaled to six places with half-up rounding, so a raw 0.3333333 becomes
        // 0.333333 and 0.25 becomes 0.250000.
        return result.isEmpty() ? BigDecimal.ZERO : (((BigDecimal) result.get(0)).setScale( 6, BigDecimal.ROUND_HALF_UP) );
    }

    @Override
    public BigDecimal findPopust(Racun racun) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();

        List<Object> result = (List) hibernateTemplate.find(SUM_POPUST_SQL,
                                                             racun.getId());
        // The result is the sum of iznosPopust across all rows of the Racun; amounts of 5 and 2.50
        // give 7.50.
        return result.isEmpty() ? BigDecimal.ZERO : (BigDecimal) result
                                                                  .get( 0 );
    }

    @Override
    public boolean findNaplacen(Racun racun) throws DataAccessException {
        // True when at least one NaplataRacuna row exists for the Racun; findPopustPostotak
        // depends on this check.
        return countNaplata( racun ) > 0;
    }

    @Override
    public Integer findPluginTip(Racun racun) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();

        // pluginTip is reached through the CjenikVrstaNaplate row that cjenikVrstaNaplateId refers
        // to.
        StringBuilder builder = new StringBuilder( " select cvn.vrstaNaplate.pluginTip ");
        builder.append( "from hr.taltalix.pos.data.NaplataRacuna nr" )
                .append(" , hr.taltalix.pos.data.CjenikVrstaNaplate cvn ")
                .append(" where nr.racunId = ?")
                .append(" and nr.cjenikVrstaNaplateId = cvn.id" );

        List<Object> result = (List) hibernateTemplate.find(builder.toString(), racun.getId());
        // When a Racun has several rows, only the first type is returned, and with no order by,
        // which row comes first is not fixed; the result is null when nothing matches.
        return result.isEmpty() ? null : (Integer) result.get(0);
    }

   public VrstaNaplate findVrstaNaplate(Racun racun) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();

        // Uses the same join as findPluginTip but returns the whole VrstaNaplate entity.
        StringBuilder builder = new StringBuilder( " select cvn.vrstaNaplate ");
        builder.append( "from hr.taltalix.pos.data.NaplataRacuna nr" )
                .append(" , hr.taltalix.pos.data.CjenikVrstaNaplate cvn ")
                .append(" where nr.racunId = ?")
                .append(" and nr.cjenikVrstaNaplateId = cvn.id" );

        List<Object> result = (List) hibernateTemplate.find(builder.toString(), racun.getId());
        return result.isEmpty() ? null : (VrstaNaplate) result.get(0);
    }

    public VrstaNaplate findVrstaNaplate(NaplataRacuna naplataRacuna) throws DataAccessException {
        HibernateTemplate hibernateTemplate = this.getHibernateTemplate();

        StringBuilder builder = new StringBuilder( " select cvn.vrstaNaplate ");
        builder.append( "from hr.taltalix.pos.data.NaplataRacuna nr" )
                .append(" , hr.taltalix.pos.data.CjenikVrstaNaplate cvn ")
                .append(" where nr.id = ?")
                .append(" and nr.cjenikVrstaNaplateId = cvn.id" );

        List<Object> result = (List) hibernateTemplate.find(builder.toString(), naplataRacuna.getId());
        return result.isEmpty() ? null : (VrstaNaplate) result.get(0);
    }


    public void setDetaljNaplateService(DetaljNaplateService detaljNaplateService) {
        this.detaljNaplateService = detaljNaplateService;
    }

}
