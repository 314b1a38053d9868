package hr.taltalix.common.utilities;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Oblikovanje iznosa za prikaz, s hrvatskim separatorima (1.234,50).
 */
public final class TextFormatter {

  private static final int CURRENCY_SCALE = 2;

  private TextFormatter() {
  }

  /** Iznos s dvije decimale. */
  public static String getCurrency(BigDecimal value) {
    return getCurrency(value, CURRENCY_SCALE);
  }

  /** Broj sa scale decimala, zaokružen na pola prema gore. */
  public static String getCurrency(BigDecimal value, int scale) {
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator(',');
    symbols.setGroupingSeparator('.');
    DecimalFormat format = new DecimalFormat("#,##0", symbols);
    format.setMinimumFractionDigits(scale);
    format.setMaximumFractionDigits(scale);
    format.setRoundingMode(java.math.RoundingMode.HALF_UP);
    return format.format(value);
  }
}
