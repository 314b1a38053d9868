/*
 * Tests how MISHSupport stores the connection password in the user's Preferences. A stored
 * password does not appear in plain text and reads back unchanged, non-ASCII letters included. An
 * absent entry reads as an empty string. setUp and tearDown save and restore the real stored value
 * around each test.
 */
package hr.taltalix.common.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hr.taltalix.persistence.MISHSupport;

import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DesEncrypterTest {

  private Preferences preferences;
  private String saved;

  @Before
  public void setUp() {
    preferences = UtilitiesConfiguration.getClassPreferences(MISHSupport.class);
    // null means no password was stored, and tearDown then removes the entry instead of writing
    // one back.
    saved = preferences.get(MISHSupport.CONNECTION_PASSWORD, null);
  }

  @After
  public void tearDown() {
    if (null == saved) {
      preferences.remove(MISHSupport.CONNECTION_PASSWORD);
    } else {
      preferences.put(MISHSupport.CONNECTION_PASSWORD, saved);
    }
  }

  @Test
  public void storedPasswordRoundTripsEncrypted() {
    MISHSupport.setPassword("tajna Šifra");
    // Only checks that the plain word is absent from the stored form, not how it is encoded.
    assertFalse(preferences.get(MISHSupport.CONNECTION_PASSWORD, "").contains("tajna"));
    assertEquals("tajna Šifra", MISHSupport.getPassword());
  }

  @Test
  public void noStoredPasswordReadsAsEmpty() {
    preferences.remove(MISHSupport.CONNECTION_PASSWORD);
    assertEquals("", MISHSupport.getPassword());
  }
}
