/*
 * Stores log entries (Log) and reads them back by date range, optionally narrowed to a register, a
 * log type, or a register, day and waiter and employee names. Each Date argument is wrapped as
 * java.sql.Date from its millisecond value before binding. Log types are compared by their
 * toString form against the tip column.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Log;
import hr.taltalix.pos.data.LogType;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PosLogServiceImpl extends AbstractService<Log> implements PosLogService {
    @Override
    public void save(Log log) {
        getHibernateTemplate().saveOrUpdate(log);
    }

    public void saveAll(Collection<Log> logs) {
        // Each entry is passed to saveOrUpdate one at a time, so a null collection throws
        // NullPointerException.
        for (Object entity : logs) getHibernateTemplate().saveOrUpdate(entity);
    }

    public List<Log> findByKasaAndDateInterval(Kasa kasa, Date from, Date to) {
        // The between test includes both bounds, so with from and to on the same day, that day's
        // entries match when unosDatum holds plain dates. A null date throws NullPointerException
        // at getTime.
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Log as log where log.idKase = ? and log.unosDatum between ? and ?",
                new Object[]{
                        kasa.getId(),
                        new java.sql.Date(from.getTime()),
                        new java.sql.Date(to.getTime())
                });
    }

    public List<Log> findByKasaDateAndLogType(Kasa kasa, Date from, Date to, LogType logType) {
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Log as log where log.idKase = ? and log.unosDatum between ? and ? and log.tip = ?",
                new Object[]{
                        kasa.getId(),
                        new java.sql.Date(from.getTime()),
                        new java.sql.Date(to.getTime()),
                        logType.toString()
                });
    }

    public List<Log> findAllByDateAndLogType(Date from, Date to, LogType logType) {
        // Unlike the register variants, this query spans every register.
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Log as log where log.unosDatum between ? and ? and log.tip = ?",
                new Object[]{
                        new java.sql.Date(from.getTime()),
                        new java.sql.Date(to.getTime()),
                        logType.toString()
                });

    }

    public List<Log> findAllByDateInterval(Date from, Date to) {
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Log as log where log.unosDatum between ? and ?",
                new Object[]{
                        new java.sql.Date(from.getTime()),
                        new java.sql.Date(to.getTime())
                }
        );
    }

    public List<Log> findByKasaNazivTypeKonobarForDay(Kasa kasa, String konobar, String zaposlenik, LogType logType, Date date) {
        // unosDatum must equal the given date exactly. konobar binds to nazivKonobara and
        // zaposlenik to naziv, and a null name matches no row, because SQL equality with null is
        // never true.
        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.Log as log where log.idKase = ? and log.unosDatum = ? and log.nazivKonobara = ? and log.naziv = ? and log.tip = ? ",
                new Object[]{
                        kasa.getId(),
                        new java.sql.Date(date.getTime()),
                        konobar,
                        zaposlenik,
                        logType.toString()
                }
        );
    }

}
