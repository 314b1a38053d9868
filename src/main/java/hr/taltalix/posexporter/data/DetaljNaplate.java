/*
 * Holds one name/value pair of a payment; both are strings, and no format or range is checked.
 */
package hr.taltalix.posexporter.data;

/**
 * Name/value detail of a payment.
 */
public class DetaljNaplate {

	private String naziv;
	private String vrijednost;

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
}
