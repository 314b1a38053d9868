/*
 * Finds the lowest and highest receipt sequence number (redniBrojRacuna) issued by one register
 * within a date range. Both public finders delegate to a single query builder and differ only in
 * the aggregate function spliced into the HQL. Subclasses can override getDatumAttribute to choose
 * which Racun date property the range is applied to.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.data.ServiceException;
import hr.taltalix.pos.data.Kasa;

import java.util.Date;

public abstract class AbstractIzvjestajDataService<T> extends AbstractService<T> {
    private static final String MIN = "min";
    private static final String MAX = "max";
    private static final String DATUM = "datum";

    public Integer findPocetniRacunRedniBroj(Kasa kasa, Date datumOd, Date datumDo) throws ServiceException {
        return findAgregateRedniBrojRacuna(kasa, datumOd, datumDo, MIN);
    }

    public Integer findZavrsniRacunRedniBroj(Kasa kasa, Date datumOd, Date datumDo) throws ServiceException {
        return findAgregateRedniBrojRacuna(kasa, datumOd, datumDo, MAX);
    }

    /**
     * agregat is concatenated into the query text rather than bound, so it must be an HQL
     * aggregate name; this class only passes "min" or "max".
     */
    protected Integer findAgregateRedniBrojRacuna(Kasa kasa, Date datumOd, Date datumDo, String agregat) {
        final StringBuilder query = new StringBuilder(" select ");
        query.append(agregat).append("(r.redniBrojRacuna) ");
        query.append(" from hr.taltalix.pos.data.Racun r ");
        query.append(" where r.kasaId = ? ");
        // between is inclusive at both ends, so receipts stamped exactly at datumOd or datumDo are
        // counted.
        query.append(" and r.").append(getDatumAttribute()).append(" between ? and ?  ");
        // An aggregate over no matching rows still yields one row holding null, so get(0) does not
        // fail on an empty range.
        query.append(" and not r.redniBrojRacuna is null ");
        return getCountValue(getHibernateTemplate().find(query.toString(), new Object[]{
                kasa.getId(),
                datumOd,
                datumDo
        })
                .get(0));
    }

    protected String getDatumAttribute() {
        return DATUM;
    }
}
