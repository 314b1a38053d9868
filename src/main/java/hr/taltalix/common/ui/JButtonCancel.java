/*
 * Button labelled Odustani; CommitCancelPanel uses it as its cancel button.
 */
package hr.taltalix.common.ui;

import javax.swing.JButton;

/**
 * Gumb za odustajanje.
 */
public class JButtonCancel extends JButton {

  public JButtonCancel() {
    super("Odustani");
  }
}
