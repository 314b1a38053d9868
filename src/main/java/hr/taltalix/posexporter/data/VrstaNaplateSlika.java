package hr.taltalix.posexporter.data;

/**
 * Image of a payment type, as signed byte values.
 */
public class VrstaNaplateSlika {

	private String vrstaNaplateSifra;
	private int[] slika = new int[0];

	public String getVrstaNaplateSifra() {
		return vrstaNaplateSifra;
	}

	public void setVrstaNaplateSifra(String vrstaNaplateSifra) {
		this.vrstaNaplateSifra = vrstaNaplateSifra;
	}

	public int[] getSlika() {
		return slika;
	}

	public void setSlika(int[] slika) {
		this.slika = slika;
	}
}
