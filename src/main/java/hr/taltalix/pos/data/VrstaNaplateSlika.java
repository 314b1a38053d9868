/*
 * Stores the raw image bytes for one VrstaNaplate within one kasa and turns them into a Swing
 * ImageIcon on demand. Equality and hashing use only the pair kasaId and vrstaNaplateId, so the
 * image content and the own id play no part in matching records.
 */
package hr.taltalix.pos.data;

import javax.swing.ImageIcon;

public class VrstaNaplateSlika extends VersionControl {
    protected long id = -1;
    protected Long kasaId = null;
    protected Long vrstaNaplateId = null;
    protected byte[] slika = null;

    public VrstaNaplateSlika() {}

    /**
     * Both vn and kasa must be non-null; vn.getId() is boxed from a primitive, so vrstaNaplateId
     * is set even when vn is still unsaved and has id -1.
     */
    public VrstaNaplateSlika(VrstaNaplate vn, byte[] slika, Kasa kasa) {
        this.vrstaNaplateId = vn.getId();
        this.slika = slika;
        this.kasaId = kasa.getId();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public Long getVrstaNaplateId() {
        return vrstaNaplateId;
    }

    public void setVrstaNaplateId(Long vrstaNaplateId) {
        this.vrstaNaplateId = vrstaNaplateId;
    }

    /**
     * Returns the stored array itself, so changes to it by the caller change this record's image.
     */
    public byte[] getSlika() {
        return slika;
    }

    public void setSlika(byte[] slika) {
        this.slika = slika;
    }

    /**
     * Builds a new ImageIcon on every call; null image bytes give a null icon rather than an empty
     * one.
     */
    public ImageIcon getIcon() {
       if(null == slika) {
          return null;
       }
       return new ImageIcon(slika);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VrstaNaplateSlika that = (VrstaNaplateSlika) o;

        if (kasaId != null ? !kasaId.equals(that.kasaId) : that.kasaId != null) return false;
        if (vrstaNaplateId != null ? !vrstaNaplateId.equals(that.vrstaNaplateId) : that.vrstaNaplateId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = kasaId != null ? kasaId.hashCode() : 0;
        result = 29 * result + (vrstaNaplateId != null ? vrstaNaplateId.hashCode() : 0);
        return result;
    }
}
