/*
 * Holds a fixed name and a changeable display text. toString returns the display text, so it is
 * null until setDisplayText is called, and equals compares only names.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;
import java.util.prefs.Preferences;

public class AkcijaKase implements Serializable {
  
  protected static Preferences preferences =
      Preferences.userNodeForPackage(AkcijaKase.class);

  protected final String myName;

  protected String displayText;

  public AkcijaKase(String newName) {
    this.myName = newName;
  }

  public void setDisplayText(String newDisplayText) {
    displayText = newDisplayText;
  }

  public String toString() {
    return displayText;
  }

  public String getName() {
    return myName;
  }

  public boolean equals(AkcijaKase other) {
    return getName().equals(other.getName());
  }
}
