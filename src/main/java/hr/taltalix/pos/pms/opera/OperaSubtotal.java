/*
 * Holds one immutable combination of operaSubtotalField, knjigovodstvenaGrupa, pdv and ppot, with
 * sifra built from the last three once, in the constructor.
 */
package hr.taltalix.pos.pms.opera;

import java.math.BigDecimal;

public class OperaSubtotal {
    private final String operaSubtotalField;
    private final String knjigovodstvenaGrupa;
    private final BigDecimal pdv;
    private final BigDecimal ppot;

    private String sifra;

    /**
     * Builds sifra as knjigovodstvenaGrupa, then pdv, then a plus sign, then ppot, so group "A"
     * with pdv 25 and ppot 3 gives "A25+3". BigDecimal.toString keeps the scale, so pdv 25.00
     * gives "A25.00+3". A null pdv or ppot throws NullPointerException.
     */
    public OperaSubtotal(String opera, String operaKnjigovodstvenaGrupa, BigDecimal pdv, BigDecimal ppot) {
        this.operaSubtotalField = opera;
        this.knjigovodstvenaGrupa = operaKnjigovodstvenaGrupa;
        this.pdv = pdv;
        this.ppot = ppot;
        this.sifra = operaKnjigovodstvenaGrupa + pdv.toString() + "+" + ppot.toString();
    }

    public String getOperaSubtotalField() {
        return operaSubtotalField;
    }

    public String getKnjigovodstvenaGrupa() {
        return knjigovodstvenaGrupa;
    }

    public BigDecimal getPdv() {
        return pdv;
    }

    public BigDecimal getPpot() {
        return ppot;
    }

    public String getSifra() {
        return sifra;
    }

    /**
     * Compares the four constructor values but not sifra. BigDecimal.equals takes scale into
     * account, so pdv 25 and pdv 25.00 are unequal, just as the sifra values they produce differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperaSubtotal that = (OperaSubtotal) o;

        if (knjigovodstvenaGrupa != null ? !knjigovodstvenaGrupa.equals(that.knjigovodstvenaGrupa) : that.knjigovodstvenaGrupa != null)
            return false;
        if (operaSubtotalField != null ? !operaSubtotalField.equals(that.operaSubtotalField) : that.operaSubtotalField != null)
            return false;
        if (pdv != null ? !pdv.equals(that.pdv) : that.pdv != null) return false;
        if (ppot != null ? !ppot.equals(that.ppot) : that.ppot != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = operaSubtotalField != null ? operaSubtotalField.hashCode() : 0;
        result = 31 * result + (knjigovodstvenaGrupa != null ? knjigovodstvenaGrupa.hashCode() : 0);
        result = 31 * result + (pdv != null ? pdv.hashCode() : 0);
        result = 31 * result + (ppot != null ? ppot.hashCode() : 0);
        return result;
    }
}
