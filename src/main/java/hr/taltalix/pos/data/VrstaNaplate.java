/*
 * Holds one VrstaNaplate record bound to a kasa through kasaId, with its code, name, fiscalization
 * code, copy count and list order. It offers three separate notions of sameness: equals and
 * hashCode match only on kasaId plus sifra, compareTo matches on content fields, and equalsByGasId
 * matches only on gasId. updateNeeded builds on compareTo, so the set of fields compared there
 * decides when a change counts as needing an update.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;

public class VrstaNaplate extends VersionControl implements GasLinkedKasaDependent {
    protected long   id                 = -1;
    protected Long   kasaId             = null;
    protected String sifra              = null;
    protected String naziv              = null;
    protected BigDecimal irn            = null;
    protected boolean obr               = false;
    protected boolean obavezniPodaci    = false;
    protected int    brojKopija         = 0;
    protected int    pluginTip          = 0;

    private Long gasId                  = null;
    private String sifraZaFiskalizaciju = "";
    /**
     * Only carried through the copy constructor and toString; compareTo, equals and hashCode
     * ignore it, so reordering alone never makes updateNeeded return true.
     */
    protected int redosljed             = 0;  // redosljed vrsta naplate u listi vrsta naplate na klijentu


    public VrstaNaplate() {}

    public VrstaNaplate(String sifra, String naziv, int brojKopija) {
        this.sifra        = sifra;
        this.naziv        = naziv;
        this.brojKopija   = brojKopija;
    }

    //konstruktor kopije
    public VrstaNaplate(VrstaNaplate vn) {
        brojKopija         = vn.brojKopija;
        irn                = vn.irn;
        naziv              = vn.naziv;
        obavezniPodaci     = vn.obavezniPodaci;
        obr                = vn.obr;
        pluginTip          = vn.pluginTip;
        sifra              = vn.sifra;
        kasaId             = vn.kasaId;
        sifraZaFiskalizaciju = vn.sifraZaFiskalizaciju;
        redosljed = vn.redosljed;
    }

    public Long getId() {
        return id;
    }

    /**
     * The Long is unboxed into the primitive field, so passing null throws NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public int getBrojKopija() {
        return brojKopija;
    }

    public void setBrojKopija(int brojKopija) {
        this.brojKopija = brojKopija;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public BigDecimal getIrn() {
        return irn;
    }

    public void setIrn(BigDecimal irn) {
        this.irn = irn;
    }

    public boolean isObr() {
        return obr;
    }

    public void setObr(boolean obr) {
        this.obr = obr;
    }

    public boolean isObavezniPodaci() {
        return obavezniPodaci;
    }

    public void setObavezniPodaci(boolean obavezniPodaci) {
        this.obavezniPodaci = obavezniPodaci;
    }

    public int getPluginTip() {
        return pluginTip;
    }

    public void setPluginTip(int pluginTip) {
        this.pluginTip = pluginTip;
    }

    // vrsta naplate je uvijek aktivna
    public boolean isAktivno() {
        return true;
    }

    /**
     * Ignores its argument; together with isAktivno this keeps the record active no matter what
     * callers set.
     */
    public void setAktivno(boolean deleted) {}

    public Long getGasId() {
        return gasId;
    }

    public void setGasId(Long gasId) {
        this.gasId = gasId;
    }

    public String getSifraZaFiskalizaciju() { return sifraZaFiskalizaciju; }

    public void setSifraZaFiskalizaciju(String sifraZaFiskalizaciju) { this.sifraZaFiskalizaciju = sifraZaFiskalizaciju; }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Integer getRedosljed() { return this.redosljed; }

    public void setRedosljed(int redosljed) { this.redosljed = redosljed; }

    /**
     * True whenever compareTo finds any content difference, for example a changed naziv or
     * brojKopija; differences only in id, kasaId or redosljed give false.
     */
    public boolean updateNeeded(Object o) {
        return !compareTo(o);
    }

    /**
     * Method that returns true if GAS id's of two different objects are equal.
     * @param vn Other object with which we compare self
     * @return true if GAS id's are equal or false if not
     */
    public boolean equalsByGasId(VrstaNaplate vn) {
        // Two null gasIds count as equal; a null vn throws NullPointerException.
        return gasId != null ? gasId.equals(vn.gasId) : vn.gasId == null;
    }

    /**
     * Returns true if the current vrsta naplate has to be fiscalized
     * @return true if the current vrsta naplate has to be fiscalized
     */
    public boolean isZaFiskaliziranje() {
        // Any code other than G, K or O, including the field's initial value, gives false; a null
        // code set through the setter throws NullPointerException here.
        return (sifraZaFiskalizaciju.equals("G") || sifraZaFiskalizaciju.equals("K") || sifraZaFiskalizaciju.equals("O"));
    }

    /**
     * Metoda koja složeno uspoređuje objekte umjesto standardnim equals/hashCode postupcima
     */
    public boolean compareTo(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, unlike equals, which accepts subclasses through
        // instanceof.
        if (o == null || getClass() != o.getClass()) return false;
        VrstaNaplate that = (VrstaNaplate) o;
        if (brojKopija != that.brojKopija) return false;
        if (obavezniPodaci != that.obavezniPodaci) return false;
        if (obr != that.obr) return false;
        if (pluginTip != that.pluginTip) return false;
        // id, kasaId and redosljed are left out of this comparison on purpose of the shown code
        // path: two records from different kasas with the same content compare as equal here.
        if (gasId != null ? !gasId.equals(that.gasId) : that.gasId != null) return false;
        // BigDecimal equals also compares scale, so irn values 1.0 and 1.00 count as different and
        // make updateNeeded true.
        if (irn != null ? !irn.equals(that.irn) : that.irn != null) return false;
        if (naziv != null ? !naziv.equals(that.naziv) : that.naziv != null) return false;
        if (sifra != null ? !sifra.equals(that.sifra) : that.sifra != null) return false;
        if (sifraZaFiskalizaciju != null ? !sifraZaFiskalizaciju.equals(that.sifraZaFiskalizaciju) : that.sifraZaFiskalizaciju != null) return false;
        return true;
    }

    /**
     * Standardna metoda equals, dodatno provjeravamo i kasaId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof VrstaNaplate)) { return false; }

        VrstaNaplate that = (VrstaNaplate) o;

        // Identity is the pair kasaId and sifra; the same sifra under two kasas gives two distinct
        // records in sets and maps.
        if (kasaId != null ? !kasaId.equals(that.kasaId) : that.kasaId != null) { return false; }
        return sifra != null ? sifra.equals(that.sifra) : that.sifra == null;
    }

    @Override
    public int hashCode() {
        int result = sifra != null ? sifra.hashCode() : 0;
        // Mixes the same two fields equals uses; with sifra and kasaId both null the hash is 0,
        // and with only sifra null it is just kasaId's hash.
        result = 29 * result + (kasaId != null ? kasaId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VrstaNaplate{" +
                "brojKopija=" + brojKopija +
                ", id=" + id +
                ", kasaId=" + kasaId +
                ", sifra='" + sifra + '\'' +
                ", naziv='" + naziv + '\'' +
                ", irn=" + irn +
                ", obr=" + obr +
                ", obavezniPodaci=" + obavezniPodaci +
                ", pluginTip=" + pluginTip +
                ", gasId=" + gasId +
                ", sifraFisk=" + sifraZaFiskalizaciju +
                ", redosljed=" + redosljed+
                '}';
    }
}
