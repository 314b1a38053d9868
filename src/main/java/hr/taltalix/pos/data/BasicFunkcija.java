/*
 * Named function with display text and background and foreground colours kept as hex strings, plus
 * shared int constants and a user Preferences node tied to this package. Equality and hashing use
 * only the name, which must not be null. The colour strings start in the eight-digit ARGB form
 * produced by Integer.toHexString of Color.getRGB, and the Int getters drop the first two digits
 * to get the RGB part.
 */
package hr.taltalix.pos.data;

import java.awt.Color;
import java.util.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BasicFunkcija {

  protected static Log logger = LogFactory.getLog(BasicFunkcija.class);

  public static final Preferences preferences = Preferences.userNodeForPackage(BasicFunkcija.class);

  public static final Color DEFAULT_BACKGROUND = new Color(13434879);
  public static final Color DEFAULT_FOREGROUND = new Color(0);

  /**
   * Plain int codes; within each group the values are distinct and start at 0.
   */
  public static final int OTVORENI_TYPE = 0;
  public static final int ZATVORENI_TYPE = 1;
  public static final int STORNIRANI_TYPE = 2;
  public static final int PONISTENI_TYPE = 3;

  public static final int VLASTITI_RACUNI_MODE = 0;
  public static final int RACUNI_SVIH_KONOBARA_MODE = 1;

  public static final int SINGLE_NARUDZBA_MODE = 0;
  public static final int BATCH_NARUDZBA_MODE = 1;

  private String naziv;
  protected String displayText;

  /**
   * Color(int) sets alpha to 255, so getRGB is negative and toHexString yields eight digits
   * beginning with ff.
   */
  protected String bgColor = Integer.toHexString(DEFAULT_BACKGROUND.getRGB());
  protected String fgColor = Integer.toHexString(DEFAULT_FOREGROUND.getRGB());

  public BasicFunkcija(String name) {
    this.naziv = name;
  }

  public String getBgColor() {
    return bgColor;
  }

  public Integer getBgColorInt() {
    // Expects at least two characters followed by valid hex; for the default foreground ff000000
    // this parses 000000 to 0.
    return Integer.parseInt(bgColor.substring(2), 16);
  }

  public void setBgColor(String bgColor) {
    this.bgColor = bgColor;
  }

  public String getDisplayText() {
    return displayText;
  }

  public void setDisplayText(String displayText) {
    this.displayText = displayText;
  }

  public String getFgColor() {
    return fgColor;
  }

  public Integer getFgColorInt() {
    return Integer.parseInt(fgColor.substring(2), 16);
  }

  public void setFgColor(String fgColor) {
    this.fgColor = fgColor;
  }

  public void setListable(Boolean listable) {
    // ne radi nista
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final BasicFunkcija basicFunkcija = (BasicFunkcija) o;

    return naziv.equals(basicFunkcija.naziv);
  }

  public int hashCode() {
    return naziv.hashCode();
  }

  public String getName() {
    return naziv;
  }

  public String toString() {
    // Returns displayText, which is null until setDisplayText is called.
    return displayText;
  }
}
