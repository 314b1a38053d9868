/*
 * Holds the settings of one till in the POS system as a mutable bean: identity (id, sifra, naziv,
 * gasId), currency and price-list defaults, printing and input rules, fiscalisation data and
 * online state. Identity in collections rests only on sifra through equals and hashCode. compareTo
 * and updateNeeded look at naziv, gasId and sifra to decide whether two instances differ in those
 * fields. The copy constructor builds a separate copy of most settings. isOnline combines the
 * stored ofline flag with a connection type that isAlternativna reads once from MISHSupport and
 * then caches.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Codable;
import hr.taltalix.persistence.MISHSupport;
import hr.taltalix.pos.plugins.model.ConnectionType;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Data class, predstavlja kasu za POS sustav
 */
public class Kasa extends VersionControl implements Codable, IdResolvable, GasLinked {
  /**
   * Starts at -1 and keeps that value through the no-argument and copy constructors; only the long
   * constructor and setId change it.
   */
  protected long id = -1;
  /**
   * Code of the till and the only field used by equals and hashCode; getOznakaNaplatnogUredjaja
   * also returns it.
   */
  protected String sifra = null;
  protected String naziv = null;
  protected GrupaKasa grupaKasa = null;
  protected int godina = -1;
  protected Date datum = null;
  /**
   * This field and the two default code fields below hold only codes (sifra); the object overloads
   * of their setters extract the code, or clear it on null.
   */
  protected String defaultSmjestajniObjekt = null;
  protected String defaultCjenikSifra = null;
  protected boolean jedanCjenikPoRacunu = true;
  protected String defaultVrstaNaplateSifra = null;
  protected boolean jednaNaplataPoRacunu = true;
  protected BigDecimal tecaj = null;
  protected BigDecimal korekcijaTecaja = null;
  protected String valuta = null;
  /**
   * Defaults to "kn" rather than null; the copy constructor overwrites it with the source's value.
   */
  protected String domacaValuta = "kn";
  protected boolean prikazProtuvrijednosti = true;
  protected boolean dozvoljenUnos = false;
  protected Integer brojIspisaKorekcija = 0;
  protected boolean izvozPriZatvaranju = false;
  protected boolean prijavaPriNaplati = true;
  protected boolean automatskeNarudzbe = true;
  protected Integer maxBrojIspisaRacuna = 9;
  protected boolean prijenosOtvorenih = false;
  protected boolean obavezanUnosBrojaGostiju = false;
  protected boolean obavezanUnosBrojaStola = false;
  protected boolean prikazOsnoviceNaRacunu = false;
  protected boolean ispisGrupeStavaka = false;
  protected boolean obavezanUnosStornoNapomene = true;
  protected boolean internaKasa = false;
  protected boolean radOtvorenimRacunima = false;
  protected boolean viseKorisnikaPoStolu = false;
  protected boolean aktivno = true;
  protected PrintParametri printParametri = null;
  private boolean podaciImportable = false;
  private String connectionKey;
  private Long gasId = null;
  private String defaultOrganizacijskaJedinica = null;
  private boolean prikazBrojaGostiju = false;
  private boolean prikazBrojaStola = false;
  private boolean naplataNaDanOdlaska = false;
  private String oibObveznika;
  private String oznakaPoslovnogProstora;
  /**
   * Boxed, so it can hold null through its setters even though it starts as false.
   */
  private Boolean uSustavuPdv = false;
  /**
   * Start instant of fiscalisation; while it is null, isFiskalizacijaPrimjenjena returns false.
   */
  private Date fiskalizacijaEnabled;
  private boolean ofline = false;
  /**
   * Lazy cache for isAlternativna, where null means not yet computed. Only isAlternativna assigns
   * it and never resets it, so later changes of the current connection type are not seen by this
   * instance.
   */
  private Boolean alternativnaVeza = null;


  public Kasa() {
    super();
  }
  
