/*
 * Plain mutable holder for one payment type's export fields. Each field has a getter and a setter
 * that store and return the value unchanged, with no checks or conversion. Until set, numbers read
 * as zero, flags as false and the two codes and the name as null.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a payment type.
 */
public class VrstaNaplate {

	private int brojKopija;
	private double irn;
	private String naziv;
	private boolean obavezniPodaci;
	private boolean obr;
	private String sifra;
	private int pluginTip;
	private long gasId;
	/**
	 * Stored independently of sifra; nothing here links the two codes or checks that either is
	 * set.
	 */
	private String sifraZaFiskalizaciju;

	public int getBrojKopija() {
		return brojKopija;
	}

	public void setBrojKopija(int brojKopija) {
		this.brojKopija = brojKopija;
	}

	public double getIrn() {
		return irn;
	}

	public void setIrn(double irn) {
		this.irn = irn;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public boolean getObavezniPodaci() {
		return obavezniPodaci;
	}

	public void setObavezniPodaci(boolean obavezniPodaci) {
		this.obavezniPodaci = obavezniPodaci;
	}

	public boolean getObr() {
		return obr;
	}

	public void setObr(boolean obr) {
		this.obr = obr;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public int getPluginTip() {
		return pluginTip;
	}

	public void setPluginTip(int pluginTip) {
		this.pluginTip = pluginTip;
	}

	public long getGasId() {
		return gasId;
	}

	public void setGasId(long gasId) {
		this.gasId = gasId;
	}

	public String getSifraZaFiskalizaciju() {
		return sifraZaFiskalizaciju;
	}

	public void setSifraZaFiskalizaciju(String sifraZaFiskalizaciju) {
		this.sifraZaFiskalizaciju = sifraZaFiskalizaciju;
	}
}
