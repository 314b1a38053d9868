/*
 * Report query that returns day-by-day turnover rows for one kasa.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.AnalizaPrometa;
import hr.taltalix.pos.data.Kasa;

import java.util.Date;
import java.util.List;

/**
 * Izvještaj: analiza prometa po danima.
 */
public interface AnalizaPrometaDataService {

    /**
     * Dates and clock times are bounded by separate pairs, datumOd to datumDo and vrijemeOd to
     * vrijemeDo.
     */
    List<AnalizaPrometa> findByRazdobljePeriod(Kasa kasa, Date datumOd, Date datumDo, Date vrijemeOd, Date vrijemeDo);
}
