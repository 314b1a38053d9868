/*
 * Drives a ProgressMonitor dialog through SwingTestSupport, doing every Swing read and write on
 * the event thread via onEdt. Posted messages become HTML labels with special characters escaped.
 * A ProgressMessage sets the bar's range and value, or makes the bar indeterminate when no valid
 * range is given. Cancel hides the dialog and sets isCanceled.
 */
package hr.taltalix.common.ui;

import static hr.taltalix.pos.ui.SwingTestSupport.click;
import static hr.taltalix.pos.ui.SwingTestSupport.find;
import static hr.taltalix.pos.ui.SwingTestSupport.onEdt;
import static hr.taltalix.pos.ui.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.messages.Message;
import hr.taltalix.pos.messages.ProgressMessage;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Test;

public class ProgressMonitorTest {

    @Test
    public void showsTitleMessagesAndProgressAndCancels() throws Exception {
        final ProgressMonitor monitor = onEdt(() -> {
            ProgressMonitor m = new ProgressMonitor((Frame) null, "Izvoz podataka");
            // A zero popup delay makes the dialog show at once; waitFor then polls until it is
            // showing.
            m.setMillisToPopup(0);
            return m;
        });
        waitFor(() -> monitor.isShowing());
        assertNotNull(find(monitor, JLabel.class, "Izvoz podataka"));
        final JProgressBar bar = find(monitor, JProgressBar.class, null);

        post(monitor, new ProgressMessage("Računi 4 od 10", 0, 10, 4));
        assertNotNull(find(monitor, JLabel.class, "<html>Računi 4 od 10</html>"));
        // Range 0 to 10 with value 4 leaves the bar determinate.
        assertEquals("0-10:4 false", onEdt(() -> bar.getMinimum() + "-" + bar.getMaximum() + ":" + bar.getValue() + " " + bar.isIndeterminate()));
        // No range (0..0 or min > max) means progress is unknown.
        post(monitor, new ProgressMessage("Čekam", 5, 1, 0));
        assertTrue(onEdt(() -> bar.isIndeterminate()));
        post(monitor, new Message("Spremam & zatvaram"));
        // The '&' is escaped to "&amp;" inside the HTML label, so the text is shown as written
        // rather than read as markup.
        assertNotNull(find(monitor, JLabel.class, "<html>Spremam &amp; zatvaram</html>"));

        assertFalse(onEdt(() -> monitor.isCanceled()));
        click(find(monitor, JButton.class, "Cancel"));
        // Cancel closes the dialog asynchronously, so the test waits for it to hide before reading
        // isCanceled.
        waitFor(() -> !monitor.isShowing());
        assertTrue(onEdt(() -> monitor.isCanceled()));
    }

    /**
     * Posts on the event thread. The lambda returns null only because onEdt expects a value.
     */
    private static void post(final ProgressMonitor monitor, final Message message) throws Exception {
        onEdt(() -> {
            monitor.post(message);
            return null;
        });
    }
}
