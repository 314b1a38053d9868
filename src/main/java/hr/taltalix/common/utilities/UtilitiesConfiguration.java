package hr.taltalix.common.utilities;

import java.util.prefs.Preferences;

/**
 * Postavke programa u korisničkim Preferences.
 */
public final class UtilitiesConfiguration {

  private UtilitiesConfiguration() {
  }

  /**
   * Čvor korisničkih postavki klase: putanja je puno ime klase, npr.
   * /hr/taltalix/persistence/MISHSupport.
   */
  public static Preferences getClassPreferences(Class c) {
    return Preferences.userRoot().node("/" + c.getName().replace('.', '/'));
  }
}
