/*
 * Rounds amounts to a fixed scale with a fixed BigDecimal rounding mode, half-up unless another
 * mode is given; null stays null.
 */
package hr.taltalix.pos.calc;

import java.math.BigDecimal;

public class DefaultIznosRounder implements IznosRounder {

  private int roundingMode;
  private int scale;

  public DefaultIznosRounder(int iznosScale) {
    this(iznosScale, BigDecimal.ROUND_HALF_UP);
  }

  public DefaultIznosRounder(int iznosScale, int iznosRoundingMode) {
    scale = iznosScale;
    roundingMode = iznosRoundingMode;
  }

  public BigDecimal round(BigDecimal value) {
    if (null == value) {
      return null;
    }
    // Example: with scale 2 and half-up, a BigDecimal 1.005 becomes 1.01, and the int 5 becomes
    // 5.00.
    return value.setScale(scale, roundingMode);
  }

  public BigDecimal round(int value) {
    return round(new BigDecimal(value));
  }

  public BigDecimal round(double value) {
    return round(new BigDecimal(value));
  }
}
