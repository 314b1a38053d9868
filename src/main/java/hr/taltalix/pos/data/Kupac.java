/*
 * Holds a buyer's identity and contact data on top of VersionControl, exposed through getters
 * only; the protected fields can be written from subclasses or same-package code.
 */
package hr.taltalix.pos.data;

/**
 * Kupac (pravna ili fizička osoba) kojoj se izdaje račun.
 */
public class Kupac extends VersionControl {

    /**
     * Starts at -1 rather than null; it has no getter here and shows only in toString.
     */
    protected Long id = -1L;
    protected String sifra = null;
    protected String naziv = null;
    protected String oib = null;
    protected String maticniBroj = null;
    protected String adresa = null;
    protected String postanskiBroj = null;
    protected String grad = null;
    protected String telefon = null;
    protected String faks = null;
    protected String eMail = null;
    protected String url = null;
    protected String odgovornaOsoba = null;

    public Kupac() {
    }

    public String getSifra() {
        return sifra;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getOib() {
        return oib;
    }

    public String getMaticniBroj() {
        return maticniBroj;
    }

    public String getAdresa() {
        return adresa;
    }

    public String getPostanskiBroj() {
        return postanskiBroj;
    }

    public String getGrad() {
        return grad;
    }

    public String getTelefon() {
        return telefon;
    }

    public String getFaks() {
        return faks;
    }

    /**
     * Named geteMail, so JavaBeans introspection reports the property as eMail.
     */
    public String geteMail() {
        return eMail;
    }

    public String getUrl() {
        return url;
    }

    public String getOdgovornaOsoba() {
        return odgovornaOsoba;
    }

    /**
     * Prints only id, sifra, naziv and oib; a null string field prints inside the quotes, as
     * naziv='null'.
     */
    public String toString() {
        return "Kupac{" +
                "id=" + id +
                ", sifra='" + sifra + '\'' +
                ", naziv='" + naziv + '\'' +
                ", oib='" + oib + '\'' +
                '}';
    }
}
