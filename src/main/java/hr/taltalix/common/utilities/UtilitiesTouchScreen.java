package hr.taltalix.common.utilities;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;

/**
 * Prilagodba komponenti za rad prstom na ekranu osjetljivom na dodir.
 */
public final class UtilitiesTouchScreen {

  private static final Dimension MIN_BUTTON_SIZE = new Dimension(120, 50);
  private static final float FONT_SIZE = 18f;

  private UtilitiesTouchScreen() {
  }

  /** Povećava gumb i njegov tekst da ga se lako pogodi prstom. */
  public static void decorateButton(JButton button) {
    button.setFont(button.getFont().deriveFont(Font.BOLD, FONT_SIZE));
    button.setMinimumSize(MIN_BUTTON_SIZE);
    button.setPreferredSize(MIN_BUTTON_SIZE);
  }
}
