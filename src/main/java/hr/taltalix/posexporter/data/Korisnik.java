/*
 * Bean of one user's export data whose setters store values exactly as passed and whose getters
 * hand them back unchanged, with no validation.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a waiter, with permitted price lists and actions.
 */
public class Korisnik {

	private boolean aktivno;
	/**
	 * Starts as an empty array, so the getter yields length zero rather than null until a setter
	 * replaces it; getter and setter pass the same array reference, so a caller editing it changes
	 * this object.
	 */
	private String[] dozvoljeniCjenik = new String[0];
	private long gasId;
	private String ime;
	private String lozinka;
	private String sifra;
	/**
	 * Same empty-array default and shared-reference behaviour as dozvoljeniCjenik.
	 */
	private String[] sifraAkcije = new String[0];
	private String oib;

	public boolean getAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}

	public String[] getDozvoljeniCjenik() {
		return dozvoljeniCjenik;
	}

	public void setDozvoljeniCjenik(String[] dozvoljeniCjenik) {
		this.dozvoljeniCjenik = dozvoljeniCjenik;
	}

	public long getGasId() {
		return gasId;
	}

	public void setGasId(long gasId) {
		this.gasId = gasId;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public String getLozinka() {
		return lozinka;
	}

	public void setLozinka(String lozinka) {
		this.lozinka = lozinka;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String[] getSifraAkcije() {
		return sifraAkcije;
	}

	public void setSifraAkcije(String[] sifraAkcije) {
		this.sifraAkcije = sifraAkcije;
	}

	public String getOib() {
		return oib;
	}

	public void setOib(String oib) {
		this.oib = oib;
	}
}
