/*
 * Represents an accommodation object with a sifra and a naziv. Its id is stored through
 * PersistentData. Equality and hashing depend on sifra alone, and SmjestajnaJedinica builds its
 * own equality on top of that.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Codable;
import hr.taltalix.common.model.data.PersistentData;

public class SmjestajniObjekt extends PersistentData implements Codable {
    
    protected String sifra = null;
    protected String naziv = null;

    public SmjestajniObjekt(){}
    
    /**
     * Sets the id through the inherited setter, because the id lives in PersistentData rather than
     * in a field of this class.
     */
    public SmjestajniObjekt(Long id, String sifra, String naziv){
		this.setId(id);
        this.sifra = sifra;
        this.naziv = naziv;
    }


    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifraObjekta) {
        this.sifra = sifraObjekta;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String nazivObjekta) {
        this.naziv = nazivObjekta;
    }



    /**
     * Only sifra is compared, and id and naziv are ignored, so two objects with a null sifra are
     * equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmjestajniObjekt)) {
            return false;
        }

        SmjestajniObjekt smjestajniObjekt = (SmjestajniObjekt) obj;

        if (sifra != null ? !sifra.equals(smjestajniObjekt.sifra) :
            smjestajniObjekt.sifra != null) {
            return false;
        }
        return true;
    }

    /**
     * Hashes sifra alone, with 0 for null, matching equals.
     */
    public int hashCode() {
        return (sifra != null ? sifra.hashCode() : 0);
    }

	/**
	 * Concatenates null fields as the text "null", and quotes sifra and naziv but not id.
	 */
	public String toString() {
		return "SmjestajniObjekt{" +
		       "id=" + getId() +
		       ", sifra='" + sifra + '\'' +
		       ", naziv='" + naziv + '\'' +
		       '}';
	}
}
