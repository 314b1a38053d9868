/*
 * Minimal article identity made of a code and a name, where only the code decides equality and
 * hashing. equals uses instanceof, so a subclass instance and a BaseArtikal with the same šifra
 * compare equal, and two articles whose šifra is null are also equal.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;

/**
 * OSNOVNA informacija za identifikaciju artikla.
 */
public class BaseArtikal extends VersionControl implements Serializable {

  /**
   * šifra artikla
   * identifikator artikla (koristi se u equals i hashCode)
   */
  protected String sifra = null;
  /**
   * naziv artikla
   */
  protected String naziv = null;

  public BaseArtikal() {
    super();
  }

  /**
   * artikal must not be null.
   */
  public BaseArtikal(BaseArtikal artikal) {
    sifra = artikal.sifra;
    naziv = artikal.naziv;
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

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof BaseArtikal)) {
      return false;
    }

    final BaseArtikal artikal = (BaseArtikal) object;

    return !(sifra != null ? !sifra.equals(artikal.sifra) : artikal.sifra != null);
  }

  public int hashCode() {
    return (sifra != null ? sifra.hashCode() : 0);
  }

  /**
   * Builds the text field by field so that null values print as null without quotes; for example
   * naziv null and šifra A1 give BaseArtikal {naziv=null, sifra='A1'}.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("BaseArtikal {");
 
    if (naziv == null) {
      buffer.append("naziv=null");
    } else {
      buffer.append("naziv='");
      buffer.append(naziv);
      buffer.append('\'');
    }
    buffer.append(", ");
    if (sifra == null) {
      buffer.append("sifra=null");
    } else {
      buffer.append("sifra='");
      buffer.append(sifra);
      buffer.append('\'');
    }
    buffer.append("}");

    return buffer.toString();
  }

}
