/*
 * Links a PorezniDogadjaj to a final PoreznaIsporuka and to a starting supply referenced only by
 * its id, plus an active flag. It keeps no register or gas id of its own: the interface accessors
 * return null or ignore the value, since both come through the linked PorezniDogadjaj. compareTo
 * drives updateNeeded by matching nested objects on gasId only. equals and hashCode use
 * pocetnaIsporukaId plus the PorezniDogadjaj's own equality.
 */
package hr.taltalix.pos.data;

public class PoreznaIsporukaDogadjaja extends VersionControl implements GasLinkedKasaDependent {
    /**
     * Minus one until assigned. setId unboxes, so it needs a non-null Long.
     */
    protected long id = -1;
    protected PorezniDogadjaj porezniDogadjaj = null;
    protected Long pocetnaIsporukaId = null;
    protected PoreznaIsporuka zavrsnaIsporuka = null;
    private boolean aktivno = true;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPocetnaIsporukaId() {
        return pocetnaIsporukaId;
    }

    public void setPocetnaIsporukaId(Long pocetnaIsporukaId) {
        this.pocetnaIsporukaId = pocetnaIsporukaId;
    }

    public PorezniDogadjaj getPorezniDogadjaj() {
        return porezniDogadjaj;
    }

    public void setPorezniDogadjaj(PorezniDogadjaj porezniDogadjaj) {
        this.porezniDogadjaj = porezniDogadjaj;
    }

    public PoreznaIsporuka getZavrsnaIsporuka() {
        return zavrsnaIsporuka;
    }

    public void setZavrsnaIsporuka(PoreznaIsporuka zavrsnaIsporuka) {
        this.zavrsnaIsporuka = zavrsnaIsporuka;
    }

    public boolean isAktivno() {
        return aktivno;
    }

    public void setAktivno(boolean aktivno) {
        this.aktivno = aktivno;
    }

    @Override
    public Long getKasaId() {
        return null; // ovo ne dobiva kasaID jer to ide kroz PorezniDogadjaj kojem je kasa vezana
    }

    @Override
    public void setKasaId(Long kasaId) {
        // nemam ja kasaId nego se cijeli objekt linka kao parent preko porezniDogadjaj
    }

    @Override
    public Long getGasId() {
        return null; // ovo ne dobiva gasID jer to ide kroz PorezniDogadjaj kojem je gasID vezana - isto kao i kasa
    }

    @Override
    public void setGasId(Long gasId) {
        // nemam ga
    }

    /**
     * True when the active flag, the starting id or the gasId of either linked object differs. A
     * renamed nested object with the same gasId gives false.
     */
    @Override
    public boolean updateNeeded(Object o) {
        return !compareTo(o);
    }

    /**
     * Nested objects are compared through their equalsByGasId, so only their gasIds matter here.
     * Two null gasIds count as equal.
     */
    public boolean compareTo(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoreznaIsporukaDogadjaja that = (PoreznaIsporukaDogadjaja) o;

        if (aktivno != that.aktivno) return false;
        if (pocetnaIsporukaId != null ? !pocetnaIsporukaId.equals(that.pocetnaIsporukaId) : that.pocetnaIsporukaId != null)
            return false;
        if (porezniDogadjaj != null ? !porezniDogadjaj.equalsByGasId(that.porezniDogadjaj) : that.porezniDogadjaj != null)
            return false;
        if (zavrsnaIsporuka != null ? !zavrsnaIsporuka.equalsByGasId(that.zavrsnaIsporuka) : that.zavrsnaIsporuka != null)
            return false;

        return true;
    }

    /**
     * Unlike compareTo, this ignores aktivno and zavrsnaIsporuka and accepts subclasses through
     * instanceof. It matches on the event's gasId and the starting supply id.
     */
    public boolean equalsByGasId(Object o) { // ne postoji gasId za ovo u SAMPO
        if (this == o) return true;
        if (!(o instanceof PoreznaIsporukaDogadjaja)) return false;

        PoreznaIsporukaDogadjaja that = (PoreznaIsporukaDogadjaja) o;

        if (porezniDogadjaj != null ? !porezniDogadjaj.equalsByGasId(that.porezniDogadjaj) : that.porezniDogadjaj != null)
            return false;
        if (pocetnaIsporukaId != null ? !pocetnaIsporukaId.equals(that.pocetnaIsporukaId) : that.pocetnaIsporukaId != null)
            return false;

        return true;
    }

    /**
     * porezniDogadjaj.equals compares its kasaId and sifra. Two links are therefore equal when
     * they start from the same supply id and point to events with the same register and code.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoreznaIsporukaDogadjaja that = (PoreznaIsporukaDogadjaja) o;

        if (pocetnaIsporukaId != null ? !pocetnaIsporukaId.equals(that.pocetnaIsporukaId) : that.pocetnaIsporukaId != null)
            return false;
        return !(porezniDogadjaj != null ? !porezniDogadjaj.equals(that.porezniDogadjaj) : that.porezniDogadjaj != null);
    }

    /**
     * Combines the same two fields as equals, with 31 as the multiplier, so equal objects hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = porezniDogadjaj != null ? porezniDogadjaj.hashCode() : 0;
        result = 31 * result + (pocetnaIsporukaId != null ? pocetnaIsporukaId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PoreznaIsporukaDogadjaja{");
        sb.append("aktivno=").append(aktivno);
        sb.append(", id=").append(id);
        sb.append(", porezniDogadjaj=").append(porezniDogadjaj);
        sb.append(", pocetnaIsporukaId=").append(pocetnaIsporukaId);
        sb.append(", zavrsnaIsporuka=").append(zavrsnaIsporuka);
        sb.append('}');
        return sb.toString();
    }
}
