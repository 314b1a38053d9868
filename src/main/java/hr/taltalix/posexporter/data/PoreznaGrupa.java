/*
 * Bean of a tax group with its rates pdv and ppot, an active flag and links to a start and an end
 * PoreznaIsporuka; all values pass through unchanged.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a tax group.
 */
public class PoreznaGrupa {

	private boolean aktivno;
	private long gasId;
	private String naziv;
	/**
	 * Stored as given; nothing here fixes whether a rate is a percent or a fraction.
	 */
	private double pdv;
	/**
	 * The start supply is referenced by numeric id while the end supply in
	 * zavrsnaPoreznaIsporukaSifra is referenced by code, so the two links use different kinds of
	 * key.
	 */
	private long pocetnaPoreznaIsporukaId;
	private double ppot;
	private String sifra;
	private String zavrsnaPoreznaIsporukaSifra;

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

	public double getPdv() {
		return pdv;
	}

	public void setPdv(double pdv) {
		this.pdv = pdv;
	}

	public long getPocetnaPoreznaIsporukaId() {
		return pocetnaPoreznaIsporukaId;
	}

	public void setPocetnaPoreznaIsporukaId(long pocetnaPoreznaIsporukaId) {
		this.pocetnaPoreznaIsporukaId = pocetnaPoreznaIsporukaId;
	}

	public double getPpot() {
		return ppot;
	}

	public void setPpot(double ppot) {
		this.ppot = ppot;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getZavrsnaPoreznaIsporukaSifra() {
		return zavrsnaPoreznaIsporukaSifra;
	}

	public void setZavrsnaPoreznaIsporukaSifra(String zavrsnaPoreznaIsporukaSifra) {
		this.zavrsnaPoreznaIsporukaSifra = zavrsnaPoreznaIsporukaSifra;
	}
}
