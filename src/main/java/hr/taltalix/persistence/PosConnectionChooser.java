/*
 * Supplies the JDBC connection for the configured connection type. NOVA_VEZA takes the separately
 * configured connection cached by MISHSupport, and POSTOJECA_VEZA takes the connection behind the
 * Hibernate session bound to the current context.
 */
package hr.taltalix.persistence;

import hr.taltalix.common.model.data.persistence.ConnectionChooser;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PosConnectionChooser extends HibernateDaoSupport implements ConnectionChooser {

  private static final Log LOGGER = LogFactory.getLog(PosConnectionChooser.class);

  public Connection getConnection() throws SQLException {
    // Reading the type may first migrate the obsolete setting.
    switch (MISHSupport.getCurrentConnectionType()) {
      case NOVA_VEZA:
        return MISHSupport.getConnection();
      case POSTOJECA_VEZA:
        return getCurrentConnection();
      default:
        throw new IllegalStateException("Invalid connection type.");
    }
  }

  private Connection getCurrentConnection() {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Trying to use current transactional session");
    }
    try {
      // getCurrentSession throws HibernateException when no session is bound; it is logged as
      // fatal and rethrown unchanged.
      return getHibernateTemplate()
        .getSessionFactory()
        .getCurrentSession()
        .connection();
    } catch (HibernateException e) {
      if (LOGGER.isFatalEnabled()) {
        LOGGER.fatal(e.getMessage(), e);
      }
      throw e;
    }
  }
}
