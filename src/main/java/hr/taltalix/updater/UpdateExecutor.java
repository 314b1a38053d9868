/*
 * Runs one version's script: getScript builds its URL from the folder, and execute reads it as
 * UTF-8. Lines are gathered into a buffer until one ends in ';', and each finished statement then
 * runs on its own JDBC Statement over the shared connection. Nothing here commits or rolls back.
 * Updater does that after each version.
 */
package hr.taltalix.updater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Izvodi skriptu jedne verzije, &lt;verzija&gt;.sql iz mape skripti, na vezi s bazom.
 * <p>
 * Naredba skripte završava znakom ';' na kraju retka; može se protezati kroz više redaka.
 * Retci koji počinju s "--" su komentari.
 */
public class UpdateExecutor {

  private static final Log logger = LogFactory.getLog(UpdateExecutor.class);

  private final Connection connection;
  private final URL scriptsURL;

  public UpdateExecutor(Connection connection, URL scriptsURL) {
    this.connection = connection;
    this.scriptsURL = scriptsURL;
  }

  /**
   * Izvodi sve naredbe skripte verzije redom.
   */
  public void execute(int version) throws SQLException, UpdateException {
    URL script = getScript(version);
    logger.info("Izvodim skriptu " + script);
    StringBuilder sql = new StringBuilder();
    try {
      // An I/O failure while opening or reading becomes an UpdateException, while SQL errors pass
      // through as SQLException so the caller can roll back.
      BufferedReader reader = new BufferedReader(new InputStreamReader(script.openStream(), StandardCharsets.UTF_8));
      try {
        String line;
        while (null != (line = reader.readLine())) {
          String trimmed = line.trim();
          // The test is on the trimmed line, so an indented "--" line is skipped too, but "--"
          // after code on the same line is kept in the statement.
          if (trimmed.startsWith("--")) {
            continue;
          }
          if (trimmed.endsWith(";")) {
            // The closing line is appended trimmed and without its ';', while earlier lines keep
            // their own whitespace plus a newline. For example, "insert into T" then "  values
            // (1);" gives "insert into T\nvalues (1)".
            sql.append(trimmed, 0, trimmed.length() - 1);
            executeStatement(sql.toString());
            sql.setLength(0);
          } else {
            sql.append(line).append('\n');
          }
        }
      } finally {
        reader.close();
      }
    } catch (IOException e) {
      throw new UpdateException("Nema skripte za verziju " + version + ": " + script, e);
    }
    // Runs any text left after the last ';'. For a script whose last statement ends in ';' the
    // buffer is blank here and executeStatement skips it.
    executeStatement(sql.toString());
  }

  private void executeStatement(String sql) throws SQLException {
    // Blank lines before a ';', or a lone ';', leave an empty buffer, which is skipped rather than
    // sent to the database.
    if (sql.trim().isEmpty()) {
      return;
    }
    Statement statement = connection.createStatement();
    try {
      statement.execute(sql);
    } finally {
      statement.close();
    }
  }

  private URL getScript(int version) throws UpdateException {
    if (null == scriptsURL) {
      throw new UpdateException("Mapa skripti nije na classpathu");
    }
    String base = scriptsURL.toExternalForm();
    try {
      // A slash is added only when absent, so "file:/x/sql" and "file:/x/sql/" both give
      // "file:/x/sql/3.sql" for version 3.
      return new URL(base + (base.endsWith("/") ? "" : "/") + version + ".sql");
    } catch (MalformedURLException e) {
      throw new UpdateException("Neispravna adresa skripte verzije " + version, e);
    }
  }
}
