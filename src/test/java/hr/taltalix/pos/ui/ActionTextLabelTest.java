/*
 * Checks that ActionTextLabel shows a message it is given and falls back to its static text once
 * the delay passes, and that a newer message restarts that wait.
 */
package hr.taltalix.pos.ui;

import static hr.taltalix.pos.ui.SwingTestSupport.onEdt;
import static hr.taltalix.pos.ui.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActionTextLabelTest {

    @Test
    public void showsMessageThenRevertsToStaticTextAfterDelay() throws Exception {
        final ActionTextLabel label = onEdt(() -> new ActionTextLabel("Spreman", 100));
        onEdt(() -> {
            label.setDelay(400);
            return null;
        });
        assertEquals("Spreman", onEdt(() -> label.getText()));

        long start = System.currentTimeMillis();
        onEdt(() -> {
            label.setText("Račun spremljen");
            return null;
        });
        // At 200 ms the 400 ms delay has not yet run out.
        Thread.sleep(200);
        assertEquals("Račun spremljen", onEdt(() -> label.getText()));
        // A new message restarts the delay.
        onEdt(() -> {
            label.setText("Račun ispisan");
            return null;
        });
        waitFor(() -> "Spreman".equals(label.getText()));
        // The second message, set at about 200 ms, restarts the 400 ms delay, so the static text
        // returns no earlier than 600 ms.
        assertTrue(System.currentTimeMillis() - start >= 600);
    }
}
