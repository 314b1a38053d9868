/*
 * Runs PosUpdater twice on an in-memory HSQLDB database to show that moving from version 1 to
 * version 2 adds the newer tables and records both versions. The shema helper dumps every PUBLIC
 * column with its type, then the versions in UPDATER_VERSION, into one string that the test
 * searches.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.pos.updater.PosUpdater;
import hr.taltalix.updater.Updater;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/**
 * P1: PosUpdater stvara i nadograđuje bazu kase skriptama iz sql/hsqldb.
 */
public class UpdaterJobTest {

    /** Tablice i stupci sheme, s verzijama koje je updater zabilježio. */
    private static String shema(Connection connection) throws SQLException {
        StringBuilder sb = new StringBuilder();
        Statement statement = connection.createStatement();
        try {
            // Ordering by table and column position keeps the dump identical for an unchanged
            // schema.
            ResultSet rs = statement.executeQuery("select TABLE_NAME, COLUMN_NAME, TYPE_NAME from INFORMATION_SCHEMA.SYSTEM_COLUMNS"
                    + " where TABLE_SCHEM = 'PUBLIC' order by TABLE_NAME, ORDINAL_POSITION");
            while (rs.next()) {
                sb.append(rs.getString(1)).append('.').append(rs.getString(2)).append(' ').append(rs.getString(3)).append('\n');
            }
            // Versions come last in ascending order, which the endsWith check on the second dump
            // relies on.
            rs = statement.executeQuery("select VERZIJA from UPDATER_VERSION order by VERZIJA");
            while (rs.next()) {
                sb.append("verzija ").append(rs.getInt(1)).append('\n');
            }
        } finally {
            // Closing the statement also closes the result sets it produced.
            statement.close();
        }
        return sb.toString();
    }

    @Test
    public void nadogradnjaIzvodiSamoNoveSkripte() throws Exception {
        // The database name is specific to this test, keeping its schema apart from other
        // in-memory databases in the same JVM.
        Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:updaterjob2", "SA", "");
        try {
            PosUpdater posUpdater = new PosUpdater();
            posUpdater.updateVersion(new Updater(), connection, 1, Database.HSQLDB, "v1");
            String prva = shema(connection);
            // The trailing dot matches only column lines of that table, so no T_POS_RACUNI column
            // may exist after version 1.
            assertFalse(prva.contains("T_POS_RACUNI."));

            posUpdater.updateVersion(new Updater(), connection, 2, Database.HSQLDB, "v2");
            String druga = shema(connection);
            assertTrue(druga.contains("T_POS_RACUNI.ID_KASE"));
            // Each version applied is recorded once, so going to version 2 adds a row rather than
            // replacing the first.
            assertTrue(druga.endsWith("verzija 1\nverzija 2\n"));
        } finally {
            connection.close();
        }
    }
}
