/*
 * Serializable report row holding one article's quantity and amount at one mjesto troška, with the
 * codes and names of both. Identity is the combination of cost centre code and name with article
 * id and name. Quantity and amount are left out of equals and hashCode, so two rows that differ
 * only in their totals are equal. Only the six-argument constructor exists, so every instance
 * starts with all fields supplied, though any of them may be null.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Redak s količinom i iznosom artikla po mjestu troška
 */
public class ArtikliByMjestoTroska implements Serializable  {

  private String idArtikla;
  private String sifraMjestaTroska;
    
  private String nazivMjestaTroska;
  private String nazivArtikla;
  private BigDecimal kolicinaArtikla;
  private BigDecimal iznos;

  /**
   * Arguments run cost centre code, cost centre name, article id, article name, quantity, amount;
   * the assignments below follow another order, but each field gets its matching parameter.
   */
  public ArtikliByMjestoTroska(String sifraMjestaTroska, String nazivMjestaTroska, String idArtikla, String nazivArtikla, BigDecimal kolicinaArtikla, BigDecimal iznos) {
    this.idArtikla = idArtikla;
    this.iznos = iznos;
    this.kolicinaArtikla = kolicinaArtikla;
    this.nazivArtikla = nazivArtikla;
    this.nazivMjestaTroska = nazivMjestaTroska;
    this.sifraMjestaTroska = sifraMjestaTroska;
  }

  public String getIdArtikla() {
    return idArtikla;
  }

  public void setIdArtikla(String idArtikla) {
    this.idArtikla = idArtikla;
  }

  public BigDecimal getIznos() {
    return iznos;
  }

  public void setIznos(BigDecimal iznos) {
    this.iznos = iznos;
  }

  public BigDecimal getKolicinaArtikla() {
    return kolicinaArtikla;
  }

  public void setKolicinaArtikla(BigDecimal kolicinaArtikla) {
    this.kolicinaArtikla = kolicinaArtikla;
  }

  public String getNazivArtikla() {
    return nazivArtikla;
  }

  public void setNazivArtikla(String nazivArtikla) {
    this.nazivArtikla = nazivArtikla;
  }

  public String getNazivMjestaTroska() {
    return nazivMjestaTroska;
  }

  public void setNazivMjestaTroska(String nazivMjestaTroska) {
    this.nazivMjestaTroska = nazivMjestaTroska;
  }

  public String getSifraMjestaTroska() {
    return sifraMjestaTroska;
  }

  public void setSifraMjestaTroska(String sifraMjestaTroska) {
    this.sifraMjestaTroska = sifraMjestaTroska;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain row.
    if (o == null || getClass() != o.getClass()) return false;

    ArtikliByMjestoTroska that = (ArtikliByMjestoTroska) o;

    if (idArtikla != null ? !idArtikla.equals(that.idArtikla) : that.idArtikla != null) return false;
    if (nazivArtikla != null ? !nazivArtikla.equals(that.nazivArtikla) : that.nazivArtikla != null) return false;
    // A null name matches only a null name; a non-null name is compared with String.equals, which
    // is case-sensitive.
    if (nazivMjestaTroska != null ? !nazivMjestaTroska.equals(that.nazivMjestaTroska) : that.nazivMjestaTroska != null)
      return false;
    if (sifraMjestaTroska != null ? !sifraMjestaTroska.equals(that.sifraMjestaTroska) : that.sifraMjestaTroska != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares; kolicinaArtikla and iznos are left out, so
    // changing them does not move a row inside a hash-based collection.
    int result = sifraMjestaTroska != null ? sifraMjestaTroska.hashCode() : 0;
    result = 31 * result + (nazivMjestaTroska != null ? nazivMjestaTroska.hashCode() : 0);
    result = 31 * result + (idArtikla != null ? idArtikla.hashCode() : 0);
    result = 31 * result + (nazivArtikla != null ? nazivArtikla.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ArtikliByMjestoTroska{" +
        "idArtikla='" + idArtikla + '\'' +
        ", sifraMjestaTroska='" + sifraMjestaTroska + '\'' +
        ", nazivMjestaTroska='" + nazivMjestaTroska + '\'' +
        ", nazivArtikla='" + nazivArtikla + '\'' +
        ", kolicinaArtikla=" + kolicinaArtikla +
        ", iznos=" + iznos +
        '}';
  }
}