  public Kasa(long id) {
    super();
    this.id = id;
  }
  
  /**
   * Copies the settings field by field. It leaves id at -1 and gasId, connectionKey,
   * defaultOrganizacijskaJedinica and the cached alternativnaVeza at null, so the copy carries no
   * id or gasId and computes its connection type again on first use. Date and BigDecimal fields
   * share the source's references, while grupaKasa and printParametri are rebuilt through their
   * own copy constructors.
   */
  public Kasa(Kasa kasa){
    this.aktivno = kasa.aktivno;
    this.automatskeNarudzbe = kasa.automatskeNarudzbe;
    this.datum = kasa.datum;
    this.defaultCjenikSifra = kasa.defaultCjenikSifra;
    this.defaultSmjestajniObjekt = kasa.defaultSmjestajniObjekt;
    this.defaultVrstaNaplateSifra = kasa.defaultVrstaNaplateSifra;
		this.prijenosOtvorenih = kasa.prijenosOtvorenih;
		this.obavezanUnosBrojaGostiju = kasa.obavezanUnosBrojaGostiju;
		this.obavezanUnosBrojaStola = kasa.obavezanUnosBrojaStola;
		this.domacaValuta = kasa.domacaValuta;
		this.dozvoljenUnos = kasa.dozvoljenUnos;
		this.godina = kasa.godina;
		this.jedanCjenikPoRacunu = kasa.jedanCjenikPoRacunu;
		this.jednaNaplataPoRacunu = kasa.jednaNaplataPoRacunu;
		this.prikazOsnoviceNaRacunu = kasa.isPrikazOsnoviceNaRacunu();
		this.ispisGrupeStavaka = kasa.isIspisGrupeStavaka();
		this.obavezanUnosStornoNapomene = kasa.isObavezanUnosStornoNapomene();
		this.korekcijaTecaja = kasa.korekcijaTecaja;
		this.maxBrojIspisaRacuna = kasa.maxBrojIspisaRacuna;
                this.naziv = kasa.naziv;
                this.podaciImportable = kasa.podaciImportable;
		this.prijavaPriNaplati = kasa.prijavaPriNaplati;
		this.prikazProtuvrijednosti = kasa.prikazProtuvrijednosti;
		this.prikazBrojaGostiju = kasa.prikazBrojaGostiju;
		this.prikazBrojaStola = kasa.prikazBrojaStola;
		this.sifra = kasa.sifra;
		this.tecaj = kasa.tecaj;
		this.valuta = kasa.valuta;
		this.brojIspisaKorekcija = kasa.brojIspisaKorekcija;
    this.izvozPriZatvaranju = kasa.izvozPriZatvaranju;
    // A null group or null print parameters in the source stays null in the copy instead of being
    // copied.
    if (null != kasa.grupaKasa) {
      this.grupaKasa = new GrupaKasa(kasa.grupaKasa);
    }
    if (null != kasa.printParametri) {
      this.printParametri = new PrintParametri(kasa.printParametri);
      // Points the copied print parameters back at this new till, so they do not keep referring to
      // the source instance.
      this.printParametri.setKasa(this);
    }
    this.internaKasa = kasa.internaKasa;
    this.radOtvorenimRacunima = kasa.radOtvorenimRacunima;
    this.viseKorisnikaPoStolu = kasa.viseKorisnikaPoStolu;
    this.naplataNaDanOdlaska = kasa.naplataNaDanOdlaska;
    this.oibObveznika = kasa.getOibObveznika();
    this.oznakaPoslovnogProstora = kasa.getOznakaPoslovnogProstora();
    this.uSustavuPdv = kasa.uSustavuPdv;
    this.fiskalizacijaEnabled = kasa.getFiskalizacijaEnabled();
    this.ofline = kasa.ofline;
  }

  public Long getId() {
    return id;
  }

