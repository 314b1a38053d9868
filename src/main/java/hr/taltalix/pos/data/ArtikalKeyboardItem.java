/*
 * Binds a keyboard key to an article through the article's šifra, keeping only the code and not
 * the Artikal object. Equality and hashing combine artikalSifra with the inherited kasaId and key
 * and leave id out, so two items with different ids but the same code, kasa and key are equal.
 */
package hr.taltalix.pos.data;

public class ArtikalKeyboardItem extends KeyboardItem {

  private String artikalSifra;

  public ArtikalKeyboardItem() {
    super();
  }

  /**
   * artikal must not be null; its šifra is read once here, so a later change to the article's code
   * is not reflected.
   */
  public ArtikalKeyboardItem(Artikal artikal, String key) {
    super();
    setArtikalSifra(artikal.getSifra());
    setKey(key);
  }

  public ArtikalKeyboardItem(String sifra, String key) {
    super();
    setArtikalSifra(sifra);
    setKey(key);
  }

  public String getArtikalSifra() {
    return artikalSifra;
  }

  public void setArtikalSifra(String artikalSifra) {
    this.artikalSifra = artikalSifra;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ArtikalKeyboardItem)) return false;

    final ArtikalKeyboardItem that = (ArtikalKeyboardItem) o;

    if (artikalSifra != null ? !artikalSifra.equals(that.artikalSifra) : that.artikalSifra != null) {
      return false;
    }
    if (kasaId != null ? !kasaId.equals(that.kasaId) : that.kasaId != null) {
      return false;
    }
    if (key != null ? !key.equals(that.key) : that.key != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, in the same order.
    int result = artikalSifra != null ? artikalSifra.hashCode() : 0;
    result = 31 * result + (kasaId != null ? kasaId.hashCode() : 0);
    result = 31 * result + (key != null ? key.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ArtikalKeyboardItem{" +
        "id=" + id +
        ", kasaId=" + kasaId +
        ", key='" + key + '\'' +
        ", artikalSifra=" + artikalSifra +
        '}';
  }
}
