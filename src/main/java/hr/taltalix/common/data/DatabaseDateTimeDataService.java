/*
 * Picks one of two injected DateTimeDataService implementations on first use and forwards every
 * call to it. getDelegate compares the current JDBC driver with the Oracle driver. The choice is
 * cached in delegate and never revisited, so both setters must run before the first getDate or
 * isEqualToLocal call.
 */
package hr.taltalix.common.data;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.common.jdbc.DbUtil;

import java.util.Date;

public class DatabaseDateTimeDataService implements DateTimeDataService {
    private DateTimeDataService delegate;
    private DateTimeDataService oracleDateTimeDataService;
    private DateTimeDataService localDateTimeDataService;

    public Date getDate() {
        return getDelegate().getDate();
    }

    public boolean isEqualToLocal() {
        return getDelegate().isEqualToLocal();
    }

    private DateTimeDataService getDelegate() {
        if (null == delegate) {
            // Any driver other than the Oracle one selects the local service.
            if (Database.ORACLE.getDriver().equals(DbUtil.getDriver())) {
                delegate = oracleDateTimeDataService;
            } else {
                delegate = localDateTimeDataService;
            }
        }
        return delegate;
    }

    public void setLocalDateTimeDataService(DateTimeDataService localDateTimeDataService) {
        this.localDateTimeDataService = localDateTimeDataService;
    }

    public void setOracleDateTimeDataService(DateTimeDataService oracleDateTimeDataService) {
        this.oracleDateTimeDataService = oracleDateTimeDataService;
    }
}
