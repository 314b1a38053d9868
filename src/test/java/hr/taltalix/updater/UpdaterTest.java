/*
 * Runs the Updater against an in-memory HSQLDB database, using update scripts from the
 * updater-test classpath folder. It checks that a script that fails leaves neither its changes nor
 * a version record behind. Each test gets a fresh connection in setUp and a shut-down database in
 * tearDown.
 */
package hr.taltalix.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdaterTest {

  private Connection connection;
  private UpdateExecutorFactory factory;

  @Before
  public void setUp() throws SQLException {
    connection = DriverManager.getConnection("jdbc:hsqldb:mem:updatertest", "SA", "");
    // Auto-commit is off, so statements from a failing script can still be rolled back, as the
    // test expects.
    connection.setAutoCommit(false);
    factory = new DefaultUpdateExecutorFactory();
    factory.setUpdateScriptsURL(getClass().getClassLoader().getResource("updater-test"));
  }

  @After
  public void tearDown() throws SQLException {
    // Shutting down an in-memory HSQLDB database discards it, so the next test starts from an
    // empty schema.
    connection.createStatement().execute("shutdown");
    connection.close();
  }

  @Test
  public void failedScriptIsRolledBackAndNotRecorded() throws Exception {
    // Bringing the schema to version 2 first gives a known state to compare against after the
    // failed step to version 3.
    new Updater().update(connection, 2, factory.create(connection), "test");
    try {
      new Updater().update(connection, 3, factory.create(connection), "test");
      fail();
    } catch (UpdateException e) {
      // 3.sql names a missing table
    }
    // The recorded version stays at 2. A version 3 row here would mean the failed script was
    // recorded.
    assertEquals(2, count("select max(VERZIJA) from UPDATER_VERSION"));
    // UT_PARAM must still hold the two rows present at version 2, so nothing written by the failed
    // script survived.
    assertEquals(2, count("select count(*) from UT_PARAM"));
  }

  private int count(String sql) throws SQLException {
    ResultSet rs = connection.createStatement().executeQuery(sql);
    rs.next();
    return rs.getInt(1);
  }
}
