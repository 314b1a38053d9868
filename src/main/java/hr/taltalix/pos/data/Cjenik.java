/*
 * Price list record bound to a register (kasaId) and optionally linked to a gasId, with an active
 * flag and a sifraMjestaPrihoda code added to the sifra and naziv inherited from BaseCjenik. Two
 * comparisons coexist. equals and hashCode identify a price list by kasaId plus sifra. compareTo
 * checks every stored field except id and drives updateNeeded. equalsByGasId matches records by
 * gasId alone, and CjenikVrstaNaplate uses it when comparing its links.
 */
package hr.taltalix.pos.data;

/**
 * Definira cjenik za pojedinu prodaju.<br>
 * Sadrži zapis u tablicu iz baze podataka.
 *
 */
public class Cjenik extends BaseCjenik implements GasLinkedKasaDependent {

    /**
     * id starts at -1L and kasaId and gasId start null, while sifraMjestaPrihoda starts as an
     * empty string, not null.
     */
    protected Long id = -1L;
    protected Long kasaId = null;
    protected boolean aktivno = true;
    private Long gasId = null;
    private String sifraMjestaPrihoda = "";

    public Cjenik() {

    }

    public Cjenik(Long id) {
        this.id = id;
    }

    public Cjenik(String sifra, String naziv) {
        super(sifra, naziv);
    }

    /**
     * Copies sifra, naziv, aktivno, kasaId and sifraMjestaPrihoda; id stays -1L and gasId stays
     * null. The copy therefore equals the source under equals, but differs under compareTo when
     * the source had a gasId.
     */
    public Cjenik(Cjenik cjenik) {
        super(cjenik.sifra, cjenik.naziv);
        this.aktivno = cjenik.aktivno;
        this.kasaId = cjenik.kasaId;
        this.sifraMjestaPrihoda = cjenik.sifraMjestaPrihoda;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isAktivno() {
        return aktivno;
    }

    public void setAktivno(boolean aktivno) {
        this.aktivno = aktivno;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public Long getGasId() {
        return gasId;
    }

    public void setGasId(Long gasId) {
        this.gasId = gasId;
    }

    public void setSifraMjestaPrihoda(String sifraMjestaPrihoda) {
        this.sifraMjestaPrihoda = sifraMjestaPrihoda;
    }

    public String getSifraMjestaPrihoda() {
        return sifraMjestaPrihoda;
    }

    /**
     * True when any compared field differs; for two lists with kasaId 5 and sifra "A" but
     * different naziv, equals is true yet updateNeeded is also true.
     */
    public boolean updateNeeded(Object o) {
        return !compareTo(o);
    }

    /**
     * Checks aktivno, kasaId, naziv, gasId, sifraMjestaPrihoda and sifra field by field; id is
     * left out, and any non-Cjenik argument, including null, gives false.
     */
    public boolean compareTo(Object o) {
        if (this == o) return true;
        if (!(o instanceof Cjenik)) return false;

        Cjenik cjenik = (Cjenik) o;

        if (aktivno != cjenik.aktivno) return false;
        if (kasaId != null ? !kasaId.equals(cjenik.kasaId) : cjenik.kasaId != null) return false;
        if (naziv != null ? !naziv.equals(cjenik.naziv) : cjenik.naziv != null) return false;
        if (gasId != null ? !gasId.equals(cjenik.gasId) : cjenik.gasId != null) return false;
        if (sifraMjestaPrihoda != null ? !sifraMjestaPrihoda.equals(cjenik.sifraMjestaPrihoda) : cjenik.sifraMjestaPrihoda != null)
            return false;
        if (sifra != null ? !sifra.equals(cjenik.sifra) : cjenik.sifra != null) return false;

        return true;
    }

    /**
     * Two null gasIds count as equal; the argument itself must be non-null.
     */
    public boolean equalsByGasId(Cjenik cjenik) {
        return gasId != null ? gasId.equals(cjenik.gasId) : cjenik.gasId == null;
    }

    /**
     * Identity is kasaId plus sifra, matching hashCode; the instanceof check lets a subclass
     * instance compare equal to a Cjenik.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Cjenik)) return false;

        Cjenik cjenik = (Cjenik) o;

        if (kasaId != null ? !kasaId.equals(cjenik.kasaId) : cjenik.kasaId != null) return false;
        if (sifra != null ? !sifra.equals(cjenik.sifra) : cjenik.sifra != null) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = (sifra != null ? sifra.hashCode() : 0);
        result = 29 * result + (kasaId != null ? kasaId.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "Cjenik{" +
                "aktivno=" + aktivno +
                ", id=" + id +
                ", kasaId=" + kasaId +
                ", gasId=" + gasId +
                '}';
    }

}
