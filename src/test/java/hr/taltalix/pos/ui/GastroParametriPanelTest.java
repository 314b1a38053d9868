/*
 * Opens GastroParametriPanel as a dialog with given connection values and drives it through Robot.
 * Choosing the alternate connection unlocks the fields; the test then types a new port and clears
 * the ask box. OK must test the connection before the dialog commits. testConnection is overridden
 * to record its arguments and to answer from connects, so no database is reached.
 */
package hr.taltalix.pos.ui;

import static hr.taltalix.pos.ui.SwingTestSupport.click;
import static hr.taltalix.pos.ui.SwingTestSupport.find;
import static hr.taltalix.pos.ui.SwingTestSupport.key;
import static hr.taltalix.pos.ui.SwingTestSupport.onEdt;
import static hr.taltalix.pos.ui.SwingTestSupport.type;
import static hr.taltalix.pos.ui.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GastroParametriPanelTest {

    private final List<String> tested = new ArrayList<String>();
    /**
     * Written on the test thread and read by testConnection on the EDT, hence volatile.
     */
    private volatile boolean connects;

    @Test
    public void showsGivenValuesAndHandsBackEditedOnesAndAskChoice() throws Exception {
        final GastroParametriPanel panel = onEdt(() -> {
            GastroParametriPanel p = new GastroParametriPanel(true) {
                @Override
                protected boolean testConnection(String server, String port, String sid, String username, String password) {
                    tested.add(String.join("|", server, port, sid, username, password));
                    return connects;
                }
            };
            // false selects the existing connection, which keeps the fields disabled.
            p.setAlternateConnectionData(false, "localhost", "1521", "XE", "pos", "tajna");
            return p;
        });
        final AtomicReference<Boolean> committed = new AtomicReference<Boolean>();
        // showDialog runs in a later EDT event so the test thread stays free to click; committed
        // is set only once the dialog closes.
        SwingUtilities.invokeLater(() -> committed.set(panel.showDialog(null, "Gastro veza")));
        waitFor(() -> panel.isShowing());

        // The given values are shown, locked while the existing connection is chosen.
        final JTextField server = find(panel, JTextField.class, "localhost");
        assertFalse(onEdt(() -> server.isEnabled()));
        JTextField port = find(panel, JTextField.class, "1521");
        click(find(panel, JRadioButton.class, "koristi alternativnu vezu"));
        assertTrue(onEdt(() -> server.isEnabled() && port.isEnabled()));

        click(port);
        // Ctrl+A selects the old port, so the typed text replaces 1521 with 9001.
        key(KeyEvent.VK_A, KeyEvent.VK_CONTROL);
        type("9001");
        click(find(panel, JCheckBox.class, "ne pitaj ponovo"));

        // OK tests the alternate connection and keeps the dialog open while it fails.
        JButton ok = find(panel.getRootPane(), JButton.class, "U redu");
        click(ok);
        // The failed test received the edited port, and the dialog stays open.
        assertEquals(Arrays.asList("localhost|9001|XE|pos|tajna"), tested);
        assertTrue(onEdt(() -> panel.isShowing()));
        connects = true;
        // The connection test now succeeds, so OK commits and showDialog returns true.
        click(ok);
        waitFor(() -> null != committed.get());

        assertTrue(committed.get());
        // Clearing the checkbox turned isAsk false, and every other value comes back, the edited
        // port included.
        assertEquals(Arrays.asList("true", "localhost", "9001", "XE", "pos", "tajna", "false"), onEdt(() -> Arrays.asList(
                String.valueOf(panel.useAlternateConnection()), panel.getServer(), panel.getPort(), panel.getSid(),
                panel.getUsername(), panel.getPassword(), String.valueOf(panel.isAsk()))));
    }
}
