/*
 * Bean of customer contact and registration data held entirely as strings, each null until set and
 * stored exactly as passed, so numeric-looking values such as oib, maticniBroj and postanskiBroj
 * keep leading zeros and are never checked or formatted.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a customer.
 */
public class Kupac {

	private String adresa;
	/**
	 * Under the JavaBeans naming rule the accessor pair getEMail and setEMail names the property
	 * EMail, not eMail, because its first two letters are upper case; tools that map by property
	 * name see that spelling.
	 */
	private String eMail;
	private String faks;
	private String grad;
	private String maticniBroj;
	private String naziv;
	private String odgovornaOsoba;
	private String oib;
	private String postanskiBroj;
	private String sifra;
	private String telefon;
	/**
	 * Kept as plain text; nothing here parses or checks it as a URL.
	 */
	private String url;

	public String getAdresa() {
		return adresa;
	}

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public String getFaks() {
		return faks;
	}

	public void setFaks(String faks) {
		this.faks = faks;
	}

	public String getGrad() {
		return grad;
	}

	public void setGrad(String grad) {
		this.grad = grad;
	}

	public String getMaticniBroj() {
		return maticniBroj;
	}

	public void setMaticniBroj(String maticniBroj) {
		this.maticniBroj = maticniBroj;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getOdgovornaOsoba() {
		return odgovornaOsoba;
	}

	public void setOdgovornaOsoba(String odgovornaOsoba) {
		this.odgovornaOsoba = odgovornaOsoba;
	}

	public String getOib() {
		return oib;
	}

	public void setOib(String oib) {
		this.oib = oib;
	}

	public String getPostanskiBroj() {
		return postanskiBroj;
	}

	public void setPostanskiBroj(String postanskiBroj) {
		this.postanskiBroj = postanskiBroj;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getTelefon() {
		return telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
