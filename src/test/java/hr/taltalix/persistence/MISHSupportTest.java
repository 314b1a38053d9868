/*
 * Tests MISHSupport against a local HSQLDB server on a free port, started once for the class and
 * stopped afterwards, which also restores the saved preferences. testConnection must reach it with
 * the stored server, port, SID and credentials, while the URL template points elsewhere. A wrong
 * password gives false. The obsolete connection key is read once as a connection type, then
 * removed.
 */
package hr.taltalix.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.plugins.model.ConnectionType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MISHSupportTest {

    private static OracleStandInSupport standIn;

    @BeforeClass
    public static void setUpClass() throws Exception {
        standIn = new OracleStandInSupport("mishtest");
        // A template whose server, port and SID all differ from the stored settings.
        System.setProperty("oracle.hibernate.connection.url", "jdbc:hsqldb:hsql://server:1521/ORCL");
        // The regexp's three groups are server, port and SID, which the stored settings replace in
        // the template.
        System.setProperty("oracle.hibernate.connection.url.regexp", OracleStandInSupport.REGEXP);
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
        standIn.stop();
    }

    @Test
    public void testConnectionTrueWithStoredSettingsAndFalseWithWrongPassword() {
        standIn.storeMishSettings();
        assertTrue(MISHSupport.testConnection());

        MISHSupport.setPassword("kriva");
        // A failed login is reported as false rather than thrown.
        assertFalse(MISHSupport.testConnection());
    }

    @Test
    public void oldConnectionKeyIsUpgradedToConnectionType() {
        MISHSupport.PREFERENCES.put(MISHSupport.OBSOLETE_CONNECTION, "false");
        assertEquals(ConnectionType.NOVA_VEZA, MISHSupport.getCurrentConnectionType());
        // The old key is removed once read, so the upgrade applies only to the first read. The
        // next assertion sets it again to check the "true" case.
        assertNull(MISHSupport.PREFERENCES.get(MISHSupport.OBSOLETE_CONNECTION, null));

        MISHSupport.PREFERENCES.put(MISHSupport.OBSOLETE_CONNECTION, "true");
        // "true" maps to POSTOJECA_VEZA, the counterpart of "false" giving NOVA_VEZA.
        assertEquals(ConnectionType.POSTOJECA_VEZA, MISHSupport.getCurrentConnectionType());
    }
}
