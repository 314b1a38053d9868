/*
 * Holds one object of a scheduled job: its sifra, its name and its position index.
 */
package hr.taltalix.posexporter.data;

/**
 * Object of a scheduled job.
 */
public class ChronObject {

	private String sifra;
	/**
	 * This is an Integer, so an object without a position keeps null rather than 0.
	 */
	private Integer index;
	private String naziv;

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
}
