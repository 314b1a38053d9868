/*
 * Persistent record that pairs a konobarId with an action code, sifraAkcije. equals and hashCode
 * rest on that pair only and never on id, so two records for the same pair are equal whatever
 * their ids.
 */
package hr.taltalix.pos.data;

public class AkcijaKonobara extends VersionControl {

  // Fields    

  protected long id = -1;
  protected Long konobarId = null;
  protected String sifraAkcije = null;

  public AkcijaKonobara() {
  }

  /**
   * Only the konobar's id is kept; a null konobar throws NullPointerException.
   */
  public AkcijaKonobara(String sifra, Konobar konobar) {
    sifraAkcije = sifra;
    konobarId = konobar.getId();
  }

  // Constructors
  public AkcijaKonobara(AkcijaKonobara akcijaKonobara) {
    // Copies the pair but not id, so the copy keeps id -1.
    sifraAkcije = akcijaKonobara.sifraAkcije;
    konobarId = akcijaKonobara.konobarId;
  }

  // Property accessors
  public long getId() {
    return this.id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public Long getKonobarId() {
    return konobarId;
  }

  public void setKonobarId(Long id) {
    this.konobarId = id;
  }

  public String getSifraAkcije() {
    return sifraAkcije;
  }

  public void setSifraAkcije(String sifra) {
    this.sifraAkcije = sifra;
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if ((obj == null) || !(obj instanceof AkcijaKonobara))
      return false;

    AkcijaKonobara other = (AkcijaKonobara) obj;

    // Null-safe comparison: two null konobarIds match, and so do two null codes.
    if (konobarId != null ? !konobarId.equals(other.konobarId)
                          : other.konobarId != null)
      return false;
    else
      return sifraAkcije != null ? sifraAkcije.equals(other.sifraAkcije)
                                 : other.sifraAkcije == null;
  }

  public int hashCode() {
    // Example: konobarId 2 and code X (hash 88) give 29 × 2 + 88 = 146.
    int result = 29 * (konobarId != null ? konobarId.hashCode() : 0);
    result += sifraAkcije != null ? sifraAkcije.hashCode() : 0;
    return result;
  }

  public String toString() {
    // Produces text such as AkcijaKonobara {id=-1, sifraAkcije='X', konobarId='2'}.
    StringBuffer buffer = new StringBuffer("AkcijaKonobara {");
    buffer.append("id=").append(id);
    buffer.append(", ");

    if (sifraAkcije == null) {
      buffer.append("sifraAkcije=null");
    } else {
      buffer.append("sifraAkcije='").append(sifraAkcije).append('\'');
    }
    buffer.append(", ");

    if (konobarId == null) {
      buffer.append("konobarId=null");
    } else {
      buffer.append("konobarId='").append(konobarId).append('\'');
    }
    buffer.append("}");

    return buffer.toString();
  }
}
