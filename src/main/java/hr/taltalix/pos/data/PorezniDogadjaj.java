/*
 * Holds one tax event for a cash register, with code, name, description, an external gasId and an
 * active flag. equals and hashCode key on the kasaId and sifra pair only, so the object can serve
 * as a map or set key by register and code. compareTo checks all fields but id, and updateNeeded
 * inverts it to signal that stored data must change. equalsByGasId is the lighter match that
 * PoreznaIsporukaDogadjaja uses for its linked event.
 */
package hr.taltalix.pos.data;

public class PorezniDogadjaj extends VersionControl implements GasLinkedKasaDependent {
    /**
     * Minus one until assigned. setId unboxes its argument, so null cannot be passed.
     */
    protected long id = -1;
    protected Long kasaId = null;
    protected String sifra = null;
    protected String naziv = null;
    protected String opis = null;
    private Long gasId = null;
    protected boolean aktivno = true;

    public PorezniDogadjaj() {
    }

    public PorezniDogadjaj(String sifra, String naziv) {
        this.naziv = naziv;
        this.sifra = sifra;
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

    /**
     * Returns a new Kasa built from kasaId on each call. With no register set, it is built from
     * null.
     */
    public Kasa getKasa() {
        return new Kasa(kasaId);
    }

    // zaobilazi staviti sampo ID u objekt kase a ne cijelu kasu
    public void setKasa(Kasa kasa) {
        if (null != kasa) {
            this.kasaId = kasa.getId();
        } else {
            kasaId = null;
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

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    /**
     * True when o is null, is of another class, or differs in any field compared below.
     */
    @Override
    public boolean updateNeeded(Object o) {
        return !compareTo(o);
    }

    /**
     * Boolean full match, not an ordering: aktivno, kasaId, naziv, opis, sifra and gasId must all
     * agree, with two nulls counting as equal.
     */
    public boolean compareTo(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PorezniDogadjaj that = (PorezniDogadjaj) o;

        if (aktivno != that.aktivno) return false;
        if (kasaId != null ? !kasaId.equals(that.kasaId) : that.kasaId != null) return false;
        if (naziv != null ? !naziv.equals(that.naziv) : that.naziv != null) return false;
        if (opis != null ? !opis.equals(that.opis) : that.opis != null) return false;
        if (sifra != null ? !sifra.equals(that.sifra) : that.sifra != null) return false;
        if (gasId != null ? !gasId.equals(that.gasId) : that.gasId != null) return false;

        return true;
    }

    /**
     * Same register and code means equal, even if name, description or gasId differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PorezniDogadjaj that = (PorezniDogadjaj) o;

        if (kasaId != null ? !kasaId.equals(that.kasaId) : that.kasaId != null) return false;
        return !(sifra != null ? !sifra.equals(that.sifra) : that.sifra != null);

    }

    @Override
    public int hashCode() {
        int result = kasaId != null ? kasaId.hashCode() : 0;
        result = 31 * result + (sifra != null ? sifra.hashCode() : 0);
        return result;
    }

    /**
     * Matches on gasId alone. When both gasIds are null it returns true. objekt must be non-null.
     */
    public boolean equalsByGasId(PorezniDogadjaj objekt) {
        if (gasId != null) {
            return gasId.equals(objekt.gasId);
        } else {
            return objekt.gasId == null;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PorezniDogadjaj{");
        sb.append("aktivno=").append(aktivno);
        sb.append(", id=").append(id);
        sb.append(", kasaId=").append(kasaId);
        sb.append(", sifra='").append(sifra).append('\'');
        sb.append(", naziv='").append(naziv).append('\'');
        sb.append(", opis='").append(opis).append('\'');
        sb.append(", gasId='").append(gasId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
