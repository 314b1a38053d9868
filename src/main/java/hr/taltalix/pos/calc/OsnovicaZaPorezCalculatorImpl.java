/*
 * Computes a Stavka's base as iznos minus (iznosPdv + iznosPpot) minus kolicina ×
 * iznosPovratnaNaknada.
 */
package hr.taltalix.pos.calc;

import hr.taltalix.pos.data.Stavka;

import java.math.BigDecimal;

import org.springframework.util.Assert;

public class OsnovicaZaPorezCalculatorImpl implements OsnovicaZaPorezCalculator {

  public BigDecimal calculate(Stavka stavka) {
    Assert.notNull(stavka);
    Assert.notNull(stavka.getIznos());
    Assert.notNull(stavka.getIznosPovratnaNaknada());
    Assert.notNull(stavka.getIznosPdv());
    Assert.notNull(stavka.getIznosPpot());

    BigDecimal pdvPpot = stavka.getIznosPdv().add(stavka.getIznosPpot());
    BigDecimal ukupnaNaknada = stavka.getKolicina().multiply(stavka.getIznosPovratnaNaknada());

    // When the two taxes sum to zero, their subtraction is skipped. Example: iznos 12.50, taxes
    // 2.00 and 0.30, kolicina 2 and fee 0.50 give 12.50 − 2.30 − 1.00 = 9.20.
    return pdvPpot.doubleValue() == 0.0d ?
        stavka.getIznos().subtract(ukupnaNaknada) :
        stavka.getIznos().subtract(pdvPpot).subtract(ukupnaNaknada);
  }
}