  /**
   * The Long is unboxed into the primitive field, so passing null throws a NullPointerException.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public String getSifra() {
    return sifra;
  }

  public void setSifra(String sifra) {
    this.sifra = sifra;
  }

  public int getGodina() {
    return godina;
  }

  public void setGodina(int godina) {
    this.godina = godina;
  }

  public Date getDatum() {
    return datum;
  }

  public void setDatum(Date datum) {
    this.datum = datum;
  }

  public boolean isPrikazProtuvrijednosti() {
    return prikazProtuvrijednosti;
  }

  public void setPrikazProtuvrijednosti(boolean prikazProtuvrijednosti) {
    this.prikazProtuvrijednosti = prikazProtuvrijednosti;
  }

  public boolean isDozvoljenUnos() {
    return dozvoljenUnos;
  }

  public void setDozvoljenUnos(boolean dozvoljenUnos) {
    this.dozvoljenUnos = dozvoljenUnos;
  }

  public Integer getMaxBrojIspisaRacuna() {
    return maxBrojIspisaRacuna;
  }

  public void setMaxBrojIspisaRacuna(Integer maxBrojIspisaRacuna) {
    this.maxBrojIspisaRacuna = maxBrojIspisaRacuna;
  }

  public boolean isPrijenosOtvorenih() {
    return prijenosOtvorenih;
  }

  public void setPrijenosOtvorenih(boolean prijenosOtvorenih) {
    this.prijenosOtvorenih = prijenosOtvorenih;
  }

  public boolean isObavezanUnosBrojaGostiju() {
    return obavezanUnosBrojaGostiju;
  }

  public void setObavezanUnosBrojaGostiju(boolean obavezanUnosBrojaGostiju) {
    this.obavezanUnosBrojaGostiju = obavezanUnosBrojaGostiju;
  }
  
  public boolean isInternaKasa() {
    return internaKasa;
  }
  
  public void setInternaKasa(boolean internaKasa) {
    this.internaKasa = internaKasa;
  }
  
  public boolean isRadOtvorenimRacunima() {
    return this.radOtvorenimRacunima;
  }
  
  public void setRadOtvorenimRacunima(boolean radOtvorenimRacunima) {
    this.radOtvorenimRacunima = radOtvorenimRacunima;
  }
  
  public boolean isViseKorisnikaPoStolu() {
    return this.viseKorisnikaPoStolu;
  }
  
  public void setViseKorisnikaPoStolu(boolean viseKorisnikaPoStolu) {
    this.viseKorisnikaPoStolu = viseKorisnikaPoStolu;
  }

  public boolean isObavezanUnosBrojaStola() {
    return obavezanUnosBrojaStola;
  }

  public void setObavezanUnosBrojaStola(boolean obavezanUnosBrojaStola) {
    this.obavezanUnosBrojaStola = obavezanUnosBrojaStola;
  }
  
  public boolean isPrikazOsnoviceNaRacunu() {
    return this.prikazOsnoviceNaRacunu;
  }
  
  public void setPrikazOsnoviceNaRacunu(boolean prikazOsnoviceNaRacunu) {
    this.prikazOsnoviceNaRacunu = prikazOsnoviceNaRacunu;
  }

  public String getNaziv() {
    return naziv;
  }

  public void setNaziv(String naziv) {
    this.naziv = naziv;
  }

  public PrintParametri getPrintParametri() {
    return printParametri;
  }

  /**
   * Unlike the copy constructor, this setter does not call setKasa on the given parameters.
   */
  public void setPrintParametri(PrintParametri printParametri) {
    this.printParametri = printParametri;
  }

  public Integer getBrojIspisaKorekcija() {
    return brojIspisaKorekcija;
  }

  public void setBrojIspisaKorekcija(Integer brojIspisaKorekcija) {
    this.brojIspisaKorekcija = brojIspisaKorekcija;
  }

  public boolean isIzvozPriZatvaranju() {
    return izvozPriZatvaranju;
  }

