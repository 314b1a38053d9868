package hr.taltalix.common.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Računanje s datumima po poljima Calendar-a.
 */
public final class UtilitiesDate {

  /** Formati u kojima se datum zapisuje kao tekst, od potpunijeg prema kraćem. */
  private static final String[] FORMATS = {"dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy"};

  private UtilitiesDate() {
  }

  /** Vrijednost polja (npr. Calendar.MINUTE) datuma. */
  public static int get(Date date, int field) {
    return toCalendar(date).get(field);
  }

  /** Novi datum pomaknut za amount jedinica polja. */
  public static Date add(Date date, int field, int amount) {
    Calendar calendar = toCalendar(date);
    calendar.add(field, amount);
    return calendar.getTime();
  }

  /** Novi datum s postavljenim poljem. */
  public static Date set(Date date, int field, int value) {
    Calendar calendar = toCalendar(date);
    calendar.set(field, value);
    return calendar.getTime();
  }

  /**
   * Datum iz teksta oblika "dd.MM.yyyy HH:mm:ss" ili "dd.MM.yyyy".
   */
  public static Date getDate(String text) throws ParseException {
    ParseException error = null;
    for (String format : FORMATS) {
      SimpleDateFormat dateFormat = new SimpleDateFormat(format);
      dateFormat.setLenient(false);
      try {
        return dateFormat.parse(text);
      } catch (ParseException e) {
        error = e;
      }
    }
    throw error;
  }

  private static Calendar toCalendar(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar;
  }
}
