/*
 * Holds receipt header and footer text for one Kasa. The copy constructor and copy() carry over
 * kasa, header and footer but not id, so a copy keeps its own id. Equality and hashing depend only
 * on the Kasa, so two parameter sets for the same register are equal whatever their texts.
 */
package hr.taltalix.pos.data;

public class PrintParametri extends VersionControl {
    protected long id = -1;
    protected Kasa kasa = null;
    /**
     * Start as empty strings. The setters accept null, which toString prints as racunHeader=null
     * or racunFooter=null.
     */
    protected String racunHeader = "";
    protected String racunFooter = "";

    public PrintParametri() {
    }

    /**
     * Shares the Kasa reference with pp rather than cloning it. pp must not be null.
     */
    public PrintParametri(PrintParametri pp) {
        kasa = pp.kasa;
        racunHeader = pp.racunHeader;
        racunFooter = pp.racunFooter;
    }

    public void copy(PrintParametri pp) {
        this.kasa = pp.kasa;
        this.racunHeader = pp.racunHeader;
        this.racunFooter = pp.racunFooter;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Kasa getKasa() {
        return kasa;
    }

    public void setKasa(Kasa kasa) {
        this.kasa = kasa;
    }

    public String getRacunFooter() {
        return racunFooter;
    }

    public void setRacunFooter(String racunFooter) {
        this.racunFooter = racunFooter;
    }

    public String getRacunHeader() {
        return racunHeader;
    }

    public void setRacunHeader(String racunHeader) {
        this.racunHeader = racunHeader;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclasses compare equal to this class when their Kasa matches.
        if (!(o instanceof PrintParametri)) return false;

        PrintParametri that = (PrintParametri) o;

        if (kasa != null ? !kasa.equals(that.kasa) : that.kasa != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return (kasa != null ? kasa.hashCode() : 0);
    }

    /**
     * Each field is checked for null, so the output shows a bare null instead of a quoted one.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("PrintParametri {");
        sb.append("id=");
        sb.append(id);
        sb.append(", ");

        if (racunHeader == null)
            sb.append("racunHeader=null");
        else {
            sb.append("racunHeader='");
            sb.append(racunHeader);
            sb.append('\'');
        }
        sb.append(", ");
        if (racunFooter == null)
            sb.append("racunFooter=null");
        else {
            sb.append("racunFooter='");
            sb.append(racunFooter);
            sb.append('\'');
        }
        sb.append(", ");
        if (kasa == null)
            sb.append("kasa=null");
        else {
            sb.append("kasa='");
            sb.append(kasa);
            sb.append('\'');
        }
        sb.append("}");
        return sb.toString();
    }
}
