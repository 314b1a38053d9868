/*
 * Holds an id, a name, a SmjestajnaJedinica and an integer oznakaPlatitelja, of which isPlatitelj
 * treats only -1 as true. Identity rests on id alone, and two getter and setter pairs read and
 * write the same SmjestajnaJedinica field.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;

public class NaplataGost implements Serializable {

    protected Long id = null;
    protected String naziv = null;
    private SmjestajnaJedinica smjestajnaJedinica;
    /**
     * 0 unless given; only -1 makes isPlatitelj true.
     */
    protected int oznakaPlatitelja = 0;

    public NaplataGost(Long gastId, String imePrezime, int oznakaPlatitelja, SmjestajnaJedinica smjestajnaJedinica) {
        this.id = gastId;
        this.naziv = imePrezime;
        this.smjestajnaJedinica = smjestajnaJedinica;
        this.oznakaPlatitelja = oznakaPlatitelja;
    }

    /**
     * Leaves oznakaPlatitelja at 0, so isPlatitelj returns false.
     */
    public NaplataGost(Long gastId, String imePrezime, SmjestajnaJedinica smjestajnaJedinica) {
        this.id = gastId;
        this.naziv = imePrezime;
        this.smjestajnaJedinica = smjestajnaJedinica;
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

    public SmjestajnaJedinica getSmjestajnaJedinica() {
        return smjestajnaJedinica;
    }

    public void setSmjestajnaJedinica(SmjestajnaJedinica smjestajnaJedinica) {
        this.smjestajnaJedinica = smjestajnaJedinica;
    }

    public int getOznakaPlatitelja() {
        return oznakaPlatitelja;
    }

    public boolean isPlatitelj() {
        if(oznakaPlatitelja==-1) {
            return true;
        }
        return false;
    }

    public void setOznakaPlatitelja(int oznakaPlatitelja) {
        this.oznakaPlatitelja = oznakaPlatitelja;
    }

    /**
     * Same field as getSmjestajnaJedinica; a change through either pair shows in both.
     */
    public SmjestajnaJedinica getGostSmjestajnaJedinica() {
        return smjestajnaJedinica;
    }

    public void setGostSmjestajnaJedinica(SmjestajnaJedinica smjestajnaJedinica) {
        this.smjestajnaJedinica = smjestajnaJedinica;
    }

    public boolean equals(Object o) {
        if(this == o) return true;
        // The getClass comparison means a subclass instance never equals a NaplataGost, even with
        // the same id.
        if(o == null || getClass() != o.getClass()) return false;

        final NaplataGost that = (NaplataGost) o;

        // Only id counts; two instances with null ids are equal.
        if(id != null ? !id.equals(that.id) : that.id != null) return false;

        return true;
    }

    public int hashCode() {
        // A null id hashes to 0, in step with equals treating null ids as equal.
        return (id != null ? id.hashCode() : 0);
    }

    @Override
    public String toString() {
        // oznakaPlatitelja is not printed; the unit appears through its own toString, or as null.
        return "NaplataGost{" +
                "id=" + id +
                ", naziv='" + naziv + '\'' +
                ", smjestajnaJedinica=" + smjestajnaJedinica +
                '}';
    }
}
