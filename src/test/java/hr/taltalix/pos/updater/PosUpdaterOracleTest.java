/*
 * Checks that the POS schema update builds the same tables and columns through
 * OracleStandInSupport as through PosUpdater on a plain HSQLDB connection, and that a second build
 * changes nothing. The OracleStandInSupport schema is built twice. Each time it is compared as a
 * sorted set of "TABLE.COLUMN" names. The version rows and HIBERNATE_SEQUENCE are checked. An
 * in-memory HSQLDB database is then updated to the same version and must give an identical set.
 * The nested finally blocks close both connections and then stop the OracleStandInSupport
 * instance, even when an assertion fails.
 */
package hr.taltalix.pos.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.persistence.OracleStandInSupport;
import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.updater.Updater;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class PosUpdaterOracleTest {

    @Test
    public void buildsTheHsqldbSchemaOnOracleAndASecondRunChangesNothing() throws Exception {
        OracleStandInSupport standIn = new OracleStandInSupport("updatertest");
        try {
            standIn.buildSchema();
            Connection connection = standIn.connect();
            try {
                Set<String> columns = columns(connection);
                assertTrue(columns.contains("M_POS_PARAMETAR.ID"));
                // This second build runs on a schema that is already complete; the set comparison
                // below proves it added and dropped no column.
                standIn.buildSchema();
                assertEquals(columns, columns(connection));
                // The row count must equal the schema version, so the repeated build recorded no
                // extra version rows.
                assertEquals(PosContextTestSupport.schemaVersion(), count(connection, "select count(*) from UPDATER_VERSION"));
                // The value is ignored: the query only has to succeed, which it cannot if
                // HIBERNATE_SEQUENCE was not created.
                count(connection, "select HIBERNATE_SEQUENCE.NEXTVAL from dual");

                // the same tables and columns as sql/hsqldb makes
                Connection hsqldb = DriverManager.getConnection("jdbc:hsqldb:mem:updateroracletest", "SA", "");
                try {
                    new PosUpdater().updateVersion(new Updater(), hsqldb, PosContextTestSupport.schemaVersion(), Database.HSQLDB, "test");
                    assertEquals(columns(hsqldb), columns);
                } finally {
                    hsqldb.close();
                }
            } finally {
                connection.close();
            }
        } finally {
            standIn.stop();
        }
    }

    /**
     * Each entry has the form "TABLE.COLUMN", limited to schema PUBLIC. The TreeSet sorts the
     * entries and drops duplicates, so two sets compare equal whatever order the rows came in.
     */
    private static Set<String> columns(Connection connection) throws Exception {
        Set<String> columns = new TreeSet<String>();
        ResultSet resultSet = connection.createStatement().executeQuery(
            "select TABLE_NAME || '.' || COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS where TABLE_SCHEMA = 'PUBLIC'");
        while (resultSet.next()) {
            columns.add(resultSet.getString(1));
        }
        return columns;
    }

    /**
     * Returns the first column of the first row, so the query must yield at least one row.
     */
    private static int count(Connection connection, String sql) throws Exception {
        ResultSet resultSet = connection.createStatement().executeQuery(sql);
        resultSet.next();
        return resultSet.getInt(1);
    }
}
