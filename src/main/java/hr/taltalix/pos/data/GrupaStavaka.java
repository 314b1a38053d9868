/*
 * Represents a named group of receipt items, optionally tied to a register through kasaId, and
 * doubles as a display row through the DisplayStavka methods. As a display row it offers only its
 * name, through getTekst and getGrupa, and returns -1 or null for the ordinal, comment, quantity,
 * amount, receipt and unit price. equals and hashCode use kasaId and the inherited naziv, and
 * compareTo orders groups by name.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class GrupaStavaka extends BaseGrupaStavaka implements DisplayStavka, Serializable, Comparable{

    protected long id = -1;
    protected Long kasaId = null;

    public GrupaStavaka(){}

    public GrupaStavaka(String naziv){
        super(naziv);        
    }

    public GrupaStavaka(BaseGrupaStavaka stavaka){
        super(stavaka);
    }

    public long getId() {
        return id;
    }

    /**
     * The group has no ordinal of its own, so -1 is returned; the value and quantity getters below
     * likewise return null.
     */
    public int getRedniBroj() {
        return -1;
    }

    public String getTekst() {
        return getNaziv();
    }

    public String getKomentar() {
        return null;
    }

    public BigDecimal getKolicina() {
        return null;
    }

    public String getKolicinaString() {
        return null;
    }

    public BigDecimal getIznos() {
        return null;
    }

    public Racun getRacun() {
        return null;
    }

    public BigDecimal getJedinicnaCijena() {
        return null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGrupa() {
        return getNaziv();
    }

	public Long getKasaId() {
		return kasaId;
	}

	public void setKasaId(Long kasaId) {
		this.kasaId = kasaId;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof GrupaStavaka)) return false;

		final GrupaStavaka grupaStavaka = (GrupaStavaka) o;

		// Two null kasaId values are equal, so groups without a register match on name alone.
		if (kasaId != null ? !kasaId.equals(grupaStavaka.kasaId) : grupaStavaka.kasaId != null) return false;
		if (naziv != null ? !naziv.equals(grupaStavaka.naziv) : grupaStavaka.naziv != null) return false;

		return true;
	}

	public int hashCode() {
		int result;
		result = (kasaId != null ? kasaId.hashCode() : 0);
		// Uses multiplier 29: kasaId 2 and a naziv hash of 100 give 29 * 2 + 100 = 158.
		result = 29 * result + (naziv != null ? naziv.hashCode() : 0);
		return result;
	}

	public String toString() {
		StringBuffer buff = new StringBuffer("GrupaStavaka {");
		buff.append("id=");
		buff.append(id);
		buff.append(", ");
		if (kasaId == null) {
			buff.append("kasaId=");
			buff.append(kasaId);
		} else {
			buff.append("kasaId='");
			buff.append(kasaId);
			buff.append('\'');
		}
		buff.append(", ");
		if (naziv == null) {
			buff.append("naziv=");
			buff.append(naziv);
		} else {
			buff.append("naziv='");
			buff.append(naziv);
			buff.append('\'');
		}

		buff.append("}");

		return buff.toString();
	}

	/**
	 * Uses lexicographic String order by name, so both names must be non-null or a
	 * NullPointerException is thrown.
	 */
	public int compareTo(GrupaStavaka o) {
		return getNaziv().compareTo(o.getNaziv());
	}
}
