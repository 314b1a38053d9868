/*
 * Holds a cost centre's code and name on top of VersionControl.
 */
package hr.taltalix.pos.data;

public class BaseMjestoTroska extends VersionControl {

  /**
   * šifra mjesta troška
   */
  protected String sifra;
  /**
   * naziv mjesta troška
   */
  protected String naziv;

  public BaseMjestoTroska() {
  }

  public BaseMjestoTroska(String sifra, String naziv) {
    this.sifra = sifra;
    this.naziv = naziv;
  }

  /**
   * Copies only sifra and naziv, not VersionControl state; a null argument throws
   * NullPointerException.
   */
  public BaseMjestoTroska(BaseMjestoTroska mjestoTroska) {
    sifra = mjestoTroska.sifra;
    naziv = mjestoTroska.naziv;
  }

  public String getSifra() {
    return sifra;
  }

  public String getNaziv() {
    return naziv;
  }
}
