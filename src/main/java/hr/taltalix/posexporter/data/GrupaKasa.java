/*
 * Holds a till group's code and name as plain strings; a Kasa refers to it as a whole object.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a till group.
 */
public class GrupaKasa {

	private String sifra;
	private String naziv;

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
}
