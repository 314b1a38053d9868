/*
 * Bean for one payment against a bill: it holds the payment's total, discount, payment type and
 * means, and an array of DetaljNaplate detail rows; values are only stored, never computed.
 */
package hr.taltalix.posexporter.data;

/**
 * Payment of a bill with its details.
 */
public class NaplataRacuna {

	/**
	 * Primitive int defaulting to 0, whereas Racun keeps brojGostiju as a nullable Integer.
	 */
	private int brojGostiju;
	private String cjenikSifra;
	/**
	 * Starts as an empty array, so code looping over details needs no null check unless a setter
	 * passes null.
	 */
	private DetaljNaplate[] detaljNaplate = new DetaljNaplate[0];
	private double total;
	/**
	 * Discount amount and rate are separate fields and nothing here derives one from the other or
	 * from total, so a caller must set both consistently.
	 */
	private double iznosPopust;
	private double stopaPopust;
	private String popustTip;
	private String vrstaNaplateSifra;
	private String sredstvoPlacanjaNaziv;
	private String sredstvoPlacanjaSifra;

	public int getBrojGostiju() {
		return brojGostiju;
	}

	public void setBrojGostiju(int brojGostiju) {
		this.brojGostiju = brojGostiju;
	}

	public String getCjenikSifra() {
		return cjenikSifra;
	}

	public void setCjenikSifra(String cjenikSifra) {
		this.cjenikSifra = cjenikSifra;
	}

	public DetaljNaplate[] getDetaljNaplate() {
		return detaljNaplate;
	}

	public void setDetaljNaplate(DetaljNaplate[] detaljNaplate) {
		this.detaljNaplate = detaljNaplate;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getIznosPopust() {
		return iznosPopust;
	}

	public void setIznosPopust(double iznosPopust) {
		this.iznosPopust = iznosPopust;
	}

	public double getStopaPopust() {
		return stopaPopust;
	}

	public void setStopaPopust(double stopaPopust) {
		this.stopaPopust = stopaPopust;
	}

	public String getPopustTip() {
		return popustTip;
	}

	public void setPopustTip(String popustTip) {
		this.popustTip = popustTip;
	}

	public String getVrstaNaplateSifra() {
		return vrstaNaplateSifra;
	}

	public void setVrstaNaplateSifra(String vrstaNaplateSifra) {
		this.vrstaNaplateSifra = vrstaNaplateSifra;
	}

	public String getSredstvoPlacanjaNaziv() {
		return sredstvoPlacanjaNaziv;
	}

	public void setSredstvoPlacanjaNaziv(String sredstvoPlacanjaNaziv) {
		this.sredstvoPlacanjaNaziv = sredstvoPlacanjaNaziv;
	}

	public String getSredstvoPlacanjaSifra() {
		return sredstvoPlacanjaSifra;
	}

	public void setSredstvoPlacanjaSifra(String sredstvoPlacanjaSifra) {
		this.sredstvoPlacanjaSifra = sredstvoPlacanjaSifra;
	}
}
