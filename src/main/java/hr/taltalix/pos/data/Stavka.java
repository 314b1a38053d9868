/*
 * Holds one persisted record: identifiers, a quantity, unit prices, stored amounts and percentages
 * as BigDecimal, text fields and an optional image byte array. It inherits audit stamping from
 * VersionControl. Nearly every member is a plain getter or setter. The computed values are the
 * quantity string, the integer-quantity check, the image icon, and two products built from
 * jedinicnaCijena, kolicina and iznosPovratnaNaknada. Equality and hashing rest on racunId plus
 * redniBroj, while sorting compares naziv alone.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.utilities.TextFormatter;
import hr.taltalix.pos.calc.DefaultIznosRounder;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import javax.swing.ImageIcon;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class Stavka extends VersionControl implements DisplayStavka, RacunDependent,StavkaPorezContext,Comparable<Stavka> {

    /**
     * BigDecimal.ZERO passed through a DefaultIznosRounder built with 2. It is the starting value
     * of every iznos and stopa field, so those getters return a non-null value before any setter
     * runs.
     */
    public final static BigDecimal ZERO = (new DefaultIznosRounder(2)).round(BigDecimal.ZERO);

    /**
     * Used twice: to build the rounder for MAX_KOLICINA, and as the digit count handed to
     * TextFormatter in getKolicinaString.
     */
    public final static int MAX_KOLICINA_SCALE = 3;

    /**
     * 999.99 rounded with a scale-3 rounder. MIN_KOLICINA is the same value multiplied by -1, so
     * the pair is symmetric around zero.
     */
    public final static BigDecimal MAX_KOLICINA = (new DefaultIznosRounder(MAX_KOLICINA_SCALE)).round(999.99d);
    public final static BigDecimal MIN_KOLICINA = MAX_KOLICINA.multiply(new BigDecimal(-1));

    /**
     * Stays -1 until setId runs. The copy constructor does not copy it, so a copy keeps -1.
     */
    protected long id = -1;                    // jedinstveni identifikator
    /**
     * Together with redniBroj, this is the only state read by equals and hashCode. Changing either
     * field after the object is placed in a HashSet or used as a HashMap key moves its hash
     * bucket.
     */
    protected Long racunId = null;
    protected int redniBroj = -1;

    protected Long artikalCjenikaId = null;
    /**
     * Starts at one unit. isKolicinaInteger and both derived getters read it directly, so setting
     * it to null makes them throw NullPointerException.
     */
    protected BigDecimal kolicina = BigDecimal.ONE;
    protected Integer raspodjelaKolicina = 1;
    protected BigDecimal jedinicnaCijenaOriginal;
    protected BigDecimal jedinicnaCijena;

    protected boolean poslanaNarudzba = false;

    /**
     * A non-null value is all isStornirana checks; stornoTip is set independently.
     */
    protected Long stornoId = null;

    protected String komentar = null;
    /**
     * Raw bytes handed to ImageIcon on request. Both this setter and the copy constructor keep the
     * caller's array reference.
     */
    protected byte[] slikovniKomentar = null;
    private Long poreznaIsporukaId = null;
    protected String naziv = null;
    protected String kraciNaziv = null;
    protected BigDecimal osnovicaZaPorez = null;
    protected BigDecimal postotakRacuna = null;

    protected String grupa = null;

    private boolean izmjenjivaCijena;
    private Long idKalkulacije;

    private Long gasId;
    private BigDecimal iznos                    = ZERO;
    private BigDecimal iznosPopust              = ZERO;
    private BigDecimal iznosPdv                 = ZERO;
    private BigDecimal iznosPpot                = ZERO;

    private BigDecimal stopaPopustMax           = ZERO;
    private BigDecimal stopaPopust              = ZERO;
    private BigDecimal stopaPdv                 = ZERO;
    private BigDecimal stopaPpot                = ZERO;

    private Long mjestoTroskaGasId;
    private String mjestoTroskaSifra;
    private String mjestoTroskaNaziv;

    private StornoTipStavke stornoTip = null;
    private Date vrijemeDodavanja = null;
    protected Long izvorId = null;
    /**
     * Starts as "0" with scale 0. It is multiplied by kolicina in both derived getters, so the
     * default contributes zero there.
     */
    protected BigDecimal iznosPovratnaNaknada = new BigDecimal("0");
    /**
     * Starts as an empty string, not null, unlike the other String fields.
     */
    private String knjigovodstvenaGrupa = "";
    private String parametar;

    public Stavka() {
    }

    /**
     * Sets only the five given values. jedinicnaCijena stays null, so getIznosMinusPovratnaNaknada
     * throws until setJedinicnaCijena is called.
     */
    public Stavka(BigDecimal iznos, BigDecimal iznosPdv, BigDecimal iznosPpot, BigDecimal stopaPdv, BigDecimal stopaPpot) {
        this.iznos = iznos;
        this.iznosPdv = iznosPdv;
        this.iznosPpot = iznosPpot;
        this.stopaPdv = stopaPdv;
        this.stopaPpot = stopaPpot;
    }

    /**
     * Copies the business fields, but not id, gasId, izvorId, izmjenjivaCijena, the mjestoTroska
     * fields or the inherited audit fields. The copy therefore starts with id -1 and false
     * izmjenjivaCijena. Because racunId and redniBroj are copied, the copy equals the source. The
     * Date and byte[] are shared references, not duplicates.
     */
    public Stavka(Stavka s1) {
        this.racunId = s1.racunId;
        this.redniBroj = s1.redniBroj;
        this.artikalCjenikaId = s1.artikalCjenikaId;
        this.kolicina = s1.kolicina;
        this.raspodjelaKolicina = s1.raspodjelaKolicina;
        this.jedinicnaCijenaOriginal = s1.jedinicnaCijenaOriginal;
        this.jedinicnaCijena = s1.jedinicnaCijena;
        this.poslanaNarudzba = s1.poslanaNarudzba;
        this.stornoId = s1.stornoId;
        this.stornoTip = s1.stornoTip;
        this.komentar = s1.komentar;
        this.slikovniKomentar = s1.slikovniKomentar;
        this.poreznaIsporukaId = s1.poreznaIsporukaId;
        this.naziv = s1.naziv;
        this.kraciNaziv = s1.kraciNaziv;
        this.osnovicaZaPorez = s1.osnovicaZaPorez;
        this.postotakRacuna = s1.postotakRacuna;
        this.grupa = s1.grupa;
        this.idKalkulacije = s1.idKalkulacije;
        this.iznos = s1.iznos;
        this.iznosPopust = s1.iznosPopust;
        this.iznosPdv = s1.iznosPdv;
        this.iznosPpot = s1.iznosPpot;
        this.stopaPopustMax = s1.stopaPopustMax;
        this.stopaPopust = s1.stopaPopust;
        this.stopaPdv = s1.stopaPdv;
        this.stopaPpot = s1.stopaPpot;
        this.vrijemeDodavanja = s1.getVrijemeDodavanja();
        this.iznosPovratnaNaknada = s1.getIznosPovratnaNaknada();
        this.knjigovodstvenaGrupa = s1.getKnjigovodstvenaGrupa();
        this.parametar = s1.getParametar();
    }

    public Long getId() {
        return id;
    }

    /**
     * The Long argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setId(Long idValue) {
        this.id = idValue;
    }

    public BigDecimal getJedinicnaCijena() {
        return jedinicnaCijena;
    }

    public void setJedinicnaCijena(BigDecimal jedinicnaCijena) {
        this.jedinicnaCijena = jedinicnaCijena;
    }

    public BigDecimal getJedinicnaCijenaOriginal() {
        return jedinicnaCijenaOriginal;
    }

    public void setJedinicnaCijenaOriginal(BigDecimal jedinicnaCijenaOriginal) {
        this.jedinicnaCijenaOriginal = jedinicnaCijenaOriginal;
    }

    public BigDecimal getPostotakRacuna() {
        return postotakRacuna;
    }

    public void setPostotakRacuna(BigDecimal postotakRacuna) {
        this.postotakRacuna = postotakRacuna;
    }

    public int getRedniBroj() {
        return redniBroj;
    }

    public void setRedniBroj(int redniBroj) {
        this.redniBroj = redniBroj;
    }

    public BigDecimal getKolicina() {
        return kolicina;
    }

    /**
     * Formats kolicina through TextFormatter with MAX_KOLICINA_SCALE (3) as the digit count.
     */
    public String getKolicinaString() {
        return TextFormatter.getCurrency(this.kolicina, MAX_KOLICINA_SCALE);
    }

    public void setKolicina(BigDecimal kolicina) {
        this.kolicina = kolicina;
    }

    public Integer getRaspodjelaKolicina() {
        return raspodjelaKolicina;
    }

    public void setRaspodjelaKolicina(Integer raspodjelaKolicina) {
        this.raspodjelaKolicina = raspodjelaKolicina;
    }

    /**
     * @return String naziv stavke za prikaz na ekranu
     */
    public String getTekst() {
        return this.naziv;
    }

    public boolean isPoslanaNarudzba() {
        return poslanaNarudzba;
    }

    public void setPoslanaNarudzba(boolean poslanaNarudzba) {
        this.poslanaNarudzba = poslanaNarudzba;
    }

    public boolean isStornirana() {
        return stornoId != null;
    }

    public String getKomentar() {
        return komentar;
    }

    public void setKomentar(String komentar) {
        this.komentar = komentar;
    }

    public byte[] getSlikovniKomentar() {
        return slikovniKomentar;
    }

    public void setSlikovniKomentar(byte[] slikovniKomentar) {
        this.slikovniKomentar = slikovniKomentar;
    }

    /**
     * Returns null for a missing or zero-length array instead of building an icon from no data.
     * Otherwise a new ImageIcon is decoded from the bytes on each call.
     */
    public ImageIcon getSlikovniKomentarImageIcon() {
        if (null == this.slikovniKomentar || this.slikovniKomentar.length == 0)
            return null;

        return new ImageIcon(this.slikovniKomentar);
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

    public String getGrupa() {
        return this.grupa;
    }

    public void setGrupa(String grupa) {
        this.grupa = grupa;
    }

    /**
     * Two records are equal when redniBroj matches and racunId matches, with two null racunId
     * values counting as a match. id, naziv and all amounts are ignored. For example, two new
     * records with racunId null and redniBroj -1 are equal.
     */
    public boolean equals(Object o) {
         if (this == o) return true;
         if (!(o instanceof Stavka)) return false;

         final Stavka stavka = (Stavka) o;

         if (redniBroj != stavka.redniBroj) return false;
         if (racunId != null ? !racunId.equals(stavka.racunId) : stavka.racunId != null)
             return false;

         return true;
     }

     /**
      * Mixes the same two fields used by equals, keeping equal objects on equal hashes. For
      * example, racunId 5 and redniBroj 2 give 29 * 5 + 2 = 147; a null racunId contributes 0.
      */
     public int hashCode() {
         int result;
         result = (racunId != null ? racunId.hashCode() : 0);
         result = 29 * result + redniBroj;
         return result;
     }

    /**
     * Returns true for any argument, including null.
     */
    public boolean updateNeeded( Object anObject) {
        return true;    
    }

    public void setGasId(Long gasId) {
        this.gasId = gasId;
    }

    public Long getGasId() {
        return gasId;
    }

    /**
     * Returns true regardless of any state.
     */
    public boolean isAktivno() {
        return true;
    }

    public void setAktivno(boolean aktivno) {
        throw new NotImplementedException();
    }

    public Long getRacunId() {
        return racunId;

    }

    public void setRacunId(Long racunId) {
        this.racunId = racunId;
    }

    public Long getArtikalCjenikaId() {
        return artikalCjenikaId;
    }

    public void setArtikalCjenikaId(Long artikalCjenikaId) {
        this.artikalCjenikaId = artikalCjenikaId;
    }

    public Long getStornoId() {
        return stornoId;
    }

    public void setStornoId(Long stornoId) {
        this.stornoId = stornoId;
    }

    public Long getPoreznaIsporukaId() {
        return poreznaIsporukaId;
    }

    public void setPoreznaIsporukaId(Long poreznaIsporukaId) {
        this.poreznaIsporukaId = poreznaIsporukaId;
    }

    public boolean isIzmjenjivaCijena() {
        return izmjenjivaCijena;
    }

    /**
     * Rounds a copy to scale 0 with HALF_UP and compares it using compareTo, which ignores scale.
     * For example, 2.000 rounds to 2, which compares equal, so the result is true; 2.5 rounds to
     * 3, which is not equal, so the result is false. The field itself is not modified.
     */
    public boolean isKolicinaInteger() {
        BigDecimal k = getKolicina();
        return k.setScale(0, BigDecimal.ROUND_HALF_UP).compareTo(k) == 0;
    }

    public void setIzmjenjivaCijena(boolean izmjenjivaCijena) {
        this.izmjenjivaCijena = izmjenjivaCijena;
    }

    public Long getIdKalkulacije() {
        return idKalkulacije;
    }

    public void setIdKalkulacije(Long idKalkulacije) {
        this.idKalkulacije = idKalkulacije;
    }

    public BigDecimal getIznos() {
        return iznos;
    }

    /**
     * Returns the same field as getIznos.
     */
    @Deprecated
    public BigDecimal getCijena() {
        return iznos;
    }

    public void setIznos(BigDecimal iznos) {
        this.iznos = iznos;
    }

    public BigDecimal getIznosPdv() {
        return iznosPdv;
    }

    public void setIznosPdv(BigDecimal iznosPdv) {
        this.iznosPdv = iznosPdv;
    }

    public BigDecimal getIznosPopust() {
        return iznosPopust;
    }

    public void setIznosPopust(BigDecimal iznosPopust) {
        this.iznosPopust = iznosPopust;
    }

    public BigDecimal getIznosPpot() {
        return iznosPpot;
    }

    public void setIznosPpot(BigDecimal iznosPpot) {
        this.iznosPpot = iznosPpot;
    }

    public BigDecimal getStopaPdv() {
        return stopaPdv;
    }

    public void setStopaPdv(BigDecimal stopaPdv) {
        this.stopaPdv = stopaPdv;
    }

    public BigDecimal getStopaPopust() {
        return stopaPopust;
    }

    public void setStopaPopust(BigDecimal stopaPopust) {
        this.stopaPopust = stopaPopust;
    }

    public BigDecimal getStopaPpot() {
        return stopaPpot;
    }

    public void setStopaPpot(BigDecimal stopaPpot) {
        this.stopaPpot = stopaPpot;
    }


    public BigDecimal getStopaPopustMax() {
        return stopaPopustMax;
    }

    public void setStopaPopustMax(BigDecimal stopaPopustMax) {
        this.stopaPopustMax = stopaPopustMax;
    }

    public Long getMjestoTroskaGasId() {
        return mjestoTroskaGasId;
    }

    public void setMjestoTroskaGasId(Long mjestoTroskaGasId) {
        this.mjestoTroskaGasId = mjestoTroskaGasId;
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

    public void setStornoTip(StornoTipStavke stornoTip) {
        this.stornoTip = stornoTip;
    }

    public StornoTipStavke getStornoTip() {
        return stornoTip;
    }

    public Date getVrijemeDodavanja() {
        return vrijemeDodavanja;
    }

    public void setVrijemeDodavanja(Date vrijemeDodavanja) {
        this.vrijemeDodavanja = vrijemeDodavanja;
    }

    public Long getIzvorId() {
        return izvorId;
    }

    public void setIzvorId(Long izvorId) {
        this.izvorId = izvorId;
    }

    public BigDecimal getIznosPovratnaNaknada() {
        return iznosPovratnaNaknada;
    }

    public void setIznosPovratnaNaknada(BigDecimal iznosPovratnaNaknada) {
        this.iznosPovratnaNaknada = iznosPovratnaNaknada;
    }

    /**
     * Dumps the image bytes in full through Arrays.toString, so the output length grows with the
     * image size. vrijemeDodavanja, izvorId, knjigovodstvenaGrupa, parametar and the audit fields
     * are not printed.
     */
    public String toString() {
        return "Stavka{" +
            "id=" + id +
            ", racunId=" + racunId +
            ", redniBroj=" + redniBroj +
            ", artikalCjenikaId=" + artikalCjenikaId +
            ", kolicina=" + kolicina +
            ", raspodjelaKolicina=" + raspodjelaKolicina +
            ", jedinicnaCijenaOriginal=" + jedinicnaCijenaOriginal +
            ", jedinicnaCijena=" + jedinicnaCijena +
            ", poslanaNarudzba=" + poslanaNarudzba +
            ", stornoId=" + stornoId +
            ", stornoTip=" + stornoTip +
            ", komentar='" + komentar + '\'' +
            ", slikovniKomentar=" + (null == this.slikovniKomentar ? null : Arrays.toString(this.slikovniKomentar)) +
            ", poreznaIsporukaId=" + poreznaIsporukaId +
            ", naziv='" + naziv + '\'' +
            ", kraciNaziv='" + kraciNaziv + '\'' +
            ", osnovicaZaPorez=" + osnovicaZaPorez +
            ", postotakRacuna=" + postotakRacuna +
            ", grupa='" + grupa + '\'' +
            ", izmjenjivaCijena=" + izmjenjivaCijena +
            ", idKalkulacije=" + idKalkulacije +
            ", gasId=" + gasId +
            ", iznos=" + iznos +
            ", iznosPopust=" + iznosPopust +
            ", iznosPdv=" + iznosPdv +
            ", iznosPpot=" + iznosPpot +
            ", stopaPopustMax=" + stopaPopustMax +
            ", stopaPopust=" + stopaPopust +
            ", stopaPdv=" + stopaPdv +
            ", stopaPpot=" + stopaPpot +
            ", mjestoTroskaGasId=" + mjestoTroskaGasId +
            ", mjestoTroskaSifra='" + mjestoTroskaSifra + '\'' +
            ", mjestoTroskaNaziv='" + mjestoTroskaNaziv + '\'' +
            ", iznosPovratnaNaknada='" + iznosPovratnaNaknada + '\'' +
            '}';
    }

    /**
     * Orders by naziv through String.compareTo, so two records with the same naziv compare as 0
     * even when equals returns false. A null naziv on either side throws NullPointerException.
     */
    public int compareTo(Stavka o) {
        return this.naziv.compareTo(o.getNaziv());
    }

    /**
     * Computes jedinicnaCijena * kolicina - iznosPovratnaNaknada * kolicina without rounding,
     * using jedinicnaCijena rather than iznos. For example, 10.00 * 2 - 0.50 * 2 = 20.00 - 1.00 =
     * 19.00.
     */
    public BigDecimal getIznosMinusPovratnaNaknada() {
        return this.jedinicnaCijena.multiply(this.kolicina).subtract(this.iznosPovratnaNaknada.multiply(this.kolicina));
    }

    /**
     * Computes kolicina * iznosPovratnaNaknada without rounding. For example, 3 * 0.50 = 1.50;
     * with the default "0" the result is zero.
     */
    public BigDecimal getIznosPovratneNaknade(){
        return this.kolicina.multiply(this.iznosPovratnaNaknada);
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
}
