/*
 * Holds a waiter's login data for a till: code and name from BaseKonobar, two passwords, OIB, the
 * owning kasaId, an active flag and a gasId link. As a Principal it returns the name (ime) from
 * getName. equals and hashCode combine sifra and kasaId, so one code at two tills gives two
 * distinct waiters. compareTo and updateNeeded check a wider set of fields to detect changed data.
 */
package hr.taltalix.pos.data;

import java.security.Principal;

/**
 * Sadrzava podatke o konobaru.
 */
public class Konobar extends BaseKonobar implements Principal, CodableKasaDependent, GasLinkedKasaDependent {
  protected long id = -1;
  protected String lozinka = null;
  protected String omanLozinka = null;
  protected Long kasaId = null;
  protected boolean aktivno = true;
  protected Long gasId = null;
  protected boolean local = true;

  /**
   * Assigns the inherited sifra and ime directly after the implicit no-argument super constructor;
   * aktivno, local and kasaId keep their defaults.
   */
  public Konobar(long id, String sifra, String ime, String lozinka, String omanLozinka) {
    this.id = id;
    this.sifra = sifra;
    this.ime = ime;
    this.lozinka = lozinka;
    this.omanLozinka = omanLozinka;
  }

  public Konobar(String sifra, String ime) {
    super(sifra, ime);
  }
  
  /**
   * Copies the code, name, OIB, passwords, aktivno and kasaId. id stays -1, gasId stays null and local
   * stays true.
   */
  public Konobar(Konobar konobar) {
    super(konobar.sifra, konobar.ime);
    this.aktivno = konobar.aktivno;
    this.lozinka = konobar.lozinka;
    this.omanLozinka = konobar.omanLozinka;
    this.kasaId = konobar.kasaId;
    this.oib = konobar.oib;
  }
  
  public Konobar() {
    super();
  }

  public Long getId() {
    return id;
  }

  /**
   * Unboxes into the primitive id, so null throws a NullPointerException.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return ime;
  }

  public String getLozinka() {
    return lozinka;
  }

  public void setLozinka(String lozinka) {
    this.lozinka = lozinka;
  }

  public String getOmanLozinka() {
    return omanLozinka;
  }

  public void setOmanLozinka(String omanLozinka) {
    this.omanLozinka = omanLozinka;
  }

  public Long getKasaId() {
    return kasaId;
  }

  public void setKasaId(Long kasaId) {
    this.kasaId = kasaId;
  }

  public boolean isAktivno() {
    return aktivno;
  }

  public void setAktivno(boolean aktivno) {
    this.aktivno = aktivno;
  }

  public Long getGasId() {
    return gasId;
  }

  public void setGasId(Long gasId) {
    this.gasId = gasId;
  }

  public void setLocal(boolean local) {
    this.local = local;
  }

  public boolean isLocal() {
    return local;
  }

  /**
   * True when aktivno, ime, kasaId, gasId, oib or sifra differ; a password change alone does not
   * make it true.
   */
  public boolean updateNeeded(Object o) {
    return !compareTo(o);
  }

  /**
   * Basic data equals. Returns true if aktivno, ime, kasaId, gasId, oib and sifra are same
   */
  public boolean compareTo(Object o) {
    if (this == o) return true;
    // Uses instanceof, so unlike Kasa.compareTo a subclass instance can compare equal.
    if (!(o instanceof Konobar)) return false;

    Konobar konobar = (Konobar) o;

    if (aktivno != konobar.aktivno) return false;
    if (ime != null ? !ime.equals(konobar.ime) : konobar.ime != null) return false;
    if (kasaId != null ? !kasaId.equals(konobar.kasaId) : konobar.kasaId != null) return false;
    if (gasId != null ? !gasId.equals(konobar.gasId) : konobar.gasId != null) return false;
    if (oib != null ? !oib.equals(konobar.oib) : konobar.oib != null) return false;
    return sifra != null ? sifra.equals(konobar.sifra) : konobar.sifra == null;

  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Konobar)) return false;

    Konobar konobar = (Konobar) o;

    if (kasaId != null ? !kasaId.equals(konobar.kasaId) : konobar.kasaId != null) return false;
    return sifra != null ? sifra.equals(konobar.sifra) : konobar.sifra == null;

  }

  /**
   * Mixes the same two fields as equals as 29 * hash(sifra) + hash(kasaId); for example, sifra
   * null and kasaId 5 give 29 * 0 + 5 = 5.
   */
  public int hashCode() {
    int result;
    result = (sifra != null ? sifra.hashCode() : 0);
    result = 29 * result + (kasaId != null ? kasaId.hashCode() : 0);
    return result;
  }

  /**
   * Lists id, sifra, ime, kasaId, aktivno and gasId; the passwords and oib are left out of the
   * text.
   */
  public String toString() {
    return "Konobar{" +
        ", id=" + id +
        ", sifra='" + sifra + '\'' +
        ", ime='" + ime + '\'' +
        ", kasaId=" + kasaId +
        ", aktivno=" + aktivno +
        ", gasId=" + gasId +
        '}';    
  }

}