  public void setIzvozPriZatvaranju(boolean izvozPriZatvaranju) {
    this.izvozPriZatvaranju = izvozPriZatvaranju;
  }

  public boolean isAktivno() {
    return aktivno;
  }

  public void setAktivno(boolean aktivno) {
    this.aktivno = aktivno;
  }

  public String getDefaultSmjestajniObjekt() {
    return defaultSmjestajniObjekt;
  }

  public void setDefaultSmjestajniObjekt(String defaultSmjestajniObjekt) {
    this.defaultSmjestajniObjekt = defaultSmjestajniObjekt;
  }

  /**
   * Stores only the object's code, and null clears the default. Because it overloads the String
   * setter, a bare null argument is ambiguous and does not compile without a cast.
   */
  public void setDefaultSmjestajniObjekt(SmjestajniObjekt objekt) {
    if (null == objekt) {
      this.defaultSmjestajniObjekt = null;
    } else {
      this.defaultSmjestajniObjekt = objekt.getSifra();
    }
  }
  
  /**
   * Keeps cjenik.getSifra() or null, so a later change to that Cjenik's code is not reflected
   * here.
   */
  public void setDefaultCjenik(Cjenik cjenik) {
    if (null == cjenik) {
      this.defaultCjenikSifra = null;
    } else {
      this.defaultCjenikSifra = cjenik.getSifra();
    }
  }
  
  public String getDefaultCjenikSifra() {
    return defaultCjenikSifra;
  }

  public void setDefaultCjenikSifra(String defaultCjenik) {
    this.defaultCjenikSifra = defaultCjenik;
  }
  
  public boolean isJedanCjenikPoRacunu() {
    return jedanCjenikPoRacunu;
  }
  
  public void setJedanCjenikPoRacunu(boolean jedanCjenikPoRacunu) {
    this.jedanCjenikPoRacunu = jedanCjenikPoRacunu;
  }
  
  public String getDefaultVrstaNaplateSifra() {
    return defaultVrstaNaplateSifra;
  }

  public void setDefaultVrstaNaplateSifra(String defaultVrstaNaplate) {
    this.defaultVrstaNaplateSifra = defaultVrstaNaplate;
  }

  public void setDefaultVrstaNaplate(VrstaNaplate naplate) {
    if (null == naplate) {
      this.defaultVrstaNaplateSifra = null;
    } else {
      this.defaultVrstaNaplateSifra = naplate.getSifra();
    }
  }

  public boolean isJednaNaplataPoRacunu() {
    return jednaNaplataPoRacunu;
  }
  
  public void setJednaNaplataPoRacunu(boolean jednaNaplataPoRacunu) {
    this.jednaNaplataPoRacunu = jednaNaplataPoRacunu;
  }

  public BigDecimal getTecaj() {
    return tecaj;
  }
  
  public void setTecaj(BigDecimal tecaj) {
    this.tecaj = tecaj;
  }
  
  public BigDecimal getKorekcijaTecaja() {
    return korekcijaTecaja;
  }
  
  public void setKorekcijaTecaja(BigDecimal korekcijaTecaja) {
    this.korekcijaTecaja = korekcijaTecaja;
  }
  
  public String getValuta() {
    return valuta;
  }
  
  public void setValuta(String valuta) {
    this.valuta = valuta;
  }
  
  public String getDomacaValuta() {
    return domacaValuta;
  }
  
  public void setDomacaValuta(String domacaValuta) {
    this.domacaValuta = domacaValuta;
  }

  public void setPodaciImportable(boolean podaciImportable) {
    this.podaciImportable = podaciImportable;
  }

  public boolean arePodaciImportable() {
    return podaciImportable;
  }

  public boolean isPrijavaPriNaplati() {
    return prijavaPriNaplati;
  }
  
  public void setPrijavaPriNaplati(boolean prijavaPriNaplati) {
    this.prijavaPriNaplati = prijavaPriNaplati;
  }

