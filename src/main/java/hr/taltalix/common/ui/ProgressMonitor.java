/*
 * Modal, undecorated progress dialog that a Swing timer shows only after a delay, so short tasks
 * never display it. The caller sends Message objects through post, which updates the text and, for
 * a ProgressMessage, the bar's range and value. The caller polls isCanceled, which disposes the
 * dialog once the user has cancelled by button or Escape, and calls close when the work ends.
 * $$$setupUI$$$ builds the components before init sets the title, icon, cancel handling and
 * timers.
 */
package hr.taltalix.common.ui;

import hr.taltalix.common.utilities.UtilitiesGraphics;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.pos.messages.Message;
import hr.taltalix.pos.messages.MessageReceiver;
import hr.taltalix.pos.messages.ProgressMessage;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.ImageObserver;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class ProgressMonitor extends JDialog implements MessageReceiver {
    private JPanel contentPane;
    private JButton buttonCancel;
    private JProgressBar progressBar;
    private JLabel messageLabel;
    private JLabel titleLabel;
    /**
     * Set by the Escape key or the Cancel button; acted upon only when the caller polls
     * isCanceled.
     */
    private boolean canceled = false;
    /**
     * Delay before the dialog appears; setMillisToPopup changes it and restarts the timer.
     */
    private int millisToPopup = 2000;
    private Timer showTimer;
    /**
     * Delay after a determinate ProgressMessage before the bar falls back to indeterminate; each
     * such post restarts the countdown.
     */
    private int millisToIndeterminate = 3000;
    private Timer indeterminateTimer;


    public ProgressMonitor(Frame owner, String title) {
        this(owner, title, true);
    }

    public ProgressMonitor(Frame owner, String title, boolean cancelable) {
        super(owner, true);
        $$$setupUI$$$();
        init(title, cancelable);
    }

    public ProgressMonitor(Dialog owner, String title) {
        this(owner, title, true);
    }

    public ProgressMonitor(Dialog owner, String title, boolean cancelable) {
        super(owner, true);
        $$$setupUI$$$();
        init(title, cancelable);
    }

    private void init(String title, boolean cancelable) {
        titleLabel.setText(title);
        
        // Must run before the dialog is first displayed, because Swing refuses to change
        // decoration once the window is displayable.
        setUndecorated(true);

        progressBar.setValue(0);
        // The bar starts indeterminate, so the check below always clears the designer's
        // placeholder label text.
        progressBar.setIndeterminate(true);
        if (progressBar.isIndeterminate()) {
            messageLabel.setText("");
        }

        setSize(350, 220);
        setResizable(false);
        // Centering uses the size set just above, so setSize has to come first.
        UtilitiesSwing.centerOnScreen(this);
        setContentPane(contentPane);

        ImageIcon image = UtilitiesGraphics.loadImageIcon("images/gears60x63.gif");
        // A missing image leaves the label without an icon. Otherwise the observer repaints the
        // label as each frame of the animation arrives.
        if (null != image) {
            image.setImageObserver(new LabelImageObserver(messageLabel));
        }
        messageLabel.setIcon(image);
        
        buttonCancel.setVisible(cancelable);
        if (cancelable) {
            // Escape only sets the flag and leaves the dialog visible until the next isCanceled
            // call closes it. The Cancel button, by contrast, also hides the dialog.
            contentPane.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    canceled = true;
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            // With Cancel as the default button, pressing Enter cancels as well.
            getRootPane().setDefaultButton(buttonCancel);

            buttonCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    canceled = true;
                }
            });
        }
        
        // Fires after millisToPopup; if close runs first, the dialog never appears. stop runs only
        // after setVisible returns, which for a modal dialog is after the dialog is hidden.
        showTimer = new Timer(millisToPopup, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ProgressMonitor.this.setVisible(true);
                showTimer.stop();
            }
        });
        showTimer.start();

        // Created but not started here; only a determinate post starts it.
        indeterminateTimer = new Timer(millisToIndeterminate, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                progressBar.setIndeterminate(true);
                indeterminateTimer.stop();
            }
        });
    }

    /**
     * Stopping the show timer first keeps a pending popup from showing the dialog after dispose.
     */
    public void close() {
        showTimer.stop();
        dispose();
    }

    /**
     * Polling has a side effect: once cancelled, every call closes the dialog again and returns
     * true.
     */
    public boolean isCanceled() {
        if (canceled) {
            close();
        }
        return canceled;
    }

    /**
     * Sets both the initial and the repeat delay and restarts, so the countdown begins at this
     * call. With 500 passed 300 ms into the default 2000, the dialog appears 500 ms after this
     * call.
     */
    public void setMillisToPopup(int millisToPopup) {
        this.millisToPopup = millisToPopup;
        showTimer.setInitialDelay(this.millisToPopup);
        showTimer.setDelay(this.millisToPopup);
        showTimer.restart();
    }

    public void post(Message message) {
        // Every message type replaces the label text with the message wrapped as HTML by
        // WrappedText.
        messageLabel.setText(WrappedText.htmlWrap(message.getText(), 25, true).getText());
        if (message instanceof ProgressMessage) {
            ProgressMessage progressMessage = (ProgressMessage) message;
            int min = progressMessage.getMin();
            int max = progressMessage.getMax();
            // A 0..0 range or an inverted one, such as min 10 and max 5, makes the bar
            // indeterminate. A range of 0..100 with value 40 shows a determinate bar at 40
            // percent.
            progressBar.setIndeterminate((0 == min && 0 == max) || (min > max));
            if (!progressBar.isIndeterminate()) {
                // Each determinate post restarts the fallback countdown, so the bar reverts only
                // after millisToIndeterminate passes without another one. A plain Message neither
                // restarts nor stops it.
                indeterminateTimer.restart();
            } else {
                indeterminateTimer.stop();
            }

            // Range and value are applied even when the bar is indeterminate, so they take effect
            // if the bar later turns determinate.
            progressBar.setMinimum(min);
            progressBar.setMaximum(max);
            progressBar.setValue(progressMessage.getValue());
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Builds a single-column grid with four rows: a dark title banner, the message label with
        // its icon, the progress bar and the Cancel button.
        JPanel panel1 = new JPanel();
        contentPane = panel1;
        panel1.setLayout(new GridBagLayout());
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getColor("Button.borderDisabledColor")), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridBagLayout());
        panel2.setBackground(new Color(-12566464));
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel1.add(panel2, gbc);
        titleLabel = new JLabel();
        titleLabel.setText("Obrada");
        titleLabel.setBackground(new Color(-12566464));
        titleLabel.setForeground(new Color(-1));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        panel2.add(titleLabel, gbc);
        messageLabel = new JLabel();
        messageLabel.setText("Label");
        messageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        Font messageLabelFont = messageLabel.getFont();
        messageLabel.setFont(new Font(messageLabelFont.getName(), Font.BOLD, 14));
        messageLabel.setHorizontalAlignment(SwingConstants.LEADING);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 15, 0, 15);
        panel1.add(messageLabel, gbc);
        progressBar = new JProgressBar();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(15, 15, 15, 15);
        panel1.add(progressBar, gbc);
        buttonCancel = new JButton();
        buttonCancel.setText("Cancel");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(0, 0, 15, 0);
        panel1.add(buttonCancel, gbc);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel that init installs as the content pane.
        return contentPane;
    }

    /**
     * Repaints the label it was given whenever the icon's image loads or advances a frame.
     */
    class LabelImageObserver implements ImageObserver {
        private JLabel label;

        LabelImageObserver(JLabel label) {
            this.label = label;
        }

        public boolean imageUpdate(Image img,
                                   int infoflags,
                                   int x,
                                   int y,
                                   int width,
                                   int height) {
            // Repaint label when a new frame or the whole image is available
            if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
                // The repaint covers the whole label in its own coordinates, not the image region
                // passed as x and y.
                Rectangle rect = label.getBounds();
                if (rect != null) {
                    label.repaint(0, 0, rect.width, rect.height);
                }
            }

            // Returning false once the image is complete or aborted tells AWT to stop sending
            // updates to this observer.
            return (infoflags & (ALLBITS | ABORT)) == 0;
        }
    }
}
