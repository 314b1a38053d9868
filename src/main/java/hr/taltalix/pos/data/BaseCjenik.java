/*
 * Price list identity holding a code and a name, where both take part in equality and hashing.
 * equals uses getClass, so instances of different subclasses never compare equal, even when their
 * fields match.
 */
package hr.taltalix.pos.data;

public class BaseCjenik extends VersionControl {

  /**
   * šifra cjenika
   */
  protected String sifra;
  /**
   * naziv cjenika
   */
  protected String naziv;

  public BaseCjenik() {
  }

  public BaseCjenik(String sifra, String naziv) {
    this.sifra = sifra;
    this.naziv = naziv;
  }

  /**
   * cjenik must not be null.
   */
  public BaseCjenik(BaseCjenik cjenik) {
    sifra = cjenik.sifra;
    naziv = cjenik.naziv;
  }

  public String getSifra() {
    return sifra;
  }

  public void setSifra(String sifra) {
    this.sifra = sifra;
  }

  public String getNaziv() {
    return naziv;
  }

  public void setNaziv(String naziv) {
    this.naziv = naziv;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final BaseCjenik baseCjenik = (BaseCjenik) o;

    if (naziv != null ? !naziv.equals(baseCjenik.naziv) : baseCjenik.naziv != null) return false;
    if (sifra != null ? !sifra.equals(baseCjenik.sifra) : baseCjenik.sifra != null) return false;

    return true;
  }

  public int hashCode() {
    int result;
    result = (sifra != null ? sifra.hashCode() : 0);
    // Mixes the code hash with the name hash through a factor of 29; with both fields null the
    // result is 0.
    result = 29 * result + (naziv != null ? naziv.hashCode() : 0);
    return result;
  }
}
