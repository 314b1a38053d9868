package hr.taltalix.pos.data;

/**
 * Data class, predstavlja slobodno tekstualno polje - "komentar"
 */
public class Komentar extends Tekst {

  /**
   * Only constructors. All state and behaviour come from Tekst.
   */
  public Komentar() {
    super();
  }

  public Komentar(Long id, String text) {
    super(id, text);
  }

}
