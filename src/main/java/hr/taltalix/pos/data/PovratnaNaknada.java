package hr.taltalix.pos.data;

import java.math.BigDecimal;

/**
 * Povratna naknada (npr. za ambalažu) na računu: ukupna količina stavki s naknadom i iznos
 * naknade po komadu.
 */
public class PovratnaNaknada {

    private BigDecimal sumKolicina = BigDecimal.ZERO;
    private BigDecimal iznosPovratnaNaknada = BigDecimal.ZERO;

    /**
     * Račun bez povratne naknade.
     */
    public PovratnaNaknada() {
    }

    public PovratnaNaknada(BigDecimal sumKolicina, BigDecimal iznosPovratnaNaknada) {
        this.sumKolicina = sumKolicina;
        this.iznosPovratnaNaknada = iznosPovratnaNaknada;
    }

    /**
     * Količina puta iznos naknade po komadu.
     */
    public BigDecimal getTotalPovratneNaknade() {
        return sumKolicina.multiply(iznosPovratnaNaknada);
    }

    public boolean isNotZero() {
        return getTotalPovratneNaknade().signum() != 0;
    }

    public String toString() {
        return "PovratnaNaknada{" +
                "sumKolicina=" + sumKolicina +
                ", iznosPovratnaNaknada=" + iznosPovratnaNaknada +
                '}';
    }
}
