package hr.taltalix.common.utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Pomoćne metode za Swing.
 */
public final class UtilitiesSwing {

  private UtilitiesSwing() {
  }

  /** Okvir (Frame) u kojem je komponenta, ili zajednički okvir JOptionPane-a. */
  public static Frame getFrameForComponent(Component component) {
    return JOptionPane.getFrameForComponent(component);
  }

  /** Postavlja prozor na sredinu ekrana. */
  public static void centerOnScreen(Window window) {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = window.getSize();
    window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
  }
}
