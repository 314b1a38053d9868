/*
 * Links a local Kasa to a register id in the Gastro application, and keeps cvor and shema strings
 * alongside. Equality and hashing use id alone, so every unsaved instance at the default -1 equals
 * every other one.
 */
package hr.taltalix.pos.data;

/**
 * Parametri za odnos lokalne kase i Gastro aplikacije
 * Povezivanje gastro kase i naplatnog mjesta
 */
public class GastroParametri extends VersionControl {

    protected long id = -1L;
    protected Kasa kasa = null;
    /**
     * A primitive that stays at -1L when the no-argument constructor is used.
     */
    protected long gastroKasaId = -1L;
    protected String cvor = null;
    protected String shema = null;

    public GastroParametri() {
    }

    public GastroParametri(long gastroKasaId) {
        this.gastroKasaId = gastroKasaId;
    }

    /**
     * Shares the same Kasa object and leaves id at -1L, so a copy equals any other unsaved
     * instance but not its saved source.
     */
    public GastroParametri(GastroParametri parametri) {
        this.gastroKasaId = parametri.gastroKasaId;
        this.kasa = parametri.kasa;
        this.shema = parametri.shema;
        this.cvor = parametri.cvor;
    }

    public long getGastroKasaId() {
        return gastroKasaId;
    }

    public void setGastroKasaId(long gastroKasaId) {
        this.gastroKasaId = gastroKasaId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Kasa getKasa() {
        return kasa;
    }

    public void setKasa(Kasa kasa) {
        this.kasa = kasa;
    }

    public String getCvor() {
        return cvor;
    }

    public void setCvor(String cvor) {
        this.cvor = cvor;
    }

    public String getShema() {
        return shema;
    }

    public void setShema(String shema) {
        this.shema = shema;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GastroParametri)) return false;
        GastroParametri parametri = (GastroParametri) o;
        return id == parametri.id;
    }

    /**
     * Folds the 64-bit id into 32 bits; the default id -1 gives (int) 0xFFFFFFFF00000000 = 0.
     */
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * cvor is printed under the label baza.
     */
    public String toString() {
        return "GastroParametri{baza='" + cvor + "'" +
                ", id=" + id +
                ", kasa=" + kasa +
                ", shema=" + shema +
                ", gastroKasaId=" + gastroKasaId +
                "}";
    }
}