  public boolean isAutomatskeNarudzbe() {
    return automatskeNarudzbe;
  }
  
  public void setAutomatskeNarudzbe(boolean automatskeNarudzbe) {
    this.automatskeNarudzbe = automatskeNarudzbe;
  }

  public GrupaKasa getGrupaKasa() {
    return grupaKasa;
  }

  public void setGrupaKasa(GrupaKasa grupaKasa) {
    this.grupaKasa = grupaKasa;
  }
  
  public String getConnectionKey() {
    return connectionKey;
  }
  
  public void setConnectionKey(String connectionKey) {
    this.connectionKey = connectionKey;
  }

  /**
   * Matches any Kasa, subclasses included, with the same gasId, and two null gasIds count as
   * equal. Unlike equals it ignores sifra, so two tills with different codes but the same gasId
   * match.
   */
  public boolean equalsByGasId(Object o) {
    if (this == o) return true;
    if (!(o instanceof Kasa)) return false;

    Kasa kasa = (Kasa) o;

    return gasId != null ? gasId.equals(kasa.gasId) : kasa.gasId == null;

  }
  
  /**
   * True when compareTo finds a difference in naziv, gasId or sifra; a change to any other
   * setting, such as tecaj, does not make it true.
   */
  public boolean updateNeeded(Object o) {
    return !compareTo(o);
  }

  /**
   * Basic data equals. Returns true if naziv, gasId and sifra are same
   */
  public boolean compareTo(Object o) {
    if (this == o) return true;
    // Requires the exact same runtime class, so a subclass instance never compares equal here,
    // even though equals, which uses instanceof, may accept it.
    if (o == null || getClass() != o.getClass()) return false;

    Kasa kasa = (Kasa) o;

    if (naziv != null ? !naziv.equals(kasa.naziv) : kasa.naziv != null) return false;
    if (gasId != null ? !gasId.equals(kasa.gasId) : kasa.gasId != null) return false;
    return sifra != null ? sifra.equals(kasa.sifra) : kasa.sifra == null;

  }

  /**
   * Equality rests on sifra alone: two tills with the same code but a different id, naziv or gasId
   * are equal, and two tills with null sifra are equal too.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Kasa)) return false;

    Kasa kasa = (Kasa) o;

    return sifra != null ? sifra.equals(kasa.sifra) : kasa.sifra == null;

  }

  /**
   * Hashes only sifra to stay consistent with equals, and a null sifra hashes to 0. Changing sifra
   * while the till is in a HashSet or is a HashMap key leaves it in the wrong bucket.
   */
  public int hashCode() {
    return (sifra != null ? sifra.hashCode() : 0);
  }

  public void setGasId(Long gasId) {
    this.gasId = gasId;
  }

  public Long getGasId() {
    return gasId;
  }

  public String getDefaultOrganizacijskaJedinica() {
    return defaultOrganizacijskaJedinica;
  }

  public void setDefaultOrganizacijskaJedinica(String defaultOrganizacijskaJedinica) {
    this.defaultOrganizacijskaJedinica = defaultOrganizacijskaJedinica;
  }

  public boolean isPrikazBrojaGostiju() {
    return prikazBrojaGostiju;
  }

  public void setPrikazBrojaGostiju(boolean prikazBrojaGostiju) {
    this.prikazBrojaGostiju = prikazBrojaGostiju;
  }

  public boolean isPrikazBrojaStola() {
    return prikazBrojaStola;
  }

  public void setPrikazBrojaStola(boolean prikazBrojaStola) {
    this.prikazBrojaStola = prikazBrojaStola;
  }

  public boolean isNaplataNaDanOdlaska() {
    return naplataNaDanOdlaska;
  }

  public void setNaplataNaDanOdlaska(boolean naplataNaDanOdlaska) {
    this.naplataNaDanOdlaska = naplataNaDanOdlaska;
  }

