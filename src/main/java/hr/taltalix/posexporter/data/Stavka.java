/*
 * Bean of one bill item: the article and price list codes, names, quantity, prices, discount and
 * tax amounts and rates, and copied cost-centre data. Each accessor only stores or returns its
 * field, so no amount is derived from price and quantity and no rate is applied here; whoever
 * fills the item must set matching values. The one array starts empty and every boxed field starts
 * null.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a bill item.
 */
public class Stavka {

	private String artikalSifra;
	private String cjenikSifra;
	private String grupa;
	/**
	 * Both the original and the current unit price are stored; nothing derives jedinicnaCijena
	 * from jedinicnaCijenaOriginal or from any discount rate.
	 */
	private double jedinicnaCijenaOriginal;
	private double jedinicnaCijena;
	/**
	 * A double, so fractional quantities such as 0.5 fit, whereas raspodjelaKolicina below is an
	 * int.
	 */
	private double kolicina;
	private String komentar;
	private String naziv;
	private String kraciNaziv;
	private boolean poslanaNarudzba;
	private double postotakRacuna;
	private int redniBroj;
	/**
	 * Empty by default, so an item with no slikovniKomentar entries yields a zero-length array;
	 * the setter keeps the caller's array reference.
	 */
	private int[] slikovniKomentar = new int[0];
	/**
	 * Boxed Long here, so an item without a gasId holds null, unlike the primitive gasId fields of
	 * Korisnik, MjestoTroska and the tax beans, which read 0.
	 */
	private Long gasId;
	private Long idKalkulacije;
	private int raspodjelaKolicina;
	/**
	 * Amounts are stored, not computed: with jedinicnaCijena 2.50 and kolicina 3, iznos stays
	 * whatever setIznos received, not 7.50, unless the caller sets it so.
	 */
	private double iznos;
	private double iznosPopust;
	private double iznosPdv;
	private double iznosPpot;
	/**
	 * The setter does not cap stopaPopust at this value; setStopaPopust(30) is kept even when
	 * stopaPopustMax is 10.
	 */
	private double stopaPopustMax;
	private double stopaPopust;
	/**
	 * Rates and their amounts are separate fields; for example stopaPdv 25 does not fill iznosPdv,
	 * which stays 0 until setIznosPdv is called.
	 */
	private double stopaPdv;
	private double stopaPpot;
	/**
	 * Mutable java.util.Date kept by reference, so changing the passed Date later also changes
	 * this item's time.
	 */
	private java.util.Date vrijemeDodavanja;
	private String knjigovodstvenaGrupa;
	private String parametar;
	/**
	 * Id, code and name of the cost centre are copied onto the item as three fields; nothing here
	 * checks that they describe the same MjestoTroska.
	 */
	private Long mjestoTroskaId;
	private String mjestoTroskaSifra;
	private String mjestoTroskaNaziv;
	private String poreznaIsporukaSifra;
	/**
	 * An int rather than a boolean, as on Racun, so any integer value is accepted.
	 */
	private int storno;
	/**
	 * Stored only; nothing adds it to iznos here.
	 */
	private double iznosPovratnaNaknada;

	public String getArtikalSifra() {
		return artikalSifra;
	}

	public void setArtikalSifra(String artikalSifra) {
		this.artikalSifra = artikalSifra;
	}

	public String getCjenikSifra() {
		return cjenikSifra;
	}

	public void setCjenikSifra(String cjenikSifra) {
		this.cjenikSifra = cjenikSifra;
	}

	public String getGrupa() {
		return grupa;
	}

	public void setGrupa(String grupa) {
		this.grupa = grupa;
	}

	public double getJedinicnaCijenaOriginal() {
		return jedinicnaCijenaOriginal;
	}

	public void setJedinicnaCijenaOriginal(double jedinicnaCijenaOriginal) {
		this.jedinicnaCijenaOriginal = jedinicnaCijenaOriginal;
	}

	public double getJedinicnaCijena() {
		return jedinicnaCijena;
	}

	public void setJedinicnaCijena(double jedinicnaCijena) {
		this.jedinicnaCijena = jedinicnaCijena;
	}

	public double getKolicina() {
		return kolicina;
	}

