/*
 * Holds one link that places a cjenik article (artikalCjenikaId) into an Orderman group (grupaId)
 * at position redosljed. Objects of this class are saved and found through OrdermanService.
 */
package hr.taltalix.pos.data;

/**
 * Veza Orderman grupe artikala i artikla cjenika, s redoslijedom unutar grupe.
 */
public class OmanGrupaArtikalaVeza extends VersionControl {

    /**
     * Starts at -1 rather than null, and this class has no setter for it.
     */
    protected Long id = -1L;
    protected Long grupaId = null;
    protected Long artikalCjenikaId = null;
    /**
     * Position within the group; it is boxed, so it stays null until set.
     */
    protected Integer redosljed = null;

    public OmanGrupaArtikalaVeza() {
    }

    public Long getId() {
        return id;
    }

    public Long getGrupaId() {
        return grupaId;
    }

    public void setGrupaId(Long grupaId) {
        this.grupaId = grupaId;
    }

    public Long getArtikalCjenikaId() {
        return artikalCjenikaId;
    }

    public void setArtikalCjenikaId(Long artikalCjenikaId) {
        this.artikalCjenikaId = artikalCjenikaId;
    }

    public Integer getRedosljed() {
        return redosljed;
    }

    public void setRedosljed(Integer redosljed) {
        this.redosljed = redosljed;
    }

    /**
     * A fresh object prints as OmanGrupaArtikalaVeza{id=-1, grupaId=null, artikalCjenikaId=null,
     * redosljed=null}.
     */
    public String toString() {
        return "OmanGrupaArtikalaVeza{" +
                "id=" + id +
                ", grupaId=" + grupaId +
                ", artikalCjenikaId=" + artikalCjenikaId +
                ", redosljed=" + redosljed +
                '}';
    }
}
