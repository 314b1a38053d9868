package hr.taltalix.common.model.data.persistence;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Osnova servisa koji rade JDBC-om na Oracle bazi; vezu daje postavljeni ConnectionChooser.
 */
public abstract class AbstractOracleService {

  private ConnectionChooser connectionChooser;

  protected Connection getConnection() throws SQLException {
    return connectionChooser.getConnection();
  }

  public void setConnectionChooser(ConnectionChooser connectionChooser) {
    this.connectionChooser = connectionChooser;
  }
}
