/*
 * Item group that is identified, hashed and ordered by its name alone.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;

/**
 * OSNOVNA informacija za identifikaciju Grupe stavaka
 */
public class BaseGrupaStavaka extends VersionControl implements Serializable, Comparable {

  /**
   * naziv Grupe stavaka
   */
  protected String naziv = null;

  public BaseGrupaStavaka(String gr) {
    naziv = gr;
  }
  public BaseGrupaStavaka() {
    super();
  }

  public BaseGrupaStavaka(BaseGrupaStavaka g) {
    this(g.getNaziv());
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
    if (!(object instanceof BaseGrupaStavaka)) {
      return false;
    }

    final BaseGrupaStavaka g = (BaseGrupaStavaka) object;

    // naziv must be non-null here and in hashCode and compareTo, otherwise a NullPointerException
    // follows.
    return naziv.equals(g.naziv);
  }

  public int hashCode() {
    return naziv.hashCode();
  }

  public int compareTo(Object o) {
    BaseGrupaStavaka gr = (BaseGrupaStavaka) o;
    // Casts without checking, so an argument of another type throws ClassCastException; ordering
    // follows String.compareTo, which is case-sensitive, so Zebra sorts before apple.
    return getNaziv().compareTo(gr.getNaziv());
  }
}
