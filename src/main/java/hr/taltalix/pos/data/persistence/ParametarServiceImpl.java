package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.utilities.UtilitiesDate;
import hr.taltalix.pos.data.ParametarService;
import hr.taltalix.pos.data.ServiceException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Implementation of the <code>ParametarService</code> interface that uses JDBC and
 * specifically queries the database to resolve specific SQL query.
 *
 */
public class ParametarServiceImpl extends HibernateDaoSupport implements ParametarService {
    /**
     * Parameters are stored as KEY/VALUE text rows; the typed getters below parse the stored text.
     */
    private static final String SELECT_VALUE_SQL = "select VALUE from M_POS_PARAMETAR where KEY = ?";
    private static final String KEY_EXISTS_SQL = "select count(*) from M_POS_PARAMETAR where KEY = ?";
    /**
     * Oracle takes the ID from HIBERNATE_SEQUENCE inside the insert. The HSQLDB statement leaves
     * ID out of the column list.
     */
    private static final String INSERT_VALUE_ORACLE_SQL = "insert into M_POS_PARAMETAR (ID, KEY, VALUE) (select HIBERNATE_SEQUENCE.NEXTVAL, ?, ? from dual)";
    private static final String INSERT_VALUE_HSQLDB_SQL = "insert into M_POS_PARAMETAR (KEY, VALUE) VALUES (?, ?)";
    private static final String UPDATE_VALUE_SQL = "update M_POS_PARAMETAR set VALUE = ? where KEY = ?";

    public ParametarServiceImpl() {
    }

    /**
     * Streight forward call of the {@link #getString(String, String)} with <code>null</code> value
     * specified as default value. Therefore the behaviour regarding <code>null</code> values resolution
     * is as defined there.
     *
     * @param key key of the value to fetch
     * @return the value under the specified key, or <code>null</code>
     */
    public String getString(String key) throws ServiceException {
        return getString(key, null);
    }

    /**
     * Tries to fetch the first possible value from the database. If no value is found it will then
     * return the <code>defaultValue</code>.
     *
     * @param key          the key of the value to fetch
     * @param defaultValue default value to return if query yields <code>null</code>
     * @return the queried value or <code>defaultValue</code> if query does not yield a value
     */
    public String getString(String key, String defaultValue) throws ServiceException {
        // The connection belongs to the current Hibernate session and is not closed here. Only the
        // statement and its result set are released in finally.
        Connection connection = getSession().connection();
        ResultSet resultSet = null;
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(SELECT_VALUE_SQL);
            statement.setString(1, key);
            resultSet = statement.executeQuery();

            String value = null;
            // Only the first row is read. If several rows share the key, the database row order
            // picks the value. A row whose VALUE is SQL NULL is treated as a missing key.
            if (resultSet.next()) value = resultSet.getString(1);

            return null == value ? defaultValue : value;
        } catch (SQLException sqle) {
            throw new ServiceException("Greška pristupa parametrima", sqle);
        } finally {
            DbUtil.closeSafely(statement, resultSet);
        }
    }

    public Long getLong(String key) throws ServiceException {
        return getLong(key, null);
    }

    public Long getLong(String key, Long defaultValue) throws ServiceException {
        String value = getString(key);
        // A missing key or null value returns defaultValue without parsing. Stored text that is
        // present but not an integer is an error, not a fallback: "12" gives 12, while "12.5"
        // throws ServiceException.
        if (null == value) return defaultValue;

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            throw new ServiceException("Greška u formatu broja", nfe);
        }
    }

    public BigDecimal getBigDecimal(String key) throws ServiceException {
        return getBigDecimal(key, null);
    }

    public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) throws ServiceException {
        String value = getString(key);
        if (null == value) return defaultValue;

        try {
            // The scale of the stored text is kept, so "1.50" gives scale 2 and is not equal to
            // "1.5" under BigDecimal.equals.
            return new BigDecimal(value);
        } catch (NumberFormatException nfe) {
            throw new ServiceException("Greška u formatu broja", nfe);
        }
    }

    public Date getDate(String key) throws ServiceException {
        return getDate(key, null);
    }

    public Date getDate(String key, Date defaultValue) throws ServiceException {
        String value = getString(key);
        if (null == value) return defaultValue;

        try {
            // Only text accepted by UtilitiesDate.getDate parses. Unparseable text throws
            // ServiceException and does not fall back to defaultValue.
            return UtilitiesDate.getDate(value);
        } catch (ParseException e) {
            throw new ServiceException("Greška pri obardi datuma", e);
        }

    }

    /**
     * Store new or update an existing parameter.
     *
     * @param key   parameter name to store or update (cannot be null)
     * @param value parameter value
     * @throws ServiceException
     */
    public void saveOrUpdate(String key, String value) throws ServiceException {
        // Both arguments are required. A stored null could not be told apart from a missing key
        // when read back through getString.
        if (null == key || null == value) throw new IllegalArgumentException();

        // The existence check and the write are separate statements. The update changes every row
        // carrying this key.
        if (keyExists(key)) {
            update(key, value);
        } else {
            insert(key, value);
        }
    }

    private void insert(String key, String value) throws ServiceException {
        Connection connection = getSession().connection();
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(getInsertValueSql());
            statement.setString(1, key);
            statement.setString(2, value);
            statement.execute();
        } catch (SQLException sqle) {
            throw new ServiceException("Greška pri spremanju parametara", sqle);
        } finally {
            DbUtil.closeSafely(statement);
        }

    }

    private String getInsertValueSql() {
        String driver = DbUtil.getDriver();
        // Any driver other than Oracle's gets the HSQLDB form of the insert.
        if (driver.equals(Database.ORACLE.getDriver())) {
            return INSERT_VALUE_ORACLE_SQL;
        } else {
            return INSERT_VALUE_HSQLDB_SQL;
        }
    }

    private void update(String key, String value) throws ServiceException {
        Connection connection = getSession().connection();
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(UPDATE_VALUE_SQL);
            // Placeholder order is VALUE first, then KEY, matching UPDATE_VALUE_SQL.
            statement.setString(1, value);
            statement.setString(2, key);
            statement.execute();
        } catch (SQLException sqle) {
            throw new ServiceException("Greška pri spremanju parametara", sqle);
        } finally {
            DbUtil.closeSafely(statement);
        }
    }

    private boolean keyExists(String key) throws ServiceException {
        Connection connection = getSession().connection();
        ResultSet resultSet = null;
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(KEY_EXISTS_SQL);
            statement.setString(1, key);
            resultSet = statement.executeQuery();

            // count(*) yields one row, and the key counts as present only when that count is above
            // zero.
            return (resultSet.next() && resultSet.getLong(1) > 0);
        } catch (SQLException sqle) {
            throw new ServiceException("Greška pristupa parametrima", sqle);
        } finally {
            DbUtil.closeSafely(statement, resultSet);
        }
    }

}
