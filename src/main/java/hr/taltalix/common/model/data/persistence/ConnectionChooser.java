package hr.taltalix.common.model.data.persistence;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Odabire JDBC vezu kojom servis radi.
 */
public interface ConnectionChooser {

  Connection getConnection() throws SQLException;
}
