/*
 * Holds one till record as an order or a bill. It keeps the ids, print tracking, currency and
 * exchange rate, discount, fiscal fields and an external-system flag. Most members are plain
 * accessors, and a few predicates derive state from them. A record counts as a narudzba while
 * redniBrojRacuna is null, as storniran once stornoId is set, and as otvoren when both hold. Once
 * set, the bill number cannot be cleared back to null. Equality and hashing tie records together
 * by year, till and order number, not by id.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;
import java.util.Date;

public class Racun extends VersionControl
    implements GasLinkedKasaDependent, IdableKasaDependent {

    /**
     * Starts at -1 and is held as a primitive, so getId always returns a boxed value, never null.
     */
    private long id = -1;
    private int godina = -1;//kasa year
    /**
     * Set independently of redniBrojRacuna; equals and hashCode use this number, not the bill
     * number.
     */
    private Integer redniBrojNarudzbe = null;
    /**
     * Null means the record is still a narudzba (see isNarudzba), and setRedniBrojRacuna refuses
     * to put it back to null.
     */
    private Integer redniBrojRacuna = null;

    private Long kasaId = null;
    private Long cjenikId = null;
    private Long konobarId = null;
    private Long creatorId = null;

    private int brojIspisa = 0;
    private Date datumVrijeme = null; //datum i vrijeme ispisa / zadnjeg ispisa
    private Date vrijemeOtvaranja = null; //datum i vrijeme otvaranja
    private Long stornoId = null;
    private StornoTip stornoTip = null;
    private Date datum = null;

    private int stol = -1;
    /**
     * Defaults to 1, not null, and unlike stol it is boxed, so callers may still set it to null.
     */
    private Integer brojGostiju = 1;
    private String napomena;
    private String konobarPodaci = null;
    //valuta i tecaj
    private String domacaValuta = "kn";
    private String stranaValuta = null;
    /**
     * Null or zero makes getUkupnoUValuti return null instead of a converted amount.
     */
    private BigDecimal tecaj = null;

    private Long porezniDogadjajId = null;
    private String porezniDogadjajNaziv;
    private String cjenikNaziv;

    /**
     * Starts at Stavka.ZERO; getTotal and the deprecated getIznos both return this same field.
     */
    private BigDecimal total = Stavka.ZERO;

    private Long createdFromId = null;

    //popust na racun
    private PopustTip popustTip = PopustTip.POSTOTAK;
    /**
     * The rate and the amount are stored side by side, and nothing in this class recomputes one
     * from the other or from popustTip.
     */
    private BigDecimal stopaPopust = Stavka.ZERO;
    private BigDecimal iznosPopust = Stavka.ZERO;

    private String konobarOib = null;

    //fiskalizacija
    private String idFiskalnePoruke;
    private String jir;
    private String zastitniKod;
    private String paragonRbr;

    /**
     * Defaults to an empty string rather than null, so callers can read it without a null check.
     */
    private String sifraMjestaPrihoda = "";

    //flag koji oznacava da li je racun poslan u vanjski informacijski sustav ili ne
    protected boolean poslanoVanjskiSustav = false;


    // Accessors ------------------------------------------------------------
    public Long getId() {
        return id;
    }

    /**
     * The argument is unboxed into a primitive long, so passing null throws NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getGodina() {
        return godina;
    }

    public void setGodina(int godina) {
        this.godina = godina;
    }

    public Integer getRedniBrojNarudzbe() {
        return redniBrojNarudzbe;
    }

    public void setRedniBrojNarudzbe(Integer redniBroj) {
        this.redniBrojNarudzbe = redniBroj;
    }

    public Integer getRedniBrojRacuna() {
        return redniBrojRacuna;
    }

    /**
     * Only the step from non-null to null is rejected. Replacing 12 with 13 succeeds, null to 5
     * succeeds, but 5 to null throws IllegalArgumentException.
     */
    public void setRedniBrojRacuna(Integer redniBroj) {
        if (null != this.redniBrojRacuna && null == redniBroj) {
            throw new IllegalArgumentException("Redni broj je već postavljen");
        }
        this.redniBrojRacuna = redniBroj;
    }

    public String getKonobarPodaci() {
        return konobarPodaci;
    }

    public void setKonobarPodaci(String konobarPodaci) {
        this.konobarPodaci = konobarPodaci;
    }

    public String getKonobarOib() {
        return konobarOib;
    }

    public void setKonobarOib(String konobarOib) {
        this.konobarOib = konobarOib;
    }

    public int getBrojIspisa() {
        return brojIspisa;
    }

    public void setBrojIspisa(int brojIspisa) {
        this.brojIspisa = brojIspisa;
    }

    public Date getDatumVrijeme() {
        return datumVrijeme;
    }

    public void setDatumVrijeme(Date datumVrijeme) {
        this.datumVrijeme = datumVrijeme;
    }

    public Date getVrijemeOtvaranja() {
        return vrijemeOtvaranja;
    }

    public void setVrijemeOtvaranja(Date vrijemeOtvaranja) {
        this.vrijemeOtvaranja = vrijemeOtvaranja;
    }


    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public Long getCjenikId() {
        return cjenikId;
    }

    public void setCjenikId(Long cjenikId) {
        this.cjenikId = cjenikId;
    }

    public Long getKonobarId() {
        return konobarId;
    }

    public void setKonobarId(Long konobarId) {
        this.konobarId = konobarId;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public Long getStornoId() {
        return stornoId;
    }

    public void setStornoId(Long storno) {
        this.stornoId = storno;
    }

    public Date getDatum() {
        return datum;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }

    public String getDomacaValuta() {
        return domacaValuta;
    }

    public void setDomacaValuta(String domacaValuta) {
        this.domacaValuta = domacaValuta;
    }

    public String getStranaValuta() {
        return stranaValuta;
    }

    public void setStranaValuta(String stranaValuta) {
        this.stranaValuta = stranaValuta;
    }

    public BigDecimal getTecaj() {
        return tecaj;
    }

    public void setTecaj(BigDecimal tecaj) {
        this.tecaj = tecaj;
    }

    /**
     * Any non-null stornoId counts as storniran, whatever stornoTip holds.
     */
    public boolean isStorniran() {
        return null != stornoId;
    }


    /**
     * Open only when both checks pass. For example, a record with stornoId = null and
     * redniBrojRacuna = null is open, while the same record with redniBrojRacuna = 7 is not.
     */
    public boolean isOtvoren() {
        return !isStorniran() && isNarudzba();
    }

    public boolean isNarudzba() {
        return null == redniBrojRacuna;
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

    public Long getPorezniDogadjajId() {
        return porezniDogadjajId;
    }

    public void setPorezniDogadjajId(Long porezniDogadjajId) {
        this.porezniDogadjajId = porezniDogadjajId;
    }

    public StornoTip getStornoTip() {
        return stornoTip;
    }

    public void setStornoTip(StornoTip stornoTip) {
        this.stornoTip = stornoTip;
    }

    // BASE CLASS ----------------------------------------------------------------

    public boolean equals(Object obj) {
        // Compares only godina, kasaId and redniBrojNarudzbe; id, redniBrojRacuna and all amounts
        // are ignored. Two records with the same year, a null till and a null order number are
        // therefore equal, and because the check uses instanceof, subclasses can equal a Racun.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Racun)) {
            return false;
        }

        Racun racun = (Racun) obj;

        if (godina != racun.godina) {
            return false;
        }
        if (kasaId != null ? !kasaId.equals(racun.kasaId) :
            racun.kasaId != null) {
            return false;
        }
        if (redniBrojNarudzbe != null ? !redniBrojNarudzbe.equals(
            racun.redniBrojNarudzbe) :
            racun.redniBrojNarudzbe != null) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same three fields as equals with a multiplier of 29, so equal records hash alike.
     */
    public int hashCode() {
        int result = godina;
        result = 29 * result + (redniBrojNarudzbe != null ?
            redniBrojNarudzbe.hashCode() : 0);
        result = 29 * result + (kasaId != null ? kasaId.hashCode() : 0);

        return result;
    }

    /**
     * Both the order number and the bill number print under the same label "redniBroj", order
     * number first. Null fields print as "=null" without quotes.
     */
    public String toString() {
        StringBuffer b = new StringBuffer("Racun {");

        b.append("brojIspisa=");
        b.append(brojIspisa);
        b.append(", ");
        if (datumVrijeme == null) {
            b.append("datumVrijeme=null");
        } else {
            b.append("datumVrijeme='");
            b.append(datumVrijeme);
            b.append('\'');
        }
        b.append(", ");
        if (datum == null) {
            b.append("datum=null");
        } else {
            b.append("datum='");
            b.append(datum);
            b.append('\'');
        }
        b.append(", ");
        b.append("godina=");
        b.append(godina);
        b.append(", ");
        b.append("id=");
        b.append(id);
        b.append(", ");
        if (kasaId == null) {
            b.append("kasaId=null");
        } else {
            b.append("kasaId='");
            b.append(kasaId);
            b.append('\'');
        }
        b.append(", ");
        if (konobarId == null) {
            b.append("konobarId=null");
        } else {
            b.append("konobarId='");
            b.append(konobarId);
            b.append('\'');
        }
        b.append(", ");
        if (cjenikId == null) {
            b.append("cjenikId=null");
        } else {
            b.append("cjenikId='");
            b.append(cjenikId);
            b.append('\'');
        }
        b.append(", ");
        if (redniBrojNarudzbe == null) {
            b.append("redniBroj=null");
        } else {
            b.append("redniBroj='");
            b.append(redniBrojNarudzbe);
            b.append('\'');
        }
        b.append(", ");
        if (redniBrojRacuna == null) {
            b.append("redniBroj=null");
        } else {
            b.append("redniBroj='");
            b.append(redniBrojRacuna);
            b.append('\'');
        }
        b.append(", ");
        b.append("stol=");
        b.append(stol);
        b.append(", ");
        b.append("brojGostiju=");
        b.append(brojGostiju);
        b.append("}");

        return b.toString();
    }

    public String getNapomena() {
        return napomena;
    }

    public void setNapomena(String napomena) {
        this.napomena = napomena;
    }

    /**
     * Returns true for any argument, including null, so every comparison against a stored copy
     * reports a needed update.
     */
    public boolean updateNeeded(Object databaseObject) {
        return true;
    }

    /**
     * ovo ignoriramo
     *
     * @param gasId
     */
    public void setGasId(Long gasId) {
    }

    /**
     * Returns this record's own id, so the gas id always mirrors getId, and setGasId discards any
     * value passed to it.
     */
    public Long getGasId() {
        return id;
    }

    /**
     * Always true, and setAktivno ignores its argument, so these records cannot be marked
     * inactive.
     */
    public boolean isAktivno() {
        return true;
    }

    public void setAktivno(boolean aktivno) {
    }

    /**
     * Divides total by tecaj, rounded HALF_UP to 2 decimals. For example, 75.00 / 7.5 gives 10.00
     * and 10 / 3 gives 3.33. A zero check with compareTo also catches 0.00, which would otherwise
     * make divide throw ArithmeticException.
     */
    public BigDecimal getUkupnoUValuti() {
        BigDecimal tecaj = getTecaj();
        if (null != tecaj && BigDecimal.ZERO.compareTo(tecaj) != 0) {
            return getTotal().divide(tecaj, 2, BigDecimal.ROUND_HALF_UP);
        }
        return null;
    }

    public String getPorezniDogadjajNaziv() {
        return porezniDogadjajNaziv;
    }

    public void setPorezniDogadjajNaziv(String porezniDogadjajNaziv) {
        this.porezniDogadjajNaziv = porezniDogadjajNaziv;
    }

    public String getCjenikNaziv() {
        return cjenikNaziv;
    }

    public void setCjenikNaziv(String cjenikNaziv) {
        this.cjenikNaziv = cjenikNaziv;
    }

    public Long getCreatedFromId() {
        return createdFromId;
    }

    public void setCreatedFromId(Long stari_id) {
        this.createdFromId = stari_id;
    }

    public BigDecimal getIznosPopust() {
        return iznosPopust;
    }

    public void setIznosPopust(BigDecimal iznosPopust) {
        this.iznosPopust = iznosPopust;
    }

    public PopustTip getPopustTip() {
        return popustTip;
    }

    public void setPopustTip(PopustTip popustTip) {
        this.popustTip = popustTip;
    }

    public BigDecimal getStopaPopust() {
        return stopaPopust;
    }

    public void setStopaPopust(BigDecimal stopaPopust) {
        this.stopaPopust = stopaPopust;
    }

    public BigDecimal getTotal() {
        return total;
    }

    @Deprecated
    public BigDecimal getIznos() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }


    public void setIdFiskalnePoruke(String idFiskalnePoruke) {
        this.idFiskalnePoruke = idFiskalnePoruke;
    }

    public String getIdFiskalnePoruke() {
        return idFiskalnePoruke;
    }

    public void setJir(String jir) {
        this.jir = jir;
    }

    public String getJir() {
        return jir;
    }

    public void setZastitniKod(String zastitniKod) {
        this.zastitniKod = zastitniKod;
    }

    public String getZastitniKod() {
        return zastitniKod;
    }

    public void setParagonRbr(String paragonRbr) {
        this.paragonRbr = paragonRbr;
    }

    public String getParagonRbr() {
        return paragonRbr;
    }

    /**
     * Returns a boxed Boolean that is never null; it is true as soon as zastitniKod is set.
     */
    public Boolean isNaknadnaDostavaFiskRacuna() {
        return null != zastitniKod;
    }


    /**
     * True once jir is non-null, regardless of idFiskalnePoruke or zastitniKod.
     */
    public boolean isFiskaliziran() {
        return null != jir;
    }


    public void setSifraMjestaPrihoda(String sifraMjestaPrihoda) {
        this.sifraMjestaPrihoda = sifraMjestaPrihoda;
    }

    public String getSifraMjestaPrihoda() {
        return sifraMjestaPrihoda;
    }

    public boolean isPoslanoVanjskiSustav() {
        return poslanoVanjskiSustav;
    }

    public void setPoslanoVanjskiSustav(boolean poslanoVanjskiSustav) {
        this.poslanoVanjskiSustav = poslanoVanjskiSustav;
    }
}
