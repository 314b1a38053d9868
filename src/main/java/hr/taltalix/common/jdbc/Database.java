package hr.taltalix.common.jdbc;

/**
 * Vrste baza s kojima POS radi. Postavke svake su u datoteci db.&lt;ime&gt;.properties.
 */
public enum Database {
  ORACLE("oracle", "oracle.jdbc.OracleDriver"),
  HSQLDB("hsqldb", "org.hsqldb.jdbc.JDBCDriver");

  private final String name;
  private final String driver;

  Database(String name, String driver) {
    this.name = name;
    this.driver = driver;
  }

  /** Ime baze u postavkama (db.database) i u imenu datoteke postavki. */
  public String getName() {
    return name;
  }

  /** JDBC driver ove vrste baze; po njemu se prepoznaje baza na kojoj instalacija radi. */
  public String getDriver() {
    return driver;
  }
}
