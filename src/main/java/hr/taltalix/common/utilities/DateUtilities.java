package hr.taltalix.common.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Oblikovanje datuma u tekst.
 */
public final class DateUtilities {

  private DateUtilities() {
  }

  /** Datum oblikovan po uzorku SimpleDateFormat-a, npr. "yyMMdd". */
  public static String getFormatted(Date date, String pattern) {
    return new SimpleDateFormat(pattern).format(date);
  }
}
