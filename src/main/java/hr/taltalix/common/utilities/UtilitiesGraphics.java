package hr.taltalix.common.utilities;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Učitavanje slika s classpatha.
 */
public final class UtilitiesGraphics {

  private UtilitiesGraphics() {
  }

  /**
   * @param path putanja slike na classpathu, npr. "images/gears60x63.gif"
   * @return slika ili null ako je nema
   */
  public static ImageIcon loadImageIcon(String path) {
    URL url = UtilitiesGraphics.class.getClassLoader().getResource(path);
    return null == url ? null : new ImageIcon(url);
  }
}