	public void setKolicina(double kolicina) {
		this.kolicina = kolicina;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getKraciNaziv() {
		return kraciNaziv;
	}

	public void setKraciNaziv(String kraciNaziv) {
		this.kraciNaziv = kraciNaziv;
	}

	public boolean getPoslanaNarudzba() {
		return poslanaNarudzba;
	}

	public void setPoslanaNarudzba(boolean poslanaNarudzba) {
		this.poslanaNarudzba = poslanaNarudzba;
	}

	public double getPostotakRacuna() {
		return postotakRacuna;
	}

	public void setPostotakRacuna(double postotakRacuna) {
		this.postotakRacuna = postotakRacuna;
	}

	public int getRedniBroj() {
		return redniBroj;
	}

	public void setRedniBroj(int redniBroj) {
		this.redniBroj = redniBroj;
	}

	public int[] getSlikovniKomentar() {
		return slikovniKomentar;
	}

	public void setSlikovniKomentar(int[] slikovniKomentar) {
		this.slikovniKomentar = slikovniKomentar;
	}

	public Long getGasId() {
		return gasId;
	}

	public void setGasId(Long gasId) {
		this.gasId = gasId;
	}

	public Long getIdKalkulacije() {
		return idKalkulacije;
	}

	public void setIdKalkulacije(Long idKalkulacije) {
		this.idKalkulacije = idKalkulacije;
	}

	public int getRaspodjelaKolicina() {
		return raspodjelaKolicina;
	}

	public void setRaspodjelaKolicina(int raspodjelaKolicina) {
		this.raspodjelaKolicina = raspodjelaKolicina;
	}

	public double getIznos() {
		return iznos;
	}

	public void setIznos(double iznos) {
		this.iznos = iznos;
	}

	public double getIznosPopust() {
		return iznosPopust;
	}

	public void setIznosPopust(double iznosPopust) {
		this.iznosPopust = iznosPopust;
	}

	public double getIznosPdv() {
		return iznosPdv;
	}

	public void setIznosPdv(double iznosPdv) {
		this.iznosPdv = iznosPdv;
	}

	public double getIznosPpot() {
		return iznosPpot;
	}

	public void setIznosPpot(double iznosPpot) {
		this.iznosPpot = iznosPpot;
	}

	public double getStopaPopustMax() {
		return stopaPopustMax;
	}

	public void setStopaPopustMax(double stopaPopustMax) {
		this.stopaPopustMax = stopaPopustMax;
	}

	public double getStopaPopust() {
		return stopaPopust;
	}

	public void setStopaPopust(double stopaPopust) {
		this.stopaPopust = stopaPopust;
	}

	public double getStopaPdv() {
		return stopaPdv;
	}

	public void setStopaPdv(double stopaPdv) {
		this.stopaPdv = stopaPdv;
	}

	public double getStopaPpot() {
		return stopaPpot;
	}

	public void setStopaPpot(double stopaPpot) {
		this.stopaPpot = stopaPpot;
	}

	public java.util.Date getVrijemeDodavanja() {
		return vrijemeDodavanja;
	}

	public void setVrijemeDodavanja(java.util.Date vrijemeDodavanja) {
		this.vrijemeDodavanja = vrijemeDodavanja;
	}

	public String getKnjigovodstvenaGrupa() {
		return knjigovodstvenaGrupa;
	}

	public void setKnjigovodstvenaGrupa(String knjigovodstvenaGrupa) {
		this.knjigovodstvenaGrupa = knjigovodstvenaGrupa;
	}

	public String getParametar() {
		return parametar;
	}

	public void setParametar(String parametar) {
		this.parametar = parametar;
	}

	public Long getMjestoTroskaId() {
		return mjestoTroskaId;
	}

	public void setMjestoTroskaId(Long mjestoTroskaId) {
		this.mjestoTroskaId = mjestoTroskaId;
	}

	public String getMjestoTroskaSifra() {
		return mjestoTroskaSifra;
	}

	public void setMjestoTroskaSifra(String mjestoTroskaSifra) {
		this.mjestoTroskaSifra = mjestoTroskaSifra;
	}

	public String getMjestoTroskaNaziv() {
		return mjestoTroskaNaziv;
	}

	public void setMjestoTroskaNaziv(String mjestoTroskaNaziv) {
		this.mjestoTroskaNaziv = mjestoTroskaNaziv;
	}

	public String getPoreznaIsporukaSifra() {
		return poreznaIsporukaSifra;
	}

	public void setPoreznaIsporukaSifra(String poreznaIsporukaSifra) {
		this.poreznaIsporukaSifra = poreznaIsporukaSifra;
	}

	public int getStorno() {
		return storno;
	}

	public void setStorno(int storno) {
		this.storno = storno;
	}

	public double getIznosPovratnaNaknada() {
		return iznosPovratnaNaknada;
	}

	public void setIznosPovratnaNaknada(double iznosPovratnaNaknada) {
		this.iznosPovratnaNaknada = iznosPovratnaNaknada;
	}
}
