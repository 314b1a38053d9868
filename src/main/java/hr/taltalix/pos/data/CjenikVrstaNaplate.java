/*
 * Links a Cjenik to a VrstaNaplate with an active flag, and takes its register from the linked
 * price list instead of storing one. It fills the GasLinkedKasaDependent methods only in part.
 * getKasaId is derived from the Cjenik, setKasaId and setGasId do nothing, and getGasId always
 * returns null. updateNeeded asks compareTo, which requires the same class and aktivno value and
 * then matches both linked objects by gasId through equalsByGasId. equals and hashCode instead
 * delegate to the linked objects' own equals and hashCode.
 */
package hr.taltalix.pos.data;

/**
 * Definira odnos vrste naplate i cjenika.<br>
 * Sadrži zapis u tablicu iz baze podataka.
 */
public class CjenikVrstaNaplate extends VersionControl implements GasLinkedKasaDependent {

    protected long id = -1L;
    protected Cjenik cjenik = null;
    protected VrstaNaplate vrstaNaplate = null;
    protected boolean aktivno = true;

    public CjenikVrstaNaplate() {

    }

    public CjenikVrstaNaplate(Cjenik cjenik, VrstaNaplate vrstaNaplate) {
        this.cjenik = cjenik;
        this.vrstaNaplate = vrstaNaplate;
    }

    /**
     * Builds new Cjenik and VrstaNaplate instances, so later changes to the source's linked
     * objects do not reach the copy. id stays -1L, and the Cjenik copy loses id and gasId through
     * its own copy constructor.
     */
    public CjenikVrstaNaplate(CjenikVrstaNaplate naplate) {
        this.aktivno = naplate.aktivno;
        this.cjenik = new Cjenik(naplate.cjenik);
        this.vrstaNaplate = new VrstaNaplate(naplate.vrstaNaplate);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Cjenik getCjenik() {
        return cjenik;
    }

    public void setCjenik(Cjenik cjenik) {
        this.cjenik = cjenik;
    }

    public VrstaNaplate getVrstaNaplate() {
        return vrstaNaplate;
    }

    public void setVrstaNaplate(VrstaNaplate vrstaNaplate) {
        this.vrstaNaplate = vrstaNaplate;
    }

    public boolean isAktivno() {
        return aktivno;
    }

    public void setAktivno(boolean aktivno) {
        this.aktivno = aktivno;
    }

    /**
     * Returns null when no Cjenik is linked, otherwise that Cjenik's current kasaId, so it follows
     * later changes to the linked object.
     */
    public Long getKasaId() {
        Cjenik cjenik = getCjenik();
        return null != cjenik ? cjenik.getKasaId() : null;
    }

    @Override
    public void setKasaId(Long kasaId) {
        // ne primjenjuje se
    }

    @Override
    public Long getGasId() {
        return null;
    }

    @Override
    public void setGasId(Long gasId) {
        // ne primjenjuje se
    }

    @Override
    public boolean updateNeeded(Object o) {
        return !compareTo(o);
    }

    /**
     * Checks class and aktivno first. For example, two links with equal aktivno whose Cjenik
     * gasIds are 10 and 11 differ here, so updateNeeded returns true.
     */
    public boolean compareTo(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CjenikVrstaNaplate arg = (CjenikVrstaNaplate) o;
        if (aktivno != arg.aktivno) return false;

        return equalsByGasId(o);
    }

    /**
     * Null links on both sides match; a linked object on one side only does not.
     */
    public boolean equalsByGasId(Object o) {
        if (this == o) return true;
        if (!(o instanceof CjenikVrstaNaplate)) return false;

        CjenikVrstaNaplate naplate = (CjenikVrstaNaplate) o;

        if (cjenik != null ? !cjenik.equalsByGasId(naplate.cjenik) : naplate.cjenik != null) return false;
        if (vrstaNaplate != null ? !vrstaNaplate.equalsByGasId(naplate.vrstaNaplate) : naplate.vrstaNaplate != null)
            return false;

        return true;
    }

    /**
     * Delegates to Cjenik.equals, so links compare by the price list's kasaId and sifra plus
     * VrstaNaplate's own equality, not by gasId or aktivno.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CjenikVrstaNaplate)) return false;

        CjenikVrstaNaplate naplate = (CjenikVrstaNaplate) o;

        if (cjenik != null ? !cjenik.equals(naplate.cjenik) : naplate.cjenik != null) return false;
        if (vrstaNaplate != null ? !vrstaNaplate.equals(naplate.vrstaNaplate) : naplate.vrstaNaplate != null)
            return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = (cjenik != null ? cjenik.hashCode() : 0);
        result = 29 * result + (vrstaNaplate != null ? vrstaNaplate.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "CjenikVrstaNaplate{" +
                "aktivno=" + aktivno +
                ", id=" + id +
                ", cjenik=" + cjenik +
                ", vrstaNaplate=" + vrstaNaplate +
                '}';
    }

}
