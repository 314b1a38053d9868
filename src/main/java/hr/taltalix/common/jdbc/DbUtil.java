package hr.taltalix.common.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Postavke baza i zatvaranje JDBC resursa.
 * <p>
 * Baza na kojoj instalacija radi je postavka db.database (hsqldb ili oracle) iz db.properties.
 * Hibernate/JDBC postavke baze su u db.hsqldb.properties i db.oracle.properties. Svaku postavku
 * nadjačava sistemsko svojstvo s prefiksom imena baze, npr.
 * -Doracle.hibernate.connection.url=... ili -Ddb.database=oracle.
 */
public final class DbUtil {

  private static final Log logger = LogFactory.getLog(DbUtil.class);

  public static final String DATABASE = "db.database";

  private DbUtil() {
  }

  /** Baza na kojoj instalacija radi (postavka db.database). */
  public static Database getDatabase() {
    String name = System.getProperty(DATABASE, load("db.properties").getProperty(DATABASE));
    for (Database database : Database.values()) {
      if (database.getName().equalsIgnoreCase(name.trim())) {
        return database;
      }
    }
    throw new IllegalStateException("Nepoznata baza u postavci " + DATABASE + ": " + name);
  }

  /** Driver baze na kojoj instalacija radi. */
  public static String getDriver() {
    return getDatabase().getDriver();
  }

  /** Postavka baze; null ako je nema. */
  public static String getProperty(Database database, String key) {
    return getProperties(database).getProperty(key);
  }

  /** Sve postavke baze, sa sistemskim svojstvima &lt;ime baze&gt;.&lt;ključ&gt; preko datoteke. */
  public static Properties getProperties(Database database) {
    Properties properties = load("db." + database.getName() + ".properties");
    String prefix = database.getName() + ".";
    for (String name : System.getProperties().stringPropertyNames()) {
      if (name.startsWith(prefix)) {
        properties.setProperty(name.substring(prefix.length()), System.getProperty(name));
      }
    }
    return properties;
  }

  private static Properties load(String resource) {
    Properties properties = new Properties();
    InputStream in = DbUtil.class.getClassLoader().getResourceAsStream(resource);
    if (null == in) {
      throw new IllegalStateException("Nema datoteke postavki " + resource);
    }
    try {
      properties.load(in);
    } catch (IOException e) {
      throw new IllegalStateException("Greška pri čitanju " + resource, e);
    } finally {
      try {
        in.close();
      } catch (IOException e) {
        logger.warn("Greška pri zatvaranju " + resource, e);
      }
    }
    return properties;
  }

  public static void closeSafely(Connection connection) {
    if (null != connection) {
      try {
        connection.close();
      } catch (SQLException e) {
        logger.warn("Greška pri zatvaranju veze", e);
      }
    }
  }

  public static void closeSafely(Statement statement) {
    if (null != statement) {
      try {
        statement.close();
      } catch (SQLException e) {
        logger.warn("Greška pri zatvaranju naredbe", e);
      }
    }
  }

  public static void closeSafely(ResultSet resultSet) {
    if (null != resultSet) {
      try {
        resultSet.close();
      } catch (SQLException e) {
        logger.warn("Greška pri zatvaranju rezultata", e);
      }
    }
  }

  public static void closeSafely(Statement statement, ResultSet resultSet) {
    closeSafely(resultSet);
    closeSafely(statement);
  }

  public static void closeSafely(Connection connection, Statement statement, ResultSet resultSet) {
    closeSafely(statement, resultSet);
    closeSafely(connection);
  }
}
