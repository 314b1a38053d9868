/*
 * Mutable bean of till state in which each field is read and stored as given by its getter and
 * setter, with no checks, so nothing here ties godina to datum or keeps the next order and bill
 * numbers positive or rising.
 */
package hr.taltalix.posexporter.data;

/**
 * Till state sent with the traffic: date, year, rate and next order and bill numbers.
 */
public class KasaPromet {

	/**
	 * Castor's date-only type, so no time of day is kept here; it stays null until setDatum is
	 * called.
	 */
	private org.exolab.castor.types.Date datum;
	/**
	 * Primitive fields default to false or zero, so a flag or number that was never set reads the
	 * same as one set to that value.
	 */
	private boolean dozvoljenUnos;
	private int godina;
	private String sifra;
	private double tecaj;
	private int slijedeciBrojNarudzbe;
	private int slijedeciBrojRacuna;

	public org.exolab.castor.types.Date getDatum() {
		return datum;
	}

	public void setDatum(org.exolab.castor.types.Date datum) {
		this.datum = datum;
	}

	public boolean getDozvoljenUnos() {
		return dozvoljenUnos;
	}

	public void setDozvoljenUnos(boolean dozvoljenUnos) {
		this.dozvoljenUnos = dozvoljenUnos;
	}

	public int getGodina() {
		return godina;
	}

	public void setGodina(int godina) {
		this.godina = godina;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public double getTecaj() {
		return tecaj;
	}

	public void setTecaj(double tecaj) {
		this.tecaj = tecaj;
	}

	public int getSlijedeciBrojNarudzbe() {
		return slijedeciBrojNarudzbe;
	}

	public void setSlijedeciBrojNarudzbe(int slijedeciBrojNarudzbe) {
		this.slijedeciBrojNarudzbe = slijedeciBrojNarudzbe;
	}

	public int getSlijedeciBrojRacuna() {
		return slijedeciBrojRacuna;
	}

	public void setSlijedeciBrojRacuna(int slijedeciBrojRacuna) {
		this.slijedeciBrojRacuna = slijedeciBrojRacuna;
	}
}
