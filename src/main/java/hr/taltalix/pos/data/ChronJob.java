/*
 * Holds one scheduled action record: the register it belongs to (kasaId), a name, a start time, an
 * optional repeat period, a counter of consumes and an active flag. Identity for equals and
 * hashCode rests only on kasaId and naziv. Two jobs with the same register and name are therefore
 * one key in hash-based collections, whatever their time, period or counter. isRepeatable decides
 * from period alone whether the job recurs, and addConsume raises the counter by one per call.
 */
package hr.taltalix.pos.data;

import java.util.Date;

/**
 * Klasa definira vremenski rejd izvoðenja proizvoljne akcije
 */
public class ChronJob extends VersionControl {

    protected Long id = null;
    protected Long kasaId = null;
    protected String naziv = null;
    protected Date vrijeme = null;
    protected Long period = null;
    protected int consumes = 0;
    protected boolean aktivno = true;

    public ChronJob() {
    }

    /**
     * Copies every field including id; vrijeme refers to the same Date object as in the source, so
     * changing that Date through one job changes it for both.
     */
    public ChronJob(ChronJob job) {
        id = job.id;
        kasaId = job.kasaId;
        naziv = job.naziv;
        vrijeme = job.vrijeme;
        period = job.period;
        consumes = job.consumes;
        aktivno = job.aktivno;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getVrijeme() {
        return vrijeme;
    }

    public void setVrijeme(Date vrijeme) {
        this.vrijeme = vrijeme;
    }

    public Long getPeriod() {
        return period;
    }

    public void setPeriod(Long period) {
        this.period = period;
    }

    public int getConsumes() {
        return consumes;
    }

    public void setConsumes(int consumes) {
        this.consumes = consumes;
    }

    /**
     * Increments consumes by one; past Integer.MAX_VALUE the int wraps to a negative value.
     */
    public void addConsume() {
        ++consumes;
    }

    public boolean isAktivno() {
        return aktivno;
    }

    public void setAktivno(boolean aktivno) {
        this.aktivno = aktivno;
    }

    /**
     * A job repeats only when period is set and strictly positive: null, 0 or a negative period
     * gives false, period 60 gives true.
     */
    public boolean isRepeatable() {
        return null != this.period && this.period > 0;
    }

    /**
     * Equality ignores id, vrijeme, period, consumes and aktivno; because getClass is compared, a
     * subclass instance never equals a plain ChronJob.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChronJob job = (ChronJob) o;

        if (kasaId != null ? !kasaId.equals(job.kasaId) : job.kasaId != null) return false;
        if (naziv != null ? !naziv.equals(job.naziv) : job.naziv != null) return false;

        return true;
    }

    /**
     * Combines the same two fields as equals; for kasaId 3 and naziv null the result is 29 * 3 + 0
     * = 87.
     */
    public int hashCode() {
        int result;
        result = (kasaId != null ? kasaId.hashCode() : 0);
        result = 29 * result + (naziv != null ? naziv.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "ChronJob{" +
                "aktivno=" + aktivno +
                ", id=" + id +
                ", naziv='" + naziv + '\'' +
                ", kasaId=" + kasaId +
                ", vrijeme=" + vrijeme +
                ", period=" + period +
                ", consumes=" + consumes +
                '}';
    }

}
