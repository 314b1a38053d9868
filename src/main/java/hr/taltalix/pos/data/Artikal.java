/*
 * Extends BaseArtikal, using its sifra and naziv, with poreznaGrupa, the izmjenjivaCijena and
 * postotakRacuna flags, barCode, povratnaNaknada, two group codes and the ids kasaId, gasId and
 * idKalkulacije. It has two notions of sameness: equals and hashCode identify an article by sifra
 * within a kasa, while compareTo checks content field by field. updateNeeded negates compareTo to
 * tell whether another copy differs. The active flag is fixed at true.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;

public class Artikal extends BaseArtikal implements GasLinkedKasaDependent {

  // Fields    
  protected Long id = -1L;
  protected String kraciNaziv = null;
  protected PoreznaGrupa poreznaGrupa = null;
  protected boolean izmjenjivaCijena = false;
  protected boolean postotakRacuna = false;
  protected Long kasaId = null;
  protected Long grupaArtikalaId;
  private Long gasId = null;
  private String barCode;
  private Long idKalkulacije = null;
  /**
   * Starts at zero, but the long constructors store whatever is passed, including null.
   */
  protected BigDecimal povratnaNaknada = BigDecimal.ZERO;
  private String knjigovodstvenaGrupa;
  private String tehnoloskaGrupa;
  /**
   * Empty rather than null by default; compareTo, equals and hashCode do not look at it.
   */
  private String parametar = "";

  // Constructors
  public Artikal() {
  }

  /**
   * The other fields keep their initial values, for example povratnaNaknada zero and parametar
   * empty.
   */
  public Artikal(Long id) {
    this.id = id;
  }

  /**
   * sifra and naziv are fields inherited from BaseArtikal; id stays -1.
   */
  public Artikal(String sifra, String naziv) {
    this.sifra = sifra;
    this.naziv = naziv;
  }

  public Artikal(Long id, String sifra, String naziv) {
    this.id = id;
    this.sifra = sifra;
    this.naziv = naziv;
  }

  public Artikal(Long id, String sifra, String naziv,
                 String kraciNaziv, PoreznaGrupa poreznaGrupa,
                 boolean izmjenjivaCijena, Long idKalkulacije, String barCode, BigDecimal povratnaNaknada) {
    // Delegates with postotakRacuna set to false.
    this(id, sifra, naziv, kraciNaziv, poreznaGrupa, izmjenjivaCijena, false, idKalkulacije, barCode, povratnaNaknada);
  }

  public Artikal(Long id, String sifra, String naziv,
                 String kraciNaziv, PoreznaGrupa poreznaGrupa,
                 boolean izmjenjivaCijena, boolean postotakRacuna,
                 Long idKalkulacije, String barCode, BigDecimal povratnaNaknada) {
    // kasaId, grupaArtikalaId, gasId and the two group codes are not set here and stay null.
    this.id = id;
    this.sifra = sifra;
    this.naziv = naziv;
    this.kraciNaziv = kraciNaziv;
    this.poreznaGrupa = poreznaGrupa;
    this.izmjenjivaCijena = izmjenjivaCijena;
    this.postotakRacuna = postotakRacuna;
    this.idKalkulacije = idKalkulacije;
    this.barCode = barCode;
    this.povratnaNaknada = povratnaNaknada;
  }

  public Artikal(Artikal artikal) {
    // Copies the same ten fields the full constructor sets; kasaId, grupaArtikalaId, gasId, the
    // group codes and parametar keep their initial values, and referenced objects such as
    // poreznaGrupa are shared rather than duplicated.
    if (artikal == null) {
      throw new IllegalArgumentException();
    }

    id = artikal.id;
    naziv = artikal.naziv;
    sifra = artikal.sifra;
    kraciNaziv = artikal.kraciNaziv;
    poreznaGrupa = artikal.poreznaGrupa;
    izmjenjivaCijena = artikal.izmjenjivaCijena;
    postotakRacuna = artikal.postotakRacuna;
    idKalkulacije = artikal.idKalkulacije;
    barCode = artikal.barCode;
    povratnaNaknada = artikal.povratnaNaknada;
  }

  public Artikal(BaseArtikal baseArtikal) {
    if (baseArtikal == null) {
      throw new IllegalArgumentException();
    }

    // Only sifra and naziv are taken from the base; id stays -1.
    naziv = baseArtikal.naziv;
    sifra = baseArtikal.sifra;
  }

  // Property accessors
  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getKraciNaziv() {
    return this.kraciNaziv;
  }

  public void setKraciNaziv(String kraciNaziv) {
    this.kraciNaziv = kraciNaziv;
  }

  public PoreznaGrupa getPoreznaGrupa() {
    return this.poreznaGrupa;
  }

  public void setPoreznaGrupa(PoreznaGrupa poreznaGrupa) {
    this.poreznaGrupa = poreznaGrupa;
  }

  public boolean isIzmjenjivaCijena() {
    return this.izmjenjivaCijena;
  }

  public void setIzmjenjivaCijena(boolean izmjenjivaCijena) {
    this.izmjenjivaCijena = izmjenjivaCijena;
  }

  public boolean isPostotakRacuna() {
    return this.postotakRacuna;
  }

  public void setPostotakRacuna(boolean postotakRacuna) {
    this.postotakRacuna = postotakRacuna;
  }

  public Long getIdKalkulacije() {
    return idKalkulacije;
  }

  public void setIdKalkulacije(Long idKalkulacije) {
    this.idKalkulacije = idKalkulacije;
  }

  public Long getGasId() {
    return gasId;
  }

  public void setGasId(Long gasId) {
    this.gasId = gasId;
  }

  /**
   * Always reports active, and setAktivno ignores its argument.
   */
  public boolean isAktivno() {
    return true;
  }

  public void setAktivno(boolean aktivno) {
  }

  public boolean updateNeeded(Object other) {
    // True when any field checked by compareTo differs, and also when other is not an Artikal.
    return !compareTo(other);
  }

  public Long getKasaId() {
    return kasaId;
  }

  public void setKasaId(Long kasaId) {
    this.kasaId = kasaId;
  }

  public Long getGrupaArtikalaId() {
    return grupaArtikalaId;
  }

  public void setGrupaArtikalaId(Long grupaArtikalaId) {
    this.grupaArtikalaId = grupaArtikalaId;
  }

  public String getBarCode() {
    return barCode;
  }

  public void setBarCode(String barCode) {
    this.barCode = barCode;
  }

  public BigDecimal getPovratnaNaknada() {
    return povratnaNaknada;
  }

  public void setPovratnaNaknada(BigDecimal povratnaNaknada) {
    this.povratnaNaknada = povratnaNaknada;
  }

  public void setKnjigovodstvenaGrupa(String knjigovodstvenaGrupa) {
    this.knjigovodstvenaGrupa = knjigovodstvenaGrupa;
  }

  public String getKnjigovodstvenaGrupa() {
    return knjigovodstvenaGrupa;
  }

  public String getTehnoloskaGrupa() {
    return tehnoloskaGrupa;
  }

  public void setTehnoloskaGrupa(String tehnoloskaGrupa) {
    this.tehnoloskaGrupa = tehnoloskaGrupa;
  }

  public String getParametar() {
    return parametar;
  }

  public void setParametar(String parametar) {
    this.parametar = parametar;
  }

  /**
   * This is a content comparison, not Comparable. It is true only if the other object is an
   * Artikal whose barCode, povratnaNaknada, both flags, kasaId, naziv, poreznaGrupa, kraciNaziv,
   * sifra, gasId, idKalkulacije and both group codes all match, with two nulls counting as a
   * match; id, grupaArtikalaId and parametar are not compared.
   */
  public boolean compareTo(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Artikal)) {
      return false;
    }

    Artikal artikal = (Artikal) other;

    if (null != barCode ?
        !barCode.equals(artikal.barCode)
        : null != artikal.barCode) {
      return false;
    }

    // BigDecimal.equals also compares scale, so 1.0 and 1.00 differ here and an update is
    // reported.
    if (null != povratnaNaknada ?
        !povratnaNaknada.equals(artikal.povratnaNaknada)
        : null != artikal.povratnaNaknada) {
      return false;
    }

    if (izmjenjivaCijena != artikal.izmjenjivaCijena) {
      return false;
    }

    if (postotakRacuna != artikal.postotakRacuna) {
      return false;
    }

    if (null != kasaId ?
        !kasaId.equals(artikal.kasaId) :
        artikal.kasaId != null) {
      return false;
    }

    if (null != naziv ?
        !naziv.equals(artikal.naziv) :
        null != artikal.naziv) {
      return false;
    }

    // Tax groups are matched through PoreznaGrupa.equalsByGasId rather than equals.
    if (null != poreznaGrupa ?
        !poreznaGrupa.equalsByGasId(artikal.poreznaGrupa) :
        null != artikal.poreznaGrupa) {
      return false;
    }

    if (null != kraciNaziv ?
        !kraciNaziv.equals(artikal.kraciNaziv)
        : null != artikal.kraciNaziv) {
      return false;
    }

    if (null != sifra ?
        !sifra.equals(artikal.sifra) :
        null != artikal.sifra) {
      return false;
    }

    if (null != gasId ?
        !gasId.equals(artikal.gasId) :
        null != artikal.gasId) {
      return false;
    }

    if (null != idKalkulacije ?
        !idKalkulacije.equals(artikal.idKalkulacije)
        : null != artikal.idKalkulacije) {
      return false;
    }

    if (null != knjigovodstvenaGrupa ?
        !knjigovodstvenaGrupa.equals(artikal.knjigovodstvenaGrupa) :
        null != artikal.knjigovodstvenaGrupa) {
      return false;
    }
    if (null != tehnoloskaGrupa ?
        !tehnoloskaGrupa.equals(artikal.tehnoloskaGrupa) :
        null != artikal.tehnoloskaGrupa) {
      return false;
    }

    return true;
  }

  public boolean equalsByGasId(Artikal other) {
    // Two null gas ids count as equal; a null other throws NullPointerException.
    return this.gasId != null ?
        this.gasId.equals(other.gasId) :
        other.gasId == null;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Artikal)) {
      return false;
    }

    Artikal artikal = (Artikal) other;

    // Identity is sifra plus kasaId: the same code at two kasas gives two distinct articles, and
    // changes to naziv or the flags do not affect equality.
    if (null != kasaId ?
        !kasaId.equals(artikal.kasaId)
        : artikal.kasaId != null) {
      return false;
    }

    if (null != sifra ?
        !sifra.equals(artikal.sifra)
        : artikal.sifra != null) {
      return false;
    }

    return true;
  }

  public int hashCode() {
    int result = 0;

    // Uses the same two fields as equals. Example: sifra A (hash 65) and kasaId 3 give 29 × 65 + 3
    // = 1888.
    result += 29 * (sifra != null ? sifra.hashCode() : 0)
        + (kasaId != null ? kasaId.hashCode() : 0);

    return result;
  }

  public String toString() {
    return "Artikal{" +
        "sifra=" + sifra +
        ", naziv=" + naziv +
        ", barCode=" + barCode +
        ", id=" + id +
        ", poreznaGrupa=" + poreznaGrupa +
        ", kraciNaziv=" + kraciNaziv +
        ", izmjenjivaCijena=" + izmjenjivaCijena +
        ", postotakRacuna=" + postotakRacuna +
        ", kasaId=" + kasaId +
        ", grupaArtikalaId=" + grupaArtikalaId +
        ", gasId=" + gasId +
        ", idKalkulacije=" + idKalkulacije +
        ", povratnaNaknada=" + povratnaNaknada +
        ", knjigovodstvenaGrupa=" + knjigovodstvenaGrupa +
        '}';
  }
}
