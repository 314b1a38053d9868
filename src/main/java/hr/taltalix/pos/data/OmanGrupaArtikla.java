/*
 * Holds an Orderman article group of one kasa (kasaId), with a name and the scancode that selects
 * it. OrdermanService saves the group and finds it by kasa and scancode.
 */
package hr.taltalix.pos.data;

/**
 * Grupa artikala na Orderman uređaju, birana scancodeom.
 */
public class OmanGrupaArtikla extends VersionControl {

    /**
     * Starts at -1 rather than null, and this class has no setter for it.
     */
    protected Long id = -1L;
    protected Long kasaId = null;
    protected String naziv = null;
    protected Integer scancode = null;

    public OmanGrupaArtikla() {
    }

    public Long getId() {
        return id;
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

    public Integer getScancode() {
        return scancode;
    }

    public void setScancode(Integer scancode) {
        this.scancode = scancode;
    }

    /**
     * naziv is wrapped in single quotes, so a group named Pice prints naziv='Pice' and a null name
     * prints naziv='null'.
     */
    public String toString() {
        return "OmanGrupaArtikla{" +
                "id=" + id +
                ", kasaId=" + kasaId +
                ", naziv='" + naziv + '\'' +
                ", scancode=" + scancode +
                '}';
    }
}
