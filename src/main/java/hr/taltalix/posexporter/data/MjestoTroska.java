/*
 * Bean of a cost centre holding its code, name, active flag, order-printing flag and gasId, each
 * stored and returned unchanged.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a cost centre.
 */
public class MjestoTroska {

	private String sifra;
	private String naziv;
	private boolean ispisNarudzbe;
	private boolean aktivno;
	/**
	 * Primitive long, so an unset gasId reads as 0 and cannot be told apart from a real 0.
	 */
	private long gasId;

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

	public boolean getIspisNarudzbe() {
		return ispisNarudzbe;
	}

	public void setIspisNarudzbe(boolean ispisNarudzbe) {
		this.ispisNarudzbe = ispisNarudzbe;
	}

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
}
