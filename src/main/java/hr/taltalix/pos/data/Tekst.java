/*
 * Pairs a text value with a kasaId and carries the audit fields inherited from VersionControl.
 * equals, hashCode and toString are written by hand over those fields.
 */
package hr.taltalix.pos.data;

public class Tekst extends VersionControl {

    /**
     * Stays -1 until setId runs; equals and hashCode never read it.
     */
    protected long id = -1;
    protected String tekst = null;
    protected Long kasaId = null;

    public Tekst() {
    }

    public Tekst(Long kasaId, String tekst) {
        this.kasaId = kasaId;
        this.tekst = tekst;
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

    public String getTekst() {
        return tekst;
    }

    public void setTekst(String tekst) {
        this.tekst = tekst;
    }

    /**
     * Two instances are equal when both kasaId and tekst match, with null matching null. id and
     * the audit fields are ignored.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tekst)) return false;

        final Tekst tekst1 = (Tekst) o;

        if (kasaId != null ? !kasaId.equals(tekst1.kasaId) : tekst1.kasaId != null)
            return false;
        if (tekst != null ? !tekst.equals(tekst1.tekst) : tekst1.tekst != null)
            return false;

        return true;
    }

    /**
     * Combines tekst and kasaId with multiplier 29, matching the fields used by equals; each null
     * field contributes 0.
     */
    public int hashCode() {
        int result;
        result = (tekst != null ? tekst.hashCode() : 0);
        result = 29 * result + (kasaId != null ? kasaId.hashCode() : 0);
        return result;
    }

    /**
     * Prints null fields as bare null and wraps non-null values in single quotes, which keeps a
     * missing value apart from the text "null".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Tekst {");

        sb.append("id=");
        sb.append(this.id);
        sb.append(", ");

        if (this.kasaId == null) sb.append("kasaId=null");
        else sb.append("kasaId='").append(this.kasaId).append('\'');
        sb.append(", ");

        if (this.tekst == null) sb.append("tekst=null");
        else sb.append("tekst='").append(this.tekst).append('\'');

        sb.append("}");

        return sb.toString();
    }
}
