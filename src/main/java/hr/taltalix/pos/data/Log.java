package hr.taltalix.pos.data;

import java.util.Date;

/**
 * Zapis u POS log (npr. odgovor PMS sustava na poslani račun).
 */
public class Log extends VersionControl {

    protected Long id = -1L;
    protected Long idKase = null;
    protected String naziv = null;
    protected String nazivKonobara = null;
    protected Date datum = null;
    protected String opis = null;
    protected LogType tip = null;

    public Log() {
    }

    /**
     * @param idKase        kasa na kojoj je zapis nastao
     * @param naziv         oznaka zapisa (npr. broj računa)
     * @param nazivKonobara podaci o konobaru
     * @param datum         vrijeme događaja
     * @param opis          tekst zapisa
     * @param tip           vrsta zapisa
     * @param unosDatum     datum unosa
     */
    public Log(Long idKase, String naziv, String nazivKonobara, Date datum, String opis, LogType tip, Date unosDatum) {
        this.idKase = idKase;
        this.naziv = naziv;
        this.nazivKonobara = nazivKonobara;
        this.datum = datum;
        this.opis = opis;
        this.tip = tip;
        this.unosDatum = unosDatum;
    }

    public Long getId() {
        return id;
    }

    public Long getIdKase() {
        return idKase;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getNazivKonobara() {
        return nazivKonobara;
    }

    public Date getDatum() {
        return datum;
    }

    public String getOpis() {
        return opis;
    }

    public LogType getTip() {
        return tip;
    }

    public String toString() {
        return "Log{" +
                "id=" + id +
                ", idKase=" + idKase +
                ", naziv='" + naziv + '\'' +
                ", nazivKonobara='" + nazivKonobara + '\'' +
                ", datum=" + datum +
                ", tip=" + tip +
                ", opis='" + opis + '\'' +
                '}';
    }
}
