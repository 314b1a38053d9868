/*
 * Link record pairing one price list with one Konobar by their ids. The object-taking constructor
 * reads only their getId values. Equality and hashing use konobarId and cjenikId, so the link's
 * own id plays no part in comparison.
 */
package hr.taltalix.pos.data;

public class CjenikKonobara extends VersionControl {

    protected long id = -1L;
    protected Long konobarId = null;
    protected Long cjenikId = null;

    public CjenikKonobara() {

    }

    /**
     * Stores the ids current at construction time; a Cjenik whose id is still at -1L stores -1L.
     */
    public CjenikKonobara(Cjenik cjenik, Konobar konobar) {
        this.cjenikId = cjenik.getId();
        this.konobarId = konobar.getId();
    }

    /**
     * The copy keeps the default id of -1L.
     */
    public CjenikKonobara(CjenikKonobara konobara) {
        this.cjenikId = konobara.cjenikId;
        this.konobarId = konobara.konobarId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getKonobarId() {
        return konobarId;
    }

    public void setKonobarId(Long konobarId) {
        this.konobarId = konobarId;
    }

    public Long getCjenikId() {
        return cjenikId;
    }

    public void setCjenikId(Long cjenikId) {
        this.cjenikId = cjenikId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CjenikKonobara)) return false;

        CjenikKonobara konobara = (CjenikKonobara) o;

        if (konobarId != null ? !konobarId.equals(konobara.konobarId) : konobara.konobarId != null) return false;
        if (cjenikId != null ? !cjenikId.equals(konobara.cjenikId) : konobara.cjenikId != null) return false;

        return true;
    }

    /**
     * For konobarId 2 and cjenikId 4, the Long hashes are 2 and 4, and the result is 29 * 2 + 4 =
     * 62.
     */
    public int hashCode() {
        int result;
        result = (konobarId != null ? konobarId.hashCode() : 0);
        result = 29 * result + (cjenikId != null ? cjenikId.hashCode() : 0);
        return result;
    }

}
