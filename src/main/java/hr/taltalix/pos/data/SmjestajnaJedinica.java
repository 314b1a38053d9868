/*
 * Identifies an accommodation unit by its broj within a SmjestajniObjekt and can be serialized.
 * Equality and hashing use broj and the owning object, whose own equality rests on its sifra. id
 * and opis do not take part in either.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;

public class SmjestajnaJedinica
    implements Serializable {

  protected Long id = null;
  protected String broj = null;  //broj sobe/apartmana npr.
  protected String opis = null; // opis sobe/apartmana npr.
  /**
   * Exposed through getGostSmjestajniObjekt and setGostSmjestajniObjekt rather than accessors
   * named after the field.
   */
  private SmjestajniObjekt smjestajniObjekt;


  /**
   * This is the only constructor, so every instance is built with all four values, and any of them
   * may be null.
   */
  public SmjestajnaJedinica(Long id, String broj, String opis, SmjestajniObjekt smjestajniObjekt) {
    this.id = id;
    this.broj = broj;
    this.opis = opis;
    this.smjestajniObjekt = smjestajniObjekt;
  }


  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getBroj() {
    return broj;
  }

  public void setBroj(String broj) {
    this.broj = broj;
  }

  public String getOpis() {
    return opis;
  }

  public void setOpis(String opis) {
    this.opis = opis;
  }

  public SmjestajniObjekt getGostSmjestajniObjekt() {
    return smjestajniObjekt;
  }

  public void setGostSmjestajniObjekt(SmjestajniObjekt gostSmjestajniObjekt) {
    this.smjestajniObjekt = gostSmjestajniObjekt;
  }

  /**
   * Delegates to SmjestajniObjekt.equals, which compares sifra only. Two units with broj "12" in
   * objects that share a sifra are equal even if their ids differ.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SmjestajnaJedinica)) {
      return false;
    }

    SmjestajnaJedinica gostSmjestajnaJedinica = (SmjestajnaJedinica) obj;

    if (broj != null ? !broj.equals(gostSmjestajnaJedinica.broj) :
        gostSmjestajnaJedinica.broj != null) {
      return false;
    }
    if (smjestajniObjekt != null ? !smjestajniObjekt.equals(gostSmjestajnaJedinica.smjestajniObjekt) :
        gostSmjestajnaJedinica.smjestajniObjekt != null) {
      return false;
    }

    return true;
  }

  /**
   * Combines the same two fields as equals with a multiplier of 29, so it relies on
   * SmjestajniObjekt.hashCode using sifra.
   */
  public int hashCode() {
    int result;
    result = (broj != null ? broj.hashCode() : 0);
    result = 29 * result + (smjestajniObjekt != null ? smjestajniObjekt.hashCode() : 0);
    return result;
  }

  /**
   * Appends the owning object through its own toString, so the output nests the
   * "SmjestajniObjekt{...}" text inside quotes.
   */
  public String toString() {
    StringBuffer b = new StringBuffer("SmjestajnaJedinica {");
    b.append("id=");
    b.append(id);
    b.append(", ");
    if (broj == null) {
      b.append("broj=null");
    }
    else {
      b.append("broj='");
      b.append(broj);
      b.append('\'');
    }
    b.append(", ");
    if (opis == null) {
      b.append("opis=null");
    }
    else {
      b.append("opis='");
      b.append(opis);
      b.append('\'');
    }
    b.append(", ");
    if (smjestajniObjekt == null) {
      b.append("smjestajniObjekt=null");
    }
    else {
      b.append("smjestajniObjekt='");
      b.append(smjestajniObjekt);
      b.append('\'');
    }
    b.append("}");

    return b.toString();
  }
}
