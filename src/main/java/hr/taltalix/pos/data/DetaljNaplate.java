/*
 * Holds one named string value belonging to a NaplataRacuna. The checking constructors refuse a
 * null name, a null value and, in the three-argument form, a null parent, and they report the
 * values they got in the exception message. Equality and hashing use the parent and naziv, so a
 * set holds at most one detail per name for each parent, and details sort by name. The
 * NaplataRacunaDependent methods are fixed: updateNeeded is always true, getGasId returns the
 * local id, and the active flag is always true and cannot be changed.
 */
package hr.taltalix.pos.data;

/**
 * Sadrži detalje naplate.<br>
 * Sadrži zapis u tablicu iz baze podataka.
 */
public class DetaljNaplate extends VersionControl implements Comparable<DetaljNaplate>, NaplataRacunaDependent {

    /**
     * naplataRacuna and naziv must be set before equals or hashCode is called, because both read
     * them without null checks.
     */
    protected long id = -1L;
    protected NaplataRacuna naplataRacuna = null;
    protected String naziv = null;
    protected String vrijednost = null;

    public DetaljNaplate() {

    }

    /**
     * Shares the same NaplataRacuna object instead of copying it; id stays -1L.
     */
    public DetaljNaplate(DetaljNaplate naplate) {
        this.naplataRacuna = naplate.naplataRacuna;
        this.naziv = naplate.naziv;
        this.vrijednost = naplate.vrijednost;
    }

    /**
     * Rejects a null naziv or vrijednost with IllegalArgumentException; an empty string passes.
     */
    public DetaljNaplate(String naziv, String vrijednost) {
        if (null != naziv && null != vrijednost) {
            setNaziv(naziv);
            setVrijednost(vrijednost);
        } else {
            throw new IllegalArgumentException(
                "Neispravan detalj naplate! Naziv: " + naziv +
                    " Vrijednost: " + vrijednost);
        }
    }

    /**
     * The parent appears in the message only through getSredstvoPlacanjaNaziv, and only when it is
     * non-null.
     */
    public DetaljNaplate(String naziv, String vrijednost, NaplataRacuna racuna) {
        if (null != naziv && null != vrijednost && null != racuna) {
            setNaziv(naziv);
            setVrijednost(vrijednost);
            setNaplataRacuna(racuna);
        } else {
            throw new IllegalArgumentException(
                "Neispravan detalj naplate! Naziv: " + naziv +
                    " Vrijednost: " + vrijednost +
                    " NaplataRacuna:" + (racuna != null ? racuna.getSredstvoPlacanjaNaziv() : null));
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public NaplataRacuna getNaplataRacuna() {
        return naplataRacuna;
    }

    public void setNaplataRacuna(NaplataRacuna naplataRacuna) {
        this.naplataRacuna = naplataRacuna;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getVrijednost() {
        return vrijednost;
    }

    public void setVrijednost(String vrijednost) {
        this.vrijednost = vrijednost;
    }

    /**
     * This object's naplataRacuna and naziv must be non-null; vrijednost and id take no part, so
     * two details that differ only in value are equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DetaljNaplate)) return false;

        DetaljNaplate naplate = (DetaljNaplate) o;

        if (!naplataRacuna.equals(naplate.naplataRacuna)) return false;
        if (!naziv.equals(naplate.naziv)) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = naplataRacuna.hashCode();
        result = 29 * result + naziv.hashCode();
        return result;
    }

    /**
     * Prints the parent through its own toString, so the parent's full text is embedded here.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("DetaljNaplate {");
        buffer.append("id=");
        buffer.append(id);
        buffer.append(", ");
        if (naplataRacuna == null) buffer.append("naplataRacuna=null");
        else {
            buffer.append("naplataRacuna='");
            buffer.append(naplataRacuna);
            buffer.append('\'');
        }
        buffer.append(", ");
        if (naziv == null) buffer.append("naziv=null");
        else {
            buffer.append("naziv='");
            buffer.append(naziv);
            buffer.append('\'');
        }
        buffer.append(", ");
        if (vrijednost == null) buffer.append("vrijednost=null");
        else {
            buffer.append("vrijednost='");
            buffer.append(vrijednost);
            buffer.append('\'');
        }
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * Sorts by naziv in String's natural order; both names must be non-null.
     */
    @Override
    public int compareTo(DetaljNaplate detaljNaplate) {
        return this.getNaziv().compareTo(detaljNaplate.getNaziv());
    }

    /**
     * Always true, whatever the argument, including null.
     */
    @Override
    public boolean updateNeeded(Object o) {
        return true;
    }

    @Override
    public void setGasId(Long gasId) {
        // do nothing
    }

    /**
     * Returns the record's own id, so an unsaved detail reports -1.
     */
    @Override
    public Long getGasId() {
        return id;
    }

    public boolean isAktivno() {
        return true;
    }

    public void setAktivno(boolean aktivno) {

    }

}
