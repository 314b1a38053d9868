/*
 * Static helpers that bind one JDBC parameter by index, turning a null value into setNull with the
 * same SQL type so callers need no null branch; the date variants first convert a java.util.Date
 * to its java.sql counterpart.
 */
package hr.taltalix.pos.model;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public abstract class OracleUtils {

    private OracleUtils() {
    }

    public static void setObjectToCallableStatement(CallableStatement preparedStatement, int parameterIndex, Object value, int sqlType)
        throws SQLException {

        if (null != value) {
            preparedStatement.setObject(parameterIndex, value, sqlType);
        } else {
            preparedStatement.setNull(parameterIndex, sqlType);
        }
    }
    
    public static void setObjectToPreparedStatement(PreparedStatement preparedStatement, int parameterIndex, Object value, int sqlType)
        throws SQLException {

        if (null != value) {
            preparedStatement.setObject(parameterIndex, value, sqlType);
        } else {
            preparedStatement.setNull(parameterIndex, sqlType);
        }
    }

    public static void setDateToCallableStatement(CallableStatement preparedStatement, int parameterIndex, Date date) throws SQLException {
        // The conversion keeps the milliseconds from getTime, and java.sql.Date is bound as
        // Types.DATE.
        setObjectToCallableStatement(preparedStatement, parameterIndex, null != date ? new java.sql.Date(date.getTime()) : null, Types.DATE);
    }
    
    public static void setTimestampToCallableStatement(CallableStatement preparedStatement, int parameterIndex, Date date) throws SQLException {
        // Builds a Timestamp that keeps time of day and milliseconds, but passes Types.DATE as the
        // target type, as the date variant above does.
        setObjectToCallableStatement(preparedStatement, parameterIndex, null != date ? new Timestamp(date.getTime()) : null, Types.DATE);
    }
}
