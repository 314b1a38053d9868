/*
 * Holds one turnover total for a waiter and payment method pair, used for summing and sorting
 * per-user sales. equals and hashCode use only konobar and sredstvoNaplate. add merges another
 * entry only when that pair matches, so a caller can accumulate rows keyed by the pair. compareTo
 * orders by waiter, then by payment method.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrometPoKorisnicima implements Serializable, Comparable<PrometPoKorisnicima> {
    private String konobar;
    private String sredstvoNaplate;
    private BigDecimal iznosNETTO;

    public PrometPoKorisnicima() {
    }

    public PrometPoKorisnicima(String konobar, String sredstvoNaplate, BigDecimal iznosNETTO) {
        this.iznosNETTO = iznosNETTO;
        this.konobar = konobar;
        this.sredstvoNaplate = sredstvoNaplate;
    }

    public PrometPoKorisnicima(Long id, String sredstvoNaplate, BigDecimal iznosNETTO, String konobar) {
        this.iznosNETTO = iznosNETTO;
        this.konobar = konobar;
        this.sredstvoNaplate = sredstvoNaplate;
    }

    public PrometPoKorisnicima(String sredstvoNaplate, BigDecimal iznosNETTO) {
        this.iznosNETTO = iznosNETTO;
        this.sredstvoNaplate = sredstvoNaplate;
    }

    public BigDecimal getIznosNETTO() {
        return iznosNETTO;
    }

    public void setIznosNETTO(BigDecimal iznosNETTO) {
        this.iznosNETTO = iznosNETTO;
    }

    public String getKonobar() {
        return konobar;
    }

    public void setKonobar(String konobar) {
        this.konobar = konobar;
    }

    public String getSredstvoNaplate() {
        return sredstvoNaplate;
    }

    public void setSredstvoNaplate(String sredstvoNaplate) {
        this.sredstvoNaplate = sredstvoNaplate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrometPoKorisnicima that = (PrometPoKorisnicima) o;

        if (konobar != null ? !konobar.equals(that.konobar) : that.konobar != null) return false;
        if (sredstvoNaplate != null ? !sredstvoNaplate.equals(that.sredstvoNaplate) : that.sredstvoNaplate != null)
            return false;

        return true;
    }

    /**
     * Throws IllegalArgumentException when the waiter or payment method differs. Both amounts must
     * be non-null. For example, 10.50 plus 2.25 leaves 12.75 in this object, and pp is unchanged.
     */
    public void add(PrometPoKorisnicima pp) {
        if (!equals(pp))
            throw new IllegalArgumentException();

        iznosNETTO = iznosNETTO.add(pp.iznosNETTO);
    }

    /**
     * Equal waiters fall through to the payment method. For an equal konobar, Kartica against
     * Gotovina gives a positive result, so Gotovina sorts first. Both fields must be non-null
     * here, unlike in equals.
     */
    public int compareTo(PrometPoKorisnicima other) {
        int c = this.konobar.compareTo(other.konobar);

        if (c != 0) return c;

        return this.sredstvoNaplate.compareTo(other.sredstvoNaplate);
    }


    @Override
    public int hashCode() {
        int result = konobar != null ? konobar.hashCode() : 0;
        result = 31 * result + (sredstvoNaplate != null ? sredstvoNaplate.hashCode() : 0);
        return result;
    }
}
