/*
 * Writes POS log entries one by one or in bulk, and reads them by date interval, optionally
 * narrowed to a kasa and to a LogType (OPERA_RACUNI or PROTEL).
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Log;
import hr.taltalix.pos.data.LogType;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * POS log.
 */
public interface PosLogService {

    void save(Log log);

    void saveAll(Collection<Log> logs);

    List<Log> findByKasaAndDateInterval(Kasa kasa, Date from, Date to);

    List<Log> findByKasaDateAndLogType(Kasa kasa, Date from, Date to, LogType logType);

    List<Log> findAllByDateAndLogType(Date from, Date to, LogType logType);

    List<Log> findAllByDateInterval(Date from, Date to);

    /**
     * Covers a single day and narrows by konobar and zaposlenik given as text, not as Konobar
     * objects.
     */
    List<Log> findByKasaNazivTypeKonobarForDay(Kasa kasa, String konobar, String zaposlenik, LogType logType, Date date);
}
