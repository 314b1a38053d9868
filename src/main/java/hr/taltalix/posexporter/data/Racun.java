/*
 * Bean of one bill that gathers header data (numbers, dates, table, users, currencies, tax event,
 * fiscal codes) with an array of Stavka items and an array of NaplataRacuna payments. Every
 * accessor just stores or returns its field, so totals, discounts and counts are whatever the
 * caller set and are not recomputed from the items or payments. Arrays start empty, boxed fields
 * start null and primitives start at zero or false.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a bill with its items and payments.
 */
public class Racun {

	private int brojIspisa;
	private String cjenikSifra;
	private String cjenikNaziv;
	/**
	 * Castor's date-only type for the bill date, kept beside the java.util.Date fields
	 * datumVrijeme and vrijemeOtvaranja, which carry a time; nothing keeps the date and those
	 * times in step.
	 */
	private org.exolab.castor.types.Date datum;
	/**
	 * java.util.Date is mutable and the setter keeps the reference it is given, so a caller
	 * changing that Date afterwards changes this bill too.
	 */
	private java.util.Date datumVrijeme;
	private java.util.Date vrijemeOtvaranja;
	private String domacaValuta;
	private int godina;
	private String konobarPodaci;
	/**
	 * korisnikSifra and creatorSifra are two separate codes with no link kept between them here.
	 */
	private String korisnikSifra;
	private String creatorSifra;
	/**
	 * Starts empty, so a bill with no payments yields a zero-length array; setter and getter share
	 * the array reference with the caller.
	 */
	private NaplataRacuna[] naplataRacuna = new NaplataRacuna[0];
	private String porezniDogadjajSifra;
	private String porezniDogadjajNaziv;
	/**
	 * Boxed Integer, so a bill with no order number holds null, while redniBrojRacuna below is a
	 * primitive that reads 0 when unset.
	 */
	private Integer redniBrojNarudzbe;
	private int redniBrojRacuna;
	/**
	 * Item array, empty by default; the bill's cjenikSifra is kept apart from each item's own
	 * cjenikSifra, and nothing checks that they match.
	 */
	private Stavka[] stavka = new Stavka[0];
	private int stol;
	/**
	 * Nullable here, while NaplataRacuna.brojGostiju is a primitive int, so passing this value to
	 * that setter throws NullPointerException on unboxing when it is null.
	 */
	private Integer brojGostiju;
	/**
	 * An int rather than a boolean, so values other than 0 and 1 can be stored; nothing here
	 * restricts it.
	 */
	private int storno;
	private String stranaValuta;
	/**
	 * Plain double kept alongside domacaValuta and stranaValuta; nothing here rejects 0 or a
	 * negative value.
	 */
	private double tecaj;
	private String napomena;
	/**
	 * Discount amount, discount rate and total are independent fields; for example setting
	 * stopaPopust to 10 does not change iznosPopust or total, so all three must be set together.
	 */
	private double iznosPopust;
	private double stopaPopust;
	private double total;
	private String popustTip;
	private String zastitniKod;
	private String jir;
	private String konobarOib;
	private String paragonRbr;
	private String sifraMjestaPrihoda;
	/**
	 * Primitive flag, false on a new bill until setPoslanoVanjskiSustav(true) is called.
	 */
	private boolean poslanoVanjskiSustav;

	public int getBrojIspisa() {
		return brojIspisa;
	}

	public void setBrojIspisa(int brojIspisa) {
		this.brojIspisa = brojIspisa;
	}

	public String getCjenikSifra() {
		return cjenikSifra;
	}

	public void setCjenikSifra(String cjenikSifra) {
		this.cjenikSifra = cjenikSifra;
	}

	public String getCjenikNaziv() {
		return cjenikNaziv;
	}

	public void setCjenikNaziv(String cjenikNaziv) {
		this.cjenikNaziv = cjenikNaziv;
	}

	public org.exolab.castor.types.Date getDatum() {
		return datum;
	}

	public void setDatum(org.exolab.castor.types.Date datum) {
		this.datum = datum;
	}

	public java.util.Date getDatumVrijeme() {
		return datumVrijeme;
	}

	public void setDatumVrijeme(java.util.Date datumVrijeme) {
		this.datumVrijeme = datumVrijeme;
	}

	public java.util.Date getVrijemeOtvaranja() {
		return vrijemeOtvaranja;
	}

	public void setVrijemeOtvaranja(java.util.Date vrijemeOtvaranja) {
		this.vrijemeOtvaranja = vrijemeOtvaranja;
	}

	public String getDomacaValuta() {
		return domacaValuta;
	}

