/*
 * Holds an article group as a plain bean: its name, its own sifra, its parent's sifra and an
 * active flag.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of an article group; the parent is given by its sifra.
 */
public class GrupaArtikala {

	private String naziv;
	/**
	 * The tree exists only through these codes: a parent is the group whose sifra equals this
	 * parentSifra, and nothing here checks that such a group exists.
	 */
	private String parentSifra;
	private String sifra;
	private boolean aktivno;

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getParentSifra() {
		return parentSifra;
	}

	public void setParentSifra(String parentSifra) {
		this.parentSifra = parentSifra;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public boolean getAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}
}
