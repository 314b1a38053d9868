package hr.taltalix.pos.calc;

import hr.taltalix.pos.data.Stavka;

import java.math.BigDecimal;

/**
 * Računa osnovicu za porez stavke.
 */
public interface OsnovicaZaPorezCalculator {

  BigDecimal calculate(Stavka stavka);
}
