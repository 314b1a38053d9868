package hr.taltalix.posexporter.data;

/**
 * Export form of an item group (its text).
 */
public class GrupaStavaka {

	private String naziv;

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
}
