package hr.taltalix.pos.calc;

import java.math.BigDecimal;

/**
 * Zaokružuje iznose na zadani broj decimala.
 */
public interface IznosRounder {

  BigDecimal round(BigDecimal value);

  BigDecimal round(int value);

  BigDecimal round(double value);
}
