/*
 * Waiter identity with a code, a name and an OIB, where only the code takes part in equality and
 * hashing.
 */
package hr.taltalix.pos.data;

public class BaseKonobar extends VersionControl {

  /**
   * šifra konobara
   */
  protected String sifra = null;
  /**
   * ime konobara
   */
  protected String ime = null;
  /**
   * OIB konobara
   */
  protected String oib = null;

  public BaseKonobar() {
  }

  /**
   * Leaves oib null; only the copy constructor or setOib fills it.
   */
  public BaseKonobar(String sifra, String ime) {
    this.sifra = sifra;
    this.ime = ime;
  }

  public BaseKonobar(BaseKonobar konobar) {
    sifra = konobar.sifra;
    ime = konobar.ime;
    oib = konobar.oib;
  }

  public String getSifra() {
    return sifra;
  }

  public void setSifra(String sifra) {
    this.sifra = sifra;
  }

  public String getIme() {
    return ime;
  }

  public void setIme(String ime) {
    this.ime = ime;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final BaseKonobar baseKonobar = (BaseKonobar) o;

    if (sifra != null ? !sifra.equals(baseKonobar.sifra) : baseKonobar.sifra != null) return false;

    return true;
  }

  public int hashCode() {
    return (sifra != null ? sifra.hashCode() : 0);
  }

  public String getKonobarPodaci() {
    // Joins code and name with one space; a missing value prints as null, so code 7 with no name
    // gives 7 null.
    return getSifra() + " " + getIme();
  }

  public void setOib(String oib) {
    this.oib = oib;
  }

  public String getOib() {
    return oib;
  }
}
