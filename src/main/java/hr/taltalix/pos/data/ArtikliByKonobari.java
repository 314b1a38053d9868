/*
 * Serializable report row giving the quantity and amount of one article for one waiter, together
 * with the article's name. Equality and hashing use only the article id and konobar. Rows with the
 * same pair are therefore equal whatever their name, quantity or amount, which decides how they
 * behave in sets or as map keys.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class ArtikliByKonobari  implements Serializable {

  private String IDArtikla;

  private String konobar;
  private String nazivArtikla;
  private BigDecimal kolicinaArtikla;
  private BigDecimal iznos;

  public ArtikliByKonobari() {
  }

  /**
   * Parameter order differs from field order: the amount comes first and the article id last, so
   * callers must match arguments by position.
   */
  public ArtikliByKonobari(BigDecimal iznos, BigDecimal kolicinaArtikla, String konobar, String nazivArtikla, String IDArtikla) {
    this.iznos = iznos;
    this.kolicinaArtikla = kolicinaArtikla;
    this.konobar = konobar;
    this.nazivArtikla = nazivArtikla;
    this.IDArtikla = IDArtikla;
  }

  public String getIDArtikla() {
    return IDArtikla;
  }

  public void setIDArtikla(String IDArtikla) {
    this.IDArtikla = IDArtikla;
  }

  public BigDecimal getKolicinaArtikla() {
    return kolicinaArtikla;
  }

  public void setKolicinaArtikla(BigDecimal kolicinaArtikla) {
    this.kolicinaArtikla = kolicinaArtikla;
  }

  public String getKonobar() {
    return konobar;
  }

  public void setKonobar(String konobar) {
    this.konobar = konobar;
  }

  public String getnazivArtikla() {
    return nazivArtikla;
  }

  public void setnazivArtikla(String nazivArtikla) {
    this.nazivArtikla = nazivArtikla;
  }

  public BigDecimal getIznos() {
    return iznos;
  }

  public void setIznos(BigDecimal iznos) {
    this.iznos = iznos;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain row.
    if (o == null || getClass() != o.getClass()) return false;

    ArtikliByKonobari that = (ArtikliByKonobari) o;

    if (IDArtikla != null ? !IDArtikla.equals(that.IDArtikla) : that.IDArtikla != null) return false;
    if (konobar != null ? !konobar.equals(that.konobar) : that.konobar != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Starts from konobar and then the article id; the order differs from equals, but the field
    // set is the same, so equal rows hash alike.
    int result = konobar != null ? konobar.hashCode() : 0;
    result = 31 * result + (IDArtikla != null ? IDArtikla.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ArtikliByKonobari{" +
        "IDArtikla='" + IDArtikla + '\'' +
        ", konobar='" + konobar + '\'' +
        ", nazivArtikla='" + nazivArtikla + '\'' +
        ", kolicinaArtikla=" + kolicinaArtikla +
        ", iznos=" + iznos +
        '}';
  }
}
