/*
 * Links a payment type to a price list by its sifra string and carries an active flag for that
 * link.
 */
package hr.taltalix.posexporter.data;

/**
 * Payment type allowed on a price list, by sifra.
 */
public class CjenikVrstaNaplate {

	private String vrstaNaplateSifra;
	private boolean aktivno;

	public String getVrstaNaplateSifra() {
		return vrstaNaplateSifra;
	}

	public void setVrstaNaplateSifra(String vrstaNaplateSifra) {
		this.vrstaNaplateSifra = vrstaNaplateSifra;
	}

	public boolean getAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}
}
