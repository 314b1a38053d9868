/*
 * Holds one article's entry in a price list: its price, the maximum and mandatory discount
 * percentages, an optional mjesto troška and an active flag, linked to the price list only through
 * cjenikId. Three comparisons coexist: equals and hashCode use the article and cjenikId,
 * equalsByGasId uses the article's equalsByGasId plus cjenikId, and compareTo checks every content
 * field except id. updateNeeded is built on compareTo, so any content change reports that an
 * update is needed. The kasa id is read from the article, and no gas id is kept.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;

public class ArtikalCjenika extends VersionControl implements GasLinkedKasaDependent {

  /**
   * Primarni ključ
   */
  protected long id = -1;
  /**
   * Cijena i popust se odnose se na artikal u ovom cjeniku (agregacija)
   */
  protected Artikal artikal = null;
  /**
   * id pripadajućeg CJENIK objekta
   */
  protected Long cjenikId = null;
  
  protected MjestoTroska mjestoTroska = null;
  /**
   * cijena artikla u cjeniku
   */
  protected BigDecimal cijena = new BigDecimal("0");
  /**
   * maksimalni popust (postotak)
   */
  protected BigDecimal maksimalanPopust = new BigDecimal("0");
  /**
   * obavezni popust (postotak)
   */
  protected BigDecimal obavezanPopust = new BigDecimal("0");
  /**
   * Da li je izdvojena cijena na više za dotični artikal aktivna ili se primjenjuje standardna cijena iz
   * osnovnih podataka
   */
  protected boolean aktivno = true;

  public ArtikalCjenika() {
    super();
  }

  /**
   * Keeps only the price list's id, so cjenik must not be null; both discounts keep their zero
   * defaults.
   */
  public ArtikalCjenika(Artikal artikal, Cjenik cjenik, BigDecimal cijena) {
    super();
    this.artikal = artikal;
    this.cjenikId = cjenik.getId();
    this.cijena = cijena;
  }

  /**
   * Copies the flag, the price and cjenikId, and builds new Artikal and MjestoTroska copies when
   * present; id stays at -1 and both discounts stay at zero. BigDecimal is immutable, so sharing
   * the price instance does not tie the two objects together.
   */
  public ArtikalCjenika(ArtikalCjenika cjenika) {
    aktivno = cjenika.aktivno;
    cijena = cjenika.cijena;
    if (null != cjenika.artikal) {
      artikal = new Artikal(cjenika.artikal);
    }
    if (null != cjenika.cjenikId) {
      cjenikId = cjenika.cjenikId;
    }
    if (null != cjenika.mjestoTroska) {
      mjestoTroska = new MjestoTroska(cjenika.mjestoTroska);
    }
  }

  /**
   * The primitive id is boxed on return, so the result is never null; it is -1 until set.
   */
  public Long getId() {
    return id;
  }

  /**
   * Unboxes the argument, so passing null throws NullPointerException.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public Artikal getArtikal() {
    return artikal;
  }

  public void setArtikal(Artikal artikal) {
    this.artikal = artikal;
  }

  public Long getCjenikId() {
    return cjenikId;
  }

  public void setCjenikId(Long cjenikId) {
    this.cjenikId = cjenikId;
  }

  public MjestoTroska getMjestoTroska() {
    return mjestoTroska;
  }

  public void setMjestoTroska(MjestoTroska mjestoTroska) {
    this.mjestoTroska = mjestoTroska;
  }

  public BigDecimal getCijena() {
    return cijena;
  }

  public void setCijena(BigDecimal cijena) {
    this.cijena = cijena;
  }

  public boolean isAktivno() {
    return aktivno;
  }

  public void setAktivno(boolean aktivno) {
    this.aktivno = aktivno;
  }

  @Override
  public Long getKasaId() {
    // Requires artikal to be set; with a null artikal this throws NullPointerException.
    return getArtikal().getKasaId();
  }

  @Override
  public void setKasaId(Long kasaId) {
    // no-op: Kasa je deriviran iz artikla
  }

  public BigDecimal getMaksimalanPopust() {
    return maksimalanPopust;
  }

  public void setMaksimalanPopust(BigDecimal maksimalanPopust) {
    this.maksimalanPopust = maksimalanPopust;
  }

  public BigDecimal getObavezanPopust() {
    return obavezanPopust;
  }

  public void setObavezanPopust(BigDecimal obavezanPopust) {
    this.obavezanPopust = obavezanPopust;
  }

  // metode iz sučelja GasLinkedKasaDependent
  // gasId ne postoji na ovom objektu

  public Long getGasId() {
    return null;
  }

  public void setGasId(Long gasId) {
  }

  @Override
  public boolean updateNeeded(Object element) {
    // Returns true when element is not an ArtikalCjenika or differs in any field that compareTo
    // checks.
    return !compareTo(element);
  }

  /**
   * Poredi po sadržaju (vrijednostima atributa)
   */
  public boolean compareTo(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof ArtikalCjenika)) {
      return false;
    }

    final ArtikalCjenika cjenika = (ArtikalCjenika) object;

    if (aktivno != cjenika.aktivno) {
      return false;
    }
    // The article is matched through its equalsByGasId rather than equals.
    if (artikal != null ? !artikal.equalsByGasId(cjenika.artikal) : cjenika.artikal != null) {
      return false;
    }
    // BigDecimal.equals also compares scale, so a price of 10 and one of 10.00 count as different
    // and updateNeeded then returns true.
    if (cijena != null ? !cijena.equals(cjenika.cijena) : cjenika.cijena != null) {
      return false;
    }
    if (cjenikId != null ? !cjenikId.equals(cjenika.cjenikId) : cjenika.cjenikId != null) {
      return false;
    }
    if (obavezanPopust != null ? !obavezanPopust.equals(cjenika.obavezanPopust) : cjenika.obavezanPopust != null) {
      return false;
    }
    if (maksimalanPopust != null ? !maksimalanPopust.equals(cjenika.maksimalanPopust) : cjenika.maksimalanPopust != null) {
      return false;
    }
    if (mjestoTroska != null ? !mjestoTroska.equalsByGasId(cjenika.mjestoTroska) : cjenika.mjestoTroska != null) {
      return false;
    }

    // id is never compared, so rows with different ids but equal content match here.
    return true;
  }

  /**
   * Narrower than compareTo: only the article, via its equalsByGasId, and cjenikId decide; price,
   * discounts, flag and mjesto troška are ignored.
   */
  public boolean equalsByGasId(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ArtikalCjenika)) {
      return false;
    }

    final ArtikalCjenika cjenika = (ArtikalCjenika) o;

    if (artikal != null ? !artikal.equalsByGasId(cjenika.artikal) : cjenika.artikal != null) {
      return false;
    }
    if (cjenikId != null ? !cjenikId.equals(cjenika.cjenikId) : cjenika.cjenikId != null) {
      return false;
    }

    return true;
  }

  /**
   * equals se temelji na artiklu i cjeniku; hashCode mora koristiti ista polja.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ArtikalCjenika)) {
      return false;
    }

    final ArtikalCjenika artikalCjenika = (ArtikalCjenika) o;

    // Uses Artikal.equals here, unlike equalsByGasId, which uses the article's own equalsByGasId.
    if (artikal != null ? !artikal.equals(artikalCjenika.artikal) : artikalCjenika.artikal != null) {
      return false;
    }
    if (cjenikId != null ? !cjenikId.equals(artikalCjenika.cjenikId) : artikalCjenika.cjenikId != null) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    int result;
    result = (artikal != null ? artikal.hashCode() : 0);
    // Combines the same two fields as equals, so equal objects hash alike; for example a null
    // artikal with cjenikId 5 gives 29 * 0 + 5 = 5.
    result = 29 * result + (cjenikId != null ? cjenikId.hashCode() : 0);
    return result;
  }

  public String toString() {
    return "ArtikalCjenika{" +
            "aktivno=" + aktivno +
            ", id=" + id +
            ", artikal=" + artikal +
            ", cjenikId=" + cjenikId +
            ", mjestoTroska=" + mjestoTroska +
            ", cijena=" + cijena +
            ", maksimalanPopust=" + maksimalanPopust +
            ", obavezanPopust=" + obavezanPopust +
            '}';
  }
}
