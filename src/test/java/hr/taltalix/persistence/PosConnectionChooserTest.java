/*
 * Tests which connection PosConnectionChooser returns for each connection type. The class loads
 * the test context and the chooser bean once. It points the Oracle URL at a local HSQLDB server
 * and stores matching MISH settings. NOVA_VEZA must give the very object MISHSupport.getConnection
 * returns. POSTOJECA_VEZA, inside a Hibernate transaction, must give that transaction's session
 * connection to the in-memory postest database.
 */
package hr.taltalix.persistence;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.plugins.model.ConnectionType;

import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class PosConnectionChooserTest {

    private static OracleStandInSupport standIn;
    private static ClassPathXmlApplicationContext context;
    private static PosConnectionChooser chooser;

    @BeforeClass
    public static void setUpClass() throws Exception {
        standIn = new OracleStandInSupport("choosertest");
        context = PosContextTestSupport.newContext();
        chooser = context.getBean("posConnectionChooser", PosConnectionChooser.class);
        System.setProperty("oracle.hibernate.connection.url", standIn.url());
        System.setProperty("oracle.hibernate.connection.url.regexp", OracleStandInSupport.REGEXP);
        standIn.storeMishSettings();
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
        context.close();
        // The context is closed before the server is shut down, and stop also clears the oracle.*
        // properties and restores the preferences.
        standIn.stop();
    }

    @Test
    public void newConnectionTypeGivesTheMishConnection() throws Exception {
        MISHSupport.setConnectionType(ConnectionType.NOVA_VEZA);
        // assertSame checks identity: the chooser must hand back MISHSupport's connection object
        // itself, not an equal new one.
        assertSame(MISHSupport.getConnection(), chooser.getConnection());
    }

    @Test
    public void currentConnectionTypeGivesTheTransactionsSessionConnection() {
        MISHSupport.setConnectionType(ConnectionType.POSTOJECA_VEZA);
        // The lookup runs inside a TransactionTemplate so that a Hibernate session connection is
        // bound while the chooser is called.
        String url = new TransactionTemplate(context.getBean(HibernateTransactionManager.class)).execute(
            new TransactionCallback<String>() {
                public String doInTransaction(TransactionStatus status) {
                    try {
                        return chooser.getConnection().getMetaData().getURL();
                    } catch (SQLException e) {
                        // doInTransaction cannot throw checked exceptions, so the SQLException is
                        // rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                }
            });
        assertTrue(url, url.startsWith("jdbc:hsqldb:mem:postest"));
    }
}
