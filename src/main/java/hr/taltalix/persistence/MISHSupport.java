/*
 * Keeps database connection settings in a Preferences node for this class and hands out one JDBC
 * connection, which is cached in a static field and shared by every caller. The settings getters
 * fall back to fixed defaults. The password is stored encrypted and decrypted on read, and reading
 * the connection type first migrates an obsolete boolean key. getConnection substitutes server,
 * port and SID into a configured URL template, reuses the cached connection while it stays open
 * for the same URL and user, and otherwise opens a new one with autocommit off. testConnection
 * checks stored or given settings with a trivial query.
 */
package hr.taltalix.persistence;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.DesEncrypter;
import hr.taltalix.common.utilities.UtilitiesConfiguration;
import hr.taltalix.pos.model.ContextSubjectProvider;
import hr.taltalix.pos.plugins.model.ConnectionType;
import hr.taltalix.pos.plugins.model.RecType;

import java.security.Principal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MISHSupport {

  public static final Preferences PREFERENCES =
      UtilitiesConfiguration.getClassPreferences(MISHSupport.class);

  /**
   * Legacy boolean key; while it is present, getCurrentConnectionType converts it into a
   * CONNECTION_TYPE value and removes it.
   */
  @Deprecated
  public static final String OBSOLETE_CONNECTION = "connection.use.current";
  public static final String CONNECTION_TYPE = "connection.type";
  public static final String REC_TYPE = "rec.type";
  public static final String CONNECTION_SERVER = "connection.server";
  public static final String CONNECTION_PORT = "connection.port";
  public static final String CONNECTION_SID = "connection.SID";
  public static final String CONNECTION_USERNAME = "connection.username";
  public static final String CONNECTION_PASSWORD = "connection.password";
  public static final String CONNECTION_MATICNI_FILE = "connection.file.maticni";
  public static final String CONNECTION_PROMETNI_FILE = "connection.file.prometni";
  public static final String CONNECTION_MATICNI_FILE_VALID_NUMBER = "connection.file.maticni.valid_number";

  public static final String EJECT_SCRIPT = "eject.script";

  private static final String ASK = "ask";

  /**
   * Single cached connection for the whole process: getConnection replaces it when it is closed or
   * targets another URL or user, and testConnection closes it.
   */
  private static Connection connection = null;

  public static ConnectionType getCurrentConnectionType() {
    // The migration runs at most once, because upgradeToConnectionTypes removes the very key this
    // check looks for.
    if (hasOldConnectionResolving()) {
      upgradeToConnectionTypes();
    }

    // With nothing stored the type is POSTOJECA_VEZA; a stored string that is not a constant name
    // makes valueOf throw IllegalArgumentException.
    return ConnectionType.valueOf(
        PREFERENCES.get(CONNECTION_TYPE, ConnectionType.POSTOJECA_VEZA.toString())
    );
  }

  public static RecType getCurrentRecType() {
    return RecType.valueOf(
        PREFERENCES.get(REC_TYPE, RecType.MISH_REC.toString())
    );
  }

  private static boolean hasOldConnectionResolving() {
    return PREFERENCES.get(OBSOLETE_CONNECTION, null) != null;
  }

  private static void upgradeToConnectionTypes() {
    // Preferences returns the default true for a missing or non-boolean value, so only a stored
    // false leads to NOVA_VEZA.
    boolean useCurrent = PREFERENCES.getBoolean(OBSOLETE_CONNECTION, true);

    PREFERENCES.remove(OBSOLETE_CONNECTION);

    ConnectionType type;

    if (useCurrent) {
      type = ConnectionType.POSTOJECA_VEZA;
    } else {
      type = ConnectionType.NOVA_VEZA;
    }

    PREFERENCES.put(CONNECTION_TYPE, type.toString());
  }

  public static void setConnectionType(ConnectionType type) {
    PREFERENCES.put(CONNECTION_TYPE, type.toString());
  }

  public static void setRecType(RecType type) {
    PREFERENCES.put(REC_TYPE, type.toString());
  }

  public static String getServer() {
    return PREFERENCES.get(CONNECTION_SERVER, "server");
  }

  public static void setServer(String server) {
    PREFERENCES.put(CONNECTION_SERVER, server);
  }

  public static String getPort() {
    return PREFERENCES.get(CONNECTION_PORT, "1521");
  }

  /**
   * The port is stored as text, which matches the String returned by getPort.
   */
  public static void setPort(int port) {
    PREFERENCES.put(CONNECTION_PORT, String.valueOf(port));
  }

  public static String getSID() {
    return PREFERENCES.get(CONNECTION_SID, "ORCL");
  }

  public static void setSID(String sid) {
    PREFERENCES.put(CONNECTION_SID, sid);
  }

  public static String getUsername() {
    return PREFERENCES.get(CONNECTION_USERNAME, "");
  }

  public static void setUsername(String username) {
    PREFERENCES.put(CONNECTION_USERNAME, username);
  }

  public static String getPassword() {
    // Decrypts whatever setPassword wrote, so the password must be stored through that setter and
    // not written raw into the node.
    return new DesEncrypter().decrypt(PREFERENCES.get(CONNECTION_PASSWORD, ""));
  }

  public static void setPassword(String password) {
    PREFERENCES.put(CONNECTION_PASSWORD, new DesEncrypter().encrypt(password));
  }

  public static Connection getConnection()
      throws ProcessorException, SQLException {
    // Uses the stored settings, including the decrypted password, so the cache check below
    // compares against the configured URL and user.
    return getConnection(
        getServer(),
        getPort(),
        getSID(),
        getUsername(),
        getPassword()
    );
  }

  public static Connection getConnection(
      String server,
      String port,
      String sid,
      String username,
      String password
  ) throws ProcessorException, SQLException {
    // reuse the cached connection only if it is open and points to the same URL and user
    if (null == connection
        || connection.isClosed()
        || !connection.getMetaData().getURL().equalsIgnoreCase(getUrl(server, port, sid))
        || !connection.getMetaData().getUserName().equalsIgnoreCase(username)
        ) {
      // Both the URL and the user name are compared ignoring case. The old connection is closed
      // before its reference is overwritten.
      DbUtil.closeSafely(connection);

      connection = DriverManager.getConnection(
          getUrl(server, port, sid),
          username,
          password
      );

      // Autocommit is off, so work done on this connection takes effect only when the caller
      // commits; nothing in this class commits.
      connection.setAutoCommit(false);
    }

    return connection;
  }

  /**
   * The URL template, and the regex that locates server, port and SID in it, both come from the
   * ORACLE database properties.
   */
  private static String getUrl(String server, String port, String sid) {
    return collectUrl(
        DbUtil.getProperty(Database.ORACLE, "hibernate.connection.url"),
        DbUtil.getProperty(Database.ORACLE, "hibernate.connection.url.regexp"),
        new String[]{server, port, sid}
    );
  }

  public static boolean testConnection() {
    // Unlike the getters, these reads use null defaults, so missing settings reach the connection
    // attempt as null.
    String server = PREFERENCES.get(CONNECTION_SERVER, null);
    String port = PREFERENCES.get(CONNECTION_PORT, null);
    String sid = PREFERENCES.get(CONNECTION_SID, null);
    String username = PREFERENCES.get(CONNECTION_USERNAME, null);

    try {
      testConnection(server, port, sid, username, getPassword());
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static void testConnection(
      String server,
      String port,
      String sid,
      String username,
      String password
  ) throws ProcessorException, SQLException {
    // This goes through the shared cache, so the close at the end closes the static connection
    // too, and the next getConnection sees it closed and reconnects.
    Connection connection = getConnection(server, port, sid, username, password);
    ResultSet set =
        connection.prepareStatement("select 1 from dual").executeQuery();

    // The query yields exactly one row when the database answers normally; no row is treated as a
    // failed test.
    if (!set.next()) {
      throw new ProcessorException("Pogrešan upit");
    }

    DbUtil.closeSafely(connection, null, set);
  }

  // replaces each capturing group of the regex in the URL template with the matching parameter
  private static String collectUrl(String url, String regex, String[] params) {
    // A template that the regex does not match yields a null URL.
    if (!Pattern.compile(regex).matcher(url).find()) {
      return null;
    }

    for (int i = 0; i < params.length; i++) {
      int groupIndex = i + 1;

      // The regex is matched again on each pass because every substitution shifts the offsets of
      // later groups. Example: template jdbc:x:@h:1:s with regex @(\w+):(\d+):(\w+) and params
      // db1, 1521, ORCL becomes @db1:1:s, then @db1:1521:s, then @db1:1521:ORCL.
      Matcher matcher = Pattern.compile(regex).matcher(url);

      // If a substituted value no longer fits the regex, later matches fail and the remaining
      // groups stay as they are in the template.
      if (matcher.find()) {
        String value = params[i];
        // The regex needs a group for every param; start on a missing group index throws
        // IndexOutOfBoundsException.
        int start = matcher.start(groupIndex);
        int end = matcher.end(groupIndex);

        // A group that did not take part in the match (start -1) or that matched nothing is left
        // unchanged.
        if (start > -1 && end > start) {
          url = url.substring(0, start).concat(value).concat(url.substring(end));
        }
      }
    }

    return url;
  }

  public static String getMaticniFilename() {
    return PREFERENCES.get(CONNECTION_MATICNI_FILE, null);
  }

  public static String getPrometniFilename() {
    return PREFERENCES.get(CONNECTION_PROMETNI_FILE, null);
  }

  public static String getEjectScript() {
    return PREFERENCES.get(EJECT_SCRIPT, null);
  }

  /**
   * Takes the name of whichever principal the set's iterator yields first; the result is null when
   * the subject has no principals.
   */
  public static String getUser() {
    Set<Principal> principals =
        ContextSubjectProvider.getSubject().getPrincipals();

    return (null == principals || principals.isEmpty()) ?
        null : principals.iterator().next().getName();
  }

  public static String getAsk() {
    String user = getUser();

    // For a user named user1 the result is ask.user1; without a user it is just ask.
    return ASK + (null != user ? ("." + user) : "");
  }

  public static boolean isCurrentConnection() {
    // Goes through getCurrentConnectionType, so this call can also trigger the obsolete-key
    // migration.
    return getCurrentConnectionType().equals(ConnectionType.POSTOJECA_VEZA);
  }

  public static Integer getMaticniFileValidNumber() {
    // Defaults to 1 when the value is unset or cannot be parsed as an int.
    return PREFERENCES.getInt(CONNECTION_MATICNI_FILE_VALID_NUMBER, 1);
  }
}
