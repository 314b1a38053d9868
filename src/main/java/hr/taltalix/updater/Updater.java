/*
 * update reads the current version, creating UPDATER_VERSION first if the select fails. It then
 * steps one version at a time up to the target. Each step runs the executor's script, inserts the
 * version row and commits, so the script and its row share one transaction. On failure it rolls
 * back that step and rethrows, leaving earlier committed versions recorded. When the target is not
 * above the current version, nothing runs.
 */
package hr.taltalix.updater;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dovodi bazu do tražene verzije: redom izvodi skripte verzija koje baza još nije prošla i u
 * tablici UPDATER_VERSION bilježi svaku izvedenu verziju (s oznakom nadogradnje i vremenom).
 * Trenutna verzija baze je najveća zabilježena, 0 za novu bazu.
 */
public class Updater {

  private static final Log logger = LogFactory.getLog(Updater.class);

  private static final String SELECT_VERSION_SQL = "select max(VERZIJA) from UPDATER_VERSION";
  private static final String CREATE_TABLE_SQL =
      "create table UPDATER_VERSION (VERZIJA integer not null primary key, UPDATE_ID varchar(100), DATUM timestamp)";
  private static final String INSERT_VERSION_SQL =
      "insert into UPDATER_VERSION (VERZIJA, UPDATE_ID, DATUM) values (?, ?, ?)";

  public void update(Connection conn, int version, UpdateExecutor executor, String updateId)
      throws SQLException, UpdateException {
    int current = getCurrentVersion(conn);
    logger.info("Verzija baze " + current + ", tražena " + version);
    // With current 2 and version 5, the steps are 3, 4 and 5.
    for (int next = current + 1; next <= version; next++) {
      try {
        executor.execute(next);
        PreparedStatement statement = conn.prepareStatement(INSERT_VERSION_SQL);
        try {
          statement.setInt(1, next);
          statement.setString(2, updateId);
          statement.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
          statement.executeUpdate();
        } finally {
          statement.close();
        }
        // Each version is committed separately. If step 4 fails, version 3 stays recorded and the
        // next run starts again from 4.
        commit(conn);
      } catch (SQLException e) {
        rollback(conn);
        // SQL errors are wrapped with the failing version number, while an UpdateException from
        // the executor is rethrown unchanged; both only after the rollback.
        throw new UpdateException("Greška u nadogradnji na verziju " + next + ": " + e.getMessage(), e);
      } catch (UpdateException e) {
        rollback(conn);
        throw e;
      }
    }
  }

  /**
   * Najveća zabilježena verzija; ako tablice verzija još nema, stvara je i vraća 0.
   */
  private int getCurrentVersion(Connection conn) throws SQLException {
    Statement statement = conn.createStatement();
    try {
      ResultSet resultSet = statement.executeQuery(SELECT_VERSION_SQL);
      resultSet.next();
      // max over an empty table is SQL NULL, which getInt reads as 0, so an existing but empty
      // table also gives version 0.
      return resultSet.getInt(1);
    } catch (SQLException e) {
      logger.info("Nema tablice UPDATER_VERSION, stvaram je");
      rollback(conn);
      statement.execute(CREATE_TABLE_SQL);
      commit(conn);
      return 0;
    } finally {
      statement.close();
    }
  }

  private void commit(Connection conn) throws SQLException {
    // Under auto-commit each statement is already committed, and JDBC rejects an explicit commit
    // or rollback, so both helpers act only when auto-commit is off.
    if (!conn.getAutoCommit()) {
      conn.commit();
    }
  }

  private void rollback(Connection conn) throws SQLException {
    if (!conn.getAutoCommit()) {
      conn.rollback();
    }
  }
}
