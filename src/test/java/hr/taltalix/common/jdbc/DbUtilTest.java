/*
 * Tests DbUtil's settings lookup. The shipped Oracle URL matches its own regexp, which has three
 * groups with the port as the second. System properties override both the database choice and
 * per-database keys. tearDown clears the two properties the tests set, so later tests see the
 * shipped defaults.
 */
package hr.taltalix.common.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

public class DbUtilTest {

  @After
  public void tearDown() {
    System.clearProperty(DbUtil.DATABASE);
    System.clearProperty("oracle.hibernate.connection.url");
  }

  @Test
  public void oracleUrlTemplateHasServerPortAndSidGroups() {
    Matcher matcher = Pattern.compile(DbUtil.getProperty(Database.ORACLE, "hibernate.connection.url.regexp"))
        .matcher(DbUtil.getProperty(Database.ORACLE, "hibernate.connection.url"));
    assertTrue(matcher.find());
    assertEquals(3, matcher.groupCount());
    // Group 2 of the default Oracle template is its port, 1521.
    assertEquals("1521", matcher.group(2));
  }

  @Test
  public void systemPropertiesOverrideSettings() {
    // Before any property is set, the driver comes from HSQLDB.
    assertEquals(Database.HSQLDB.getDriver(), DbUtil.getDriver());
    System.setProperty(DbUtil.DATABASE, "oracle");
    System.setProperty("oracle.hibernate.connection.url", "jdbc:hsqldb:hsql://localhost:9001/orcl");
    assertEquals(Database.ORACLE.getDriver(), DbUtil.getDriver());
    assertEquals("jdbc:hsqldb:hsql://localhost:9001/orcl", DbUtil.getProperty(Database.ORACLE, "hibernate.connection.url"));
    // An "oracle." key overrides only Oracle's setting, so HSQLDB keeps its own driver class.
    assertEquals("org.hsqldb.jdbc.JDBCDriver", DbUtil.getProperty(Database.HSQLDB, "hibernate.connection.driver_class"));
  }
}