  public void setOibObveznika(String oibObveznika) {
    this.oibObveznika = oibObveznika;
  }

  public String getOibObveznika() {
    return oibObveznika;
  }

  public Boolean getUSustavuPdv() {
    return uSustavuPdv;
  }

  public void setUSustavuPdv(Boolean uSustavuPdv) {
    this.uSustavuPdv = uSustavuPdv;
  }

  public String getOznakaPoslovnogProstora() {
    return oznakaPoslovnogProstora;
  }

  public void setOznakaPoslovnogProstora(String oznakaPoslovnogProstora) {
    this.oznakaPoslovnogProstora = oznakaPoslovnogProstora;
  }

  /**
   * Returns sifra itself, so this label changes with setSifra, and with it the identity used by
   * equals.
   */
  public String getOznakaNaplatnogUredjaja() {
    return sifra;
  }

  /**
   * Provjerava da li je postavljen datum primjene fiskalizacije (<code>fiskalizacijaEnabled</code>) i nakon tog datuma
   * @return vraca <code>false</code> ako <code>fiskalizacijaEnabled</code> nije definiran ili je danasnji datum 
   * prije <code>fiskalizacijaEnabled</code>, vraca <code>true</code> ako je fiskalizacijaEnabled definiran i 
   * danasnji datum jednak ili nakon <code>fiskalizacijaEnabled</code>
   */
  public boolean isFiskalizacijaPrimjenjena() {
    if (null == fiskalizacijaEnabled) {
      return false;
    }
    Date date = new Date();
    // Compares instants to the millisecond, not calendar days. With fiskalizacijaEnabled at 14:00,
    // a call at 13:59 the same day returns false, and one at 14:00 or later returns true; the
    // equals branch covers only the exact same millisecond.
    return date.after(fiskalizacijaEnabled) || date.equals(fiskalizacijaEnabled);
  }

  public Date getFiskalizacijaEnabled() {
    return fiskalizacijaEnabled;
  }

  public void setFiskalizacijaEnabled(Date fiskalizacijaEnabled) {
    this.fiskalizacijaEnabled = fiskalizacijaEnabled;
  }

  public boolean isIspisGrupeStavaka() {
    return ispisGrupeStavaka;
  }

  public void setIspisGrupeStavaka(boolean ispisGrupeStavaka) {
    this.ispisGrupeStavaka = ispisGrupeStavaka;
  }

  public boolean isObavezanUnosStornoNapomene() {
    return obavezanUnosStornoNapomene;
  }

  public void setObavezanUnosStornoNapomene(boolean obavezanUnosStornoNapomene) {
    this.obavezanUnosStornoNapomene = obavezanUnosStornoNapomene;
  }

  /**
   * Second accessor pair for uSustavuPdv; it reads and writes the same field as getUSustavuPdv and
   * setUSustavuPdv.
   */
  public Boolean getuSustavuPdv() {
    return uSustavuPdv;
  }

  public void setuSustavuPdv(Boolean uSustavuPdv) {
    this.uSustavuPdv = uSustavuPdv;
  }

  public boolean isOfline() {
    return ofline;
  }

  /**
   * True when the till is not marked offline, or when it is offline but the current connection is
   * the alternative one. For example, ofline=true with NOVA_VEZA gives true, and ofline=true with
   * any other type gives false. When ofline is false, isAlternativna is not called and the cache
   * stays unset.
   */
  public boolean isOnline() {
    return !ofline || isAlternativna();
  }

  public boolean isAlternativna() {
    if (null == alternativnaVeza) {
      // Computed only on the first call and stored in alternativnaVeza; later calls return the
      // cached value without asking MISHSupport again.
      alternativnaVeza = MISHSupport.getCurrentConnectionType().equals(ConnectionType.NOVA_VEZA);
    }
    return alternativnaVeza;
  }

  public void setOfline(boolean ofline) {
    this.ofline = ofline;
  }

}
