/*
 * Holds one tax-supply record tied to a cash register by kasaId and to an external record by
 * gasId, with a code, name, rate and active flag. Identity for equals and hashCode is only the
 * kasaId plus sifra pair. compareTo checks every field except id, and updateNeeded inverts it to
 * tell a sync step whether stored data differs. equalsByGasId matches two records solely on gasId.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;

public class PoreznaIsporuka extends VersionControl implements GasLinkedKasaDependent {
    /**
     * Minus one until an id is assigned. setId unboxes its Long argument, so it needs a non-null
     * value.
     */
    protected long id = -1;
    protected Long kasaId = null;
    protected String sifra = null;
    protected String naziv = null;
    protected BigDecimal stopa = null;
    private Long gasId = null;
    protected boolean aktivno = true;
    private String szmpSifra = null;

    public PoreznaIsporuka() {
    }

    public PoreznaIsporuka(String sifra, String naziv) {
        this.naziv = naziv;
        this.sifra = sifra;
    }

    public PoreznaIsporuka(long id) {
        this.id = id;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public boolean isAktivno() {
        return aktivno;
    }

    public void setAktivno(boolean aktivno) {
        this.aktivno = aktivno;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public BigDecimal getStopa() {
        return stopa;
    }

    public void setStopa(BigDecimal stopa) {
        this.stopa = stopa;
    }

    /**
     * Builds a fresh Kasa from the stored id on every call, so changes to the returned object are
     * not kept here.
     */
    public Kasa getKasa() {
        return new Kasa(kasaId);
    }

    // zaobilazi staviti sampo ID u objekt kase a ne cijelu kasu
    public void setKasa(Kasa kasa) {
        if (null == kasa) {
            kasaId = null;
        } else {
            kasaId = kasa.getId();
        }
    }

    @Override
    public Long getGasId() {
        return gasId;
    }

    @Override
    public void setGasId(Long gasId) {
        this.gasId = gasId;
    }

    /**
     * True when any field compared by compareTo differs, and also when o is null or of another
     * class.
     */
    @Override
    public boolean updateNeeded(Object o) {
        return !compareTo(o);
    }

    public void setSzmpSifra(String szmpSifra) {
        this.szmpSifra = szmpSifra;
    }

    public String getSzmpSifra() {
        return szmpSifra;
    }

    /**
     * Despite the name this returns a boolean field-by-field match, not an ordering. stopa uses
     * BigDecimal.equals, which also compares scale: 25.0 against 25.00 gives false, so
     * updateNeeded reports a change.
     */
    public boolean compareTo(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoreznaIsporuka that = (PoreznaIsporuka) o;

        if (aktivno != that.aktivno) return false;
        if (kasaId != null ? !kasaId.equals(that.kasaId) : that.kasaId != null) return false;
        if (naziv != null ? !naziv.equals(that.naziv) : that.naziv != null) return false;
        if (sifra != null ? !sifra.equals(that.sifra) : that.sifra != null) return false;
        if (szmpSifra != null ? !szmpSifra.equals(that.szmpSifra) : that.szmpSifra != null) return false;
        if (stopa != null ? !stopa.equals(that.stopa) : that.stopa != null) return false;
        if (gasId != null ? !gasId.equals(that.gasId) : that.gasId != null) return false;

        return true;
    }

    /**
     * Two null gasIds count as a match. objekt itself must not be null.
     */
    public boolean equalsByGasId(PoreznaIsporuka objekt) {
        if (gasId != null) {
            return gasId.equals(objekt.gasId);
        } else {
            return objekt.gasId == null;
        }
    }

    /**
     * Only kasaId and sifra count, so records that differ in name, rate or gasId are equal.
     * hashCode hashes the same two fields to keep the equals/hashCode contract.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoreznaIsporuka that = (PoreznaIsporuka) o;

        if (kasaId != null ? !kasaId.equals(that.kasaId) : that.kasaId != null) return false;
        return !(sifra != null ? !sifra.equals(that.sifra) : that.sifra != null);

    }

    @Override
    public int hashCode() {
        int result = kasaId != null ? kasaId.hashCode() : 0;
        result = 31 * result + (sifra != null ? sifra.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PoreznaIsporuka{");
        sb.append("aktivno=").append(aktivno);
        sb.append(", id=").append(id);
        sb.append(", kasaId=").append(kasaId);
        sb.append(", sifra='").append(sifra).append('\'');
        sb.append(", naziv='").append(naziv).append('\'');
        sb.append(", stopa=").append(stopa);
        sb.append(", gasId=").append(gasId);
        sb.append('}');
        return sb.toString();
    }
}