	public void setDomacaValuta(String domacaValuta) {
		this.domacaValuta = domacaValuta;
	}

	public int getGodina() {
		return godina;
	}

	public void setGodina(int godina) {
		this.godina = godina;
	}

	public String getKonobarPodaci() {
		return konobarPodaci;
	}

	public void setKonobarPodaci(String konobarPodaci) {
		this.konobarPodaci = konobarPodaci;
	}

	public String getKorisnikSifra() {
		return korisnikSifra;
	}

	public void setKorisnikSifra(String korisnikSifra) {
		this.korisnikSifra = korisnikSifra;
	}

	public String getCreatorSifra() {
		return creatorSifra;
	}

	public void setCreatorSifra(String creatorSifra) {
		this.creatorSifra = creatorSifra;
	}

	public NaplataRacuna[] getNaplataRacuna() {
		return naplataRacuna;
	}

	public void setNaplataRacuna(NaplataRacuna[] naplataRacuna) {
		this.naplataRacuna = naplataRacuna;
	}

	public String getPorezniDogadjajSifra() {
		return porezniDogadjajSifra;
	}

	public void setPorezniDogadjajSifra(String porezniDogadjajSifra) {
		this.porezniDogadjajSifra = porezniDogadjajSifra;
	}

	public String getPorezniDogadjajNaziv() {
		return porezniDogadjajNaziv;
	}

	public void setPorezniDogadjajNaziv(String porezniDogadjajNaziv) {
		this.porezniDogadjajNaziv = porezniDogadjajNaziv;
	}

	public Integer getRedniBrojNarudzbe() {
		return redniBrojNarudzbe;
	}

	public void setRedniBrojNarudzbe(Integer redniBrojNarudzbe) {
		this.redniBrojNarudzbe = redniBrojNarudzbe;
	}

	public int getRedniBrojRacuna() {
		return redniBrojRacuna;
	}

	public void setRedniBrojRacuna(int redniBrojRacuna) {
		this.redniBrojRacuna = redniBrojRacuna;
	}

	public Stavka[] getStavka() {
		return stavka;
	}

	public void setStavka(Stavka[] stavka) {
		this.stavka = stavka;
	}

	public int getStol() {
		return stol;
	}

	public void setStol(int stol) {
		this.stol = stol;
	}

	public Integer getBrojGostiju() {
		return brojGostiju;
	}

	public void setBrojGostiju(Integer brojGostiju) {
		this.brojGostiju = brojGostiju;
	}

	public int getStorno() {
		return storno;
	}

	public void setStorno(int storno) {
		this.storno = storno;
	}

	public String getStranaValuta() {
		return stranaValuta;
	}

	public void setStranaValuta(String stranaValuta) {
		this.stranaValuta = stranaValuta;
	}

	public double getTecaj() {
		return tecaj;
	}

	public void setTecaj(double tecaj) {
		this.tecaj = tecaj;
	}

	public String getNapomena() {
		return napomena;
	}

	public void setNapomena(String napomena) {
		this.napomena = napomena;
	}

	public double getIznosPopust() {
		return iznosPopust;
	}

	public void setIznosPopust(double iznosPopust) {
		this.iznosPopust = iznosPopust;
	}

	public double getStopaPopust() {
		return stopaPopust;
	}

	public void setStopaPopust(double stopaPopust) {
		this.stopaPopust = stopaPopust;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getPopustTip() {
		return popustTip;
	}

	public void setPopustTip(String popustTip) {
		this.popustTip = popustTip;
	}

	public String getZastitniKod() {
		return zastitniKod;
	}

	public void setZastitniKod(String zastitniKod) {
		this.zastitniKod = zastitniKod;
	}

	public String getJir() {
		return jir;
	}

	public void setJir(String jir) {
		this.jir = jir;
	}

	public String getKonobarOib() {
		return konobarOib;
	}

	public void setKonobarOib(String konobarOib) {
		this.konobarOib = konobarOib;
	}

	public String getParagonRbr() {
		return paragonRbr;
	}

	public void setParagonRbr(String paragonRbr) {
		this.paragonRbr = paragonRbr;
	}

	public String getSifraMjestaPrihoda() {
		return sifraMjestaPrihoda;
	}

	public void setSifraMjestaPrihoda(String sifraMjestaPrihoda) {
		this.sifraMjestaPrihoda = sifraMjestaPrihoda;
	}

	public boolean getPoslanoVanjskiSustav() {
		return poslanoVanjskiSustav;
	}

	public void setPoslanoVanjskiSustav(boolean poslanoVanjskiSustav) {
		this.poslanoVanjskiSustav = poslanoVanjskiSustav;
	}
}
