/*
 * Reads the database server's clock and checks whether it matches the local clock to the second,
 * each with a single query against dual. Both methods prepare a statement on the connection from
 * AbstractOracleService. They wrap any failure in ServiceException and release the statement and
 * result set in finally.
 */
package hr.taltalix.common.data;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.model.data.persistence.AbstractOracleService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

public class OracleDateTimeDataService extends AbstractOracleService implements DateTimeDataService {
    private static final String DATE_SQL = "select sysdate from dual";
    private static final String COMPARE_DATE_SQL = "select decode(to_char(sysdate, 'DD.MM.YYYY HH24:MI:SS'), to_char(?, 'DD.MM.YYYY HH24:MI:SS'), -1, 0) from dual";

    public Date getDate() {
        Date result = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(DATE_SQL);
            resultSet = statement.executeQuery();
            // If the query returns no row, the local time is used instead. The Timestamp read from
            // the row is a Date, so it is returned as is.
            result = resultSet.next() ? resultSet.getTimestamp(1) : new Date();
        } catch (Exception e) {
            throw new ServiceException("Greška u OracleDateTimeDataService#getDate()", e);
        } finally {
            DbUtil.closeSafely(statement, resultSet);
        }
        return result;
    }

    public boolean isEqualToLocal() {
        boolean result = false;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(COMPARE_DATE_SQL);
            // The local time is bound as a Timestamp, and the query formats both sides to whole
            // seconds. Local 10:00:00.900 against server 10:00:00 decodes to -1 (equal), while a
            // one-second difference decodes to 0.
            statement.setTimestamp(1, new Timestamp(new Date().getTime()));
            resultSet = statement.executeQuery();
            // A missing row counts as not equal, just like a 0 result.
            result = resultSet.next() && resultSet.getInt(1) == -1;
        } catch (Exception e) {
            throw new ServiceException("Greška u OracleDateTimeDataService#isEqualToLocal()", e);
        } finally {
            DbUtil.closeSafely(statement, resultSet);
        }
        return result;
    }
}
