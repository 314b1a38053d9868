/*
 * Persistent record with a code and a name, built with id, sifra and naziv together. equals and
 * hashCode use only sifra, so records that share a code are equal even when their id or naziv
 * differ, and two records with null codes are equal too.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Codable;
import hr.taltalix.common.model.data.PersistentData;

public class Aranzman extends PersistentData implements Codable {

  protected String sifra = null;
  protected String naziv = null;

  public Aranzman(Long id, String sifra, String naziv) {
    setId(id);
    this.sifra = sifra;
    this.naziv = naziv;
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

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (!(other instanceof Aranzman)) {
      return false;
    }

    Aranzman aranzman = (Aranzman) other;

    // The instanceof check lets a subclass instance equal an Aranzman with the same code.
    return null != sifra ?
        sifra.equals(aranzman.sifra) : aranzman.sifra == null;
  }

  public int hashCode() {
    return null != sifra ? sifra.hashCode() : 0;
  }

  public String toString() {
    return "SmjestajniObjekt{" +
        "id=" + getId() +
        ", sifra='" + sifra + '\'' +
        ", naziv='" + naziv + '\'' +
        '}';
  }
}
