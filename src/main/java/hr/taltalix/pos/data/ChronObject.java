/*
 * Describes one object that takes part in a scheduled action, tied to its job through chronJobId
 * and placed by index. An instance can be built from a ChronJobPlugin's code and name, and
 * instances sort by index through compareTo. Equality and hashing use only chronJobId and index,
 * so a set holds one object per index within a job.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Codable;

/**
 * Svojstva pojedinog objekta koji su dio vremenski definirane akcije
 */
public class ChronObject extends VersionControl implements Comparable<ChronObject>, Codable {

    /**
     * id and chronJobId start at -1L rather than null until assigned.
     */
    protected Long id = -1L;
    protected Long chronJobId = -1L;
    protected String sifra = null;
    protected String naziv = null;
    protected Integer index = null;

    public ChronObject() {
    }

    /**
     * Takes the plugin's code and name and leaves index null, so such an object needs an index
     * before it is sorted.
     */
    public ChronObject(ChronJobPlugin plugin) {
        this(plugin.getCode(), plugin.getName(), null);
    }

    public ChronObject(String sifra, String naziv, Integer index) {
        this.sifra = sifra;
        this.naziv = naziv;
        this.index = index;
    }

    /**
     * Copies everything except id, which stays at -1L in the copy.
     */
    public ChronObject(ChronObject object) {
        chronJobId = object.chronJobId;
        sifra = object.sifra;
        naziv = object.naziv;
        index = object.index;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    /**
     * Unboxes the Long field; through this class's constructors and its primitive-taking setter
     * the field is never null.
     */
    public long getChronJobId() {
        return chronJobId;
    }

    public void setChronJobId(long chronJobId) {
        this.chronJobId = chronJobId;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChronObject object = (ChronObject) o;

        if (chronJobId != null ? !chronJobId.equals(object.chronJobId) : object.chronJobId != null) return false;
        if (index != null ? !index.equals(object.index) : object.index != null) return false;

        return true;
    }

    /**
     * Folds the 64-bit chronJobId into 32 bits and adds the index hash; chronJobId 7 with index 2
     * gives 7 * 31 + 2 = 219.
     */
    public int hashCode() {
        int result;
        result = (int) (chronJobId ^ (chronJobId >>> 32));
        result = 31 * result + (index != null ? index.hashCode() : 0);
        return result;
    }

    /**
     * Orders ascending by index; both indexes must be non-null, or Integer.compareTo throws
     * NullPointerException.
     */
    public int compareTo(ChronObject object) {
        return index.compareTo(object.getIndex());
    }

    public String toString() {
        return "ChronObject{" +
                "chronJobId=" + chronJobId +
                ", id=" + id +
                ", sifra='" + sifra + '\'' +
                ", naziv='" + naziv + '\'' +
                ", index=" + index +
                '}';
    }

}
