/*
 * Holds one tax line of a bill, linked by racunId. It keeps the PDV and PPOT rates with their
 * amounts, a gross iznos and the povratna naknada contained in that iznos. Equality and hashing
 * use the bill id and the two rates, so two lines of the same bill with the same rates are equal
 * whatever their amounts.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;

public class RacunPorez extends VersionControl implements
    StavkaPorezContext {

  /**
   * Starts at -1 and stays primitive, unlike racunId, which may be null.
   */
  protected long id = -1;

  protected Long racunId = null;

  /**
   * Starts at Stavka.ZERO; equals compares these rates with BigDecimal.equals, so 25 and 25.00 are
   * not equal.
   */
  private BigDecimal stopaPdv = Stavka.ZERO;
  private BigDecimal iznosPdv = Stavka.ZERO;

  private BigDecimal stopaPpot = Stavka.ZERO;
  private BigDecimal iznosPpot = Stavka.ZERO;

  private BigDecimal iznos = Stavka.ZERO;

  //iznos povratne naknade sadrzan u iznosu
  private BigDecimal povratnaNaknada = Stavka.ZERO;


  // Accessors ------------------------------------------------------------

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public Long getRacunId() {
    return racunId;
  }

  public void setRacunId(Long racunId) {
    this.racunId = racunId;
  }

  public BigDecimal getIznosPdv() {
    return iznosPdv;
  }

  public void setIznosPdv(BigDecimal iznosPdv) {
    this.iznosPdv = iznosPdv;
  }

  public BigDecimal getIznosPpot() {
    return iznosPpot;
  }

  public void setIznosPpot(BigDecimal iznosPpot) {
    this.iznosPpot = iznosPpot;
  }

  public BigDecimal getStopaPdv() {
    return stopaPdv;
  }

  public void setStopaPdv(BigDecimal stopaPdv) {
    this.stopaPdv = stopaPdv;
  }

  public BigDecimal getStopaPpot() {
    return stopaPpot;
  }

  public void setStopaPpot(BigDecimal stopaPpot) {
    this.stopaPpot = stopaPpot;
  }

  // BASE CLASS ----------------------------------------------------------------


  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RacunPorez)) {
      return false;
    }

    RacunPorez racunPorez = (RacunPorez) obj;

    // Compares racunId, stopaPdv and stopaPpot only; id, iznos and the tax amounts do not affect
    // equality.
    if (racunId != null ? !racunId.equals(racunPorez.racunId) : racunPorez.racunId != null) {
      return false;
    }
    if (stopaPdv != null ? !stopaPdv.equals(racunPorez.stopaPdv) :
        racunPorez.stopaPdv != null) {
      return false;
    }
    if (stopaPpot != null ? !stopaPpot.equals(racunPorez.stopaPpot) :
        racunPorez.stopaPpot != null) {
      return false;
    }

    return true;
  }

  /**
   * Uses the same three fields as equals with a multiplier of 31, so equal lines hash alike.
   */
  public int hashCode() {
    int result;
    result = (racunId != null ? racunId.hashCode() : 0);
    result = 31 * result + (stopaPdv != null ? stopaPdv.hashCode() : 0);
    result = 31 * result + (stopaPpot != null ? stopaPpot.hashCode() : 0);
    return result;
  }

  public BigDecimal getIznos() {
    return iznos;
  }

  public void setIznos(BigDecimal iznos) {
    this.iznos = iznos;
  }


  /**
   * Subtracts the stored povratnaNaknada from iznos; for example, 12.50 - 0.50 gives 12.00. If
   * either field has been set to null, this throws NullPointerException.
   */
  public BigDecimal getIznosMinusPovratnaNaknada() {
    return iznos.subtract(povratnaNaknada);
  }

  public BigDecimal getIznosPovratneNaknade() {
    return povratnaNaknada;
  }

  /**
   * The setter name ends in "Naknade" while the field is povratnaNaknada; it feeds both
   * getIznosPovratneNaknade and getIznosMinusPovratnaNaknada.
   */
  public void setIznosPovratnaNaknade(BigDecimal iznosPovrata) {
    this.povratnaNaknada = iznosPovrata;
  }

}
