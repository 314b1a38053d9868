package hr.taltalix.common.utilities;

/**
 * Pomoćne metode za tekst.
 */
public final class UtilitiesText {

  private UtilitiesText() {
  }

  /** Tekst od n razmaka; prazan za n manji od 1. */
  public static String getEmptyString(int n) {
    return fillAfter("", ' ', n);
  }

  /** Tekst nadopunjen znakom c zdesna do duljine width; dulji tekst ostaje kakav jest. */
  public static String fillAfter(String s, char c, int width) {
    StringBuilder sb = new StringBuilder(s);
    while (sb.length() < width) {
      sb.append(c);
    }
    return sb.toString();
  }
}
