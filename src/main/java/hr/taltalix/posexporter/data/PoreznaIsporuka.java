/*
 * Bean of a tax supply with code, name, szmpSifra, rate stopa, active flag and gasId, stored and
 * returned unchanged.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a tax supply.
 */
public class PoreznaIsporuka {

	private boolean aktivno;
	private long gasId;
	private String naziv;
	private String sifra;
	private String szmpSifra;
	/**
	 * A double with no range check; gasId above is a primitive long that reads 0 when never set.
	 */
	private double stopa;

	public boolean getAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}

	public long getGasId() {
		return gasId;
	}

	public void setGasId(long gasId) {
		this.gasId = gasId;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getSzmpSifra() {
		return szmpSifra;
	}

	public void setSzmpSifra(String szmpSifra) {
		this.szmpSifra = szmpSifra;
	}

	public double getStopa() {
		return stopa;
	}

	public void setStopa(double stopa) {
		this.stopa = stopa;
	}
}
