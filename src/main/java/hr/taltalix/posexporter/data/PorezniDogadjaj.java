/*
 * Bean of a tax event with code, name, active flag and gasId, each stored and returned as given;
 * an unset gasId reads 0 and an unset flag false.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a tax event.
 */
public class PorezniDogadjaj {

	private boolean aktivno;
	private long gasId;
	private String naziv;
	private String sifra;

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
}
