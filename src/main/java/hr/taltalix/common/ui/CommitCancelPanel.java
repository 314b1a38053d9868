/*
 * Shows a subclass's content in a modal dialog with OK and Cancel buttons and reports which choice
 * closed it. showDialog builds the dialog and blocks in setVisible until close disposes it, then
 * returns the flag that close set. The buttons call close only when canCommit or canCancel returns
 * true. The window's close box does nothing, so the dialog ends only through the buttons.
 */
package hr.taltalix.common.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Ploča s gumbima U redu i Odustani. U redu zatvara dijalog samo ako canCommit dopusti, Odustani
 * samo ako canCancel dopusti.
 */
public abstract class CommitCancelPanel extends JPanel {

  private JButton okButton;
  private JButton cancelButton;
  private JDialog dialog;
  /**
   * Reset to false by each showDialog and set only by close, so the result is false unless OK was
   * accepted.
   */
  private boolean committed;

  protected abstract boolean canCommit();

  protected abstract boolean canCancel();

  /**
   * Each button is created once and reused, so a repeated showDialog does not add a second
   * listener.
   */
  protected JButton getOkButton() {
    if (null == okButton) {
      okButton = new JButton("U redu");
      okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (canCommit()) {
            close(true);
          }
        }
      });
    }
    return okButton;
  }

  protected JButton getCancelButton() {
    if (null == cancelButton) {
      cancelButton = new JButtonCancel();
      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (canCancel()) {
            close(false);
          }
        }
      });
    }
    return cancelButton;
  }

  /** Ploča s gumbima ispod sadržaja dijaloga. */
  protected JPanel getButtonsPanel() {
    JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttonsPanel.add(getOkButton());
    buttonsPanel.add(getCancelButton());
    return buttonsPanel;
  }

  /**
   * Prikazuje ploču u modalnom dijalogu.
   *
   * @return true ako je korisnik potvrdio (U redu), false ako je odustao
   */
  public boolean showDialog(Component owner, String title) {
    committed = false;
    dialog = new JDialog(JOptionPane.getFrameForComponent(owner), title, true);
    // Ignoring the close box keeps canCancel as the only way to leave without committing.
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(this, BorderLayout.CENTER);
    dialog.getContentPane().add(getButtonsPanel(), BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    // The dialog is modal, so this call returns only after close has disposed it, and committed
    // already holds the user's choice.
    dialog.setVisible(true);
    return committed;
  }

  private void close(boolean commit) {
    committed = commit;
    if (null != dialog) {
      dialog.dispose();
      // Clearing the field makes a later close skip dispose, though it still sets committed.
      dialog = null;
    }
  }
}
