/*
 * Displays a temporary message that reverts to a fixed static text once a delay has passed. Every
 * setText call restarts a Swing timer. When the timer fires, it stops itself and puts the static
 * text back.
 */
package hr.taltalix.pos.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

public class ActionTextLabel extends JLabel {

    private String staticText = "";
    private Timer timer;

    public ActionTextLabel(int delay) {
        this(delay, null);
    }

    public ActionTextLabel(int delay, Icon image) {
        this(null, delay, image);
    }

    public ActionTextLabel(String text, int delay) {
        this(text, delay, null);
    }

    public ActionTextLabel(String text, int delay, Icon image) {
        super(text);

        staticText = text;

        if (image != null) {
            setIcon(image);
        }

        timer = new Timer(delay, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actionText();
            }
        });
    }

    @Override
    public void setText(String text) {
        super.setText(text);

        // The JLabel constructor calls setText before the timer field is assigned, so the timer is
        // null at that point.
        if (timer != null) {
            timer.restart();
        }
    }

    private void actionText() {
        timer.stop();

        // Calls super.setText rather than setText, so the timer is not restarted and the text does
        // not keep reverting in a loop.
        super.setText(staticText);
    }

    public void setStaticText(String staticText) {
        this.staticText = staticText;

        super.setText(staticText);
    }

    public String getStaticText() {
        return staticText;
    }

    public int getDelay() {
        return timer.getDelay();
    }

    public void setDelay(int delay) {
        // Sets the initial delay as well, because restart waits for the initial delay before
        // firing.
        timer.setInitialDelay(delay);
        timer.setDelay(delay);
    }
}
