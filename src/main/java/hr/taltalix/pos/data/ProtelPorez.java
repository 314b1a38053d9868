/*
 * Holds a pair of tax rates, stopaPdv and stopaPpot, with an int code and a Long id exposed
 * through Idable. equals and hashCode use only the two rates, so records with the same rates but a
 * different sifra or id are equal.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Idable;

import java.math.BigDecimal;

public class ProtelPorez extends VersionControl implements Idable {
    private Long id;
    private BigDecimal stopaPdv, stopaPpot;
    /**
     * sifra is a primitive int, so an unset code is 0 and toString prints it as 0.
     */
    private int sifra;

    public ProtelPorez() {
    }

    public ProtelPorez(BigDecimal stopaPdv, BigDecimal stopaPpot) {
        this.stopaPdv = stopaPdv;
        this.stopaPpot = stopaPpot;
    }

    public BigDecimal getStopaPdv() {
        return stopaPdv;
    }

    public void setStopaPdv(BigDecimal stopaPdv) {
        this.stopaPdv = stopaPdv;
    }

    public BigDecimal getStopaPpot() {
        return stopaPpot;
    }

    public void setStopaPpot(BigDecimal stopaPpot) {
        this.stopaPpot = stopaPpot;
    }

    public int getSifra() {
        return sifra;
    }

    public void setSifra(int sifra) {
        this.sifra = sifra;
    }

    /**
     * Rates compare with BigDecimal.equals, which includes scale: 25 and 25.00 are not equal here.
     * hashCode uses BigDecimal.hashCode too, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProtelPorez)) return false;

        ProtelPorez that = (ProtelPorez) o;

        if (stopaPdv != null ? !stopaPdv.equals(that.stopaPdv) : that.stopaPdv != null) return false;
        if (stopaPpot != null ? !stopaPpot.equals(that.stopaPpot) : that.stopaPpot != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = stopaPdv != null ? stopaPdv.hashCode() : 0;
        result = 31 * result + (stopaPpot != null ? stopaPpot.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ProtelPorez{");
        sb.append("id=").append(id);
        sb.append(", stopaPdv=").append(stopaPdv);
        sb.append(", stopaPpot=").append(stopaPpot);
        sb.append(", sifra=").append(sifra);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }
}
