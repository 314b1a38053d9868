/*
 * Builds a day-by-day turnover summary for one register. Numbered receipts are filtered by a date
 * range and a time-of-day window, grouped by calendar day, and each group becomes an
 * AnalizaPrometa holding the latest timestamp, receipt count, guest total and amount total. The
 * time-of-day window is compared as seconds since midnight, computed in HQL for each receipt and
 * in Java by getSeconds for the bounds, so both formulas must stay identical.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.utilities.UtilitiesDate;
import hr.taltalix.pos.data.AnalizaPrometa;
import hr.taltalix.pos.data.Kasa;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnalizaPrometaDataServiceImpl extends AbstractService<AnalizaPrometa> implements AnalizaPrometaDataService {
    public List<AnalizaPrometa> findByRazdobljePeriod(Kasa kasa, Date datumOd, Date datumDo, Date vrijemeOd, Date vrijemeDo) {
        final StringBuilder query = new StringBuilder("select new hr.taltalix.pos.data.AnalizaPrometa(max(r.datumVrijeme) as datum, count(*) as brojRacuna, sum(r.brojGostiju) as brojGostiju, sum(r.total) as iznos) ");
        query.append("   from hr.taltalix.pos.data.Racun r ");
        query.append("   where r.kasaId = ? ");
        query.append("    and r.datumVrijeme between ? and ? ");
        // For example, 08:30:15 gives 15 + 30*60 + 8*3600 = 30615. Because between needs low <=
        // high, a window that crosses midnight, such as 22:00 to 02:00, matches nothing.
        query.append("    and (second(r.datumVrijeme)+(minute(r.datumVrijeme)*60)+(hour(r.datumVrijeme)*3600)) between ? and ? ");
        query.append("    and not r.datumVrijeme is null ");
        query.append("    and not r.redniBrojRacuna is null ");
        // Grouping on year, month and day gives one row per calendar day, and the order by lists
        // the days in ascending order.
        query.append(" group by year(r.datumVrijeme), month(r.datumVrijeme), day(r.datumVrijeme) ");
        query.append(" order by year(r.datumVrijeme), month(r.datumVrijeme), day(r.datumVrijeme) ");
        return (List) getHibernateTemplate().find(query.toString(), new Object[]{
                kasa.getId(),
                new java.sql.Date(datumOd.getTime()),
                new java.sql.Date(setDateTimeToMidnight(datumDo).getTime()),
                getSeconds(vrijemeOd),
                getSeconds(vrijemeDo)
        });
    }

    /**
     * HOUR_OF_DAY (0 to 23) matches HQL hour(), so 14:05:00 gives 50400 + 300 = 50700.
     */
    private int getSeconds(Date vrijeme) {
        return UtilitiesDate.get(vrijeme, Calendar.SECOND)
                + UtilitiesDate.get(vrijeme, Calendar.MINUTE)*60
                + UtilitiesDate.get(vrijeme, Calendar.HOUR_OF_DAY)*3600;
    }

    /**
     * The lenient Calendar rolls hour 24 over to 00 of the next day, so the upper bound covers all
     * of datumDo, e.g. 15:42:30 on day D becomes 00:00:00 on day D+1.
     */
    private Date setDateTimeToMidnight(Date datum) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(datum);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
