/*
 * Extends BaseMjestoTroska, whose sifra and naziv fields it reads, with an id, kasaId, gasId and
 * the aktivno and ispisNarudzbe flags, both true by default. Three comparisons coexist: equals and
 * hashCode on kasaId and sifra, compareTo on aktivno, naziv, gasId and sifra, whose negation
 * updateNeeded returns, and equalsByGasId on gasId alone.
 */
package hr.taltalix.pos.data;

public class MjestoTroska extends BaseMjestoTroska implements GasLinkedKasaDependent {
    protected long id = -1;
    protected boolean ispisNarudzbe = true;
    protected Long kasaId = null;
    protected boolean aktivno = true;
    private Long gasId = null;

    public MjestoTroska() {}

    public MjestoTroska(long id) {
        this.id = id;
    }

    public MjestoTroska(String sifra, String naziv) {
        super(sifra, naziv);
    }

    /**
     * Copies aktivno, ispisNarudzbe and kasaId besides what the base constructor copies; id stays
     * -1 and gasId null.
     */
    public MjestoTroska(MjestoTroska mjestoTroska) {
        super(mjestoTroska);
        this.aktivno = mjestoTroska.aktivno;
        this.ispisNarudzbe = mjestoTroska.ispisNarudzbe;
        this.kasaId = mjestoTroska.kasaId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isIspisNarudzbe() {
        return ispisNarudzbe;
    }

    public void setIspisNarudzbe(boolean ispisNarudzbe) {
        this.ispisNarudzbe = ispisNarudzbe;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public boolean isAktivno() {
        return aktivno;
    }

    public void setAktivno(boolean aktivno) {
        this.aktivno = aktivno;
    }

    public Long getGasId() {
        return gasId;
    }

    public void setGasId(Long gasId) {
        this.gasId = gasId;
    }

    /**
     * True when candidate differs in aktivno, naziv, gasId or sifra, or is not a MjestoTroska;
     * changes only to kasaId, id or ispisNarudzbe are not detected.
     */
    public boolean updateNeeded(Object candidate) {
        return !compareTo(candidate);
    }

    /**
     * Returns a boolean match, not an ordering; nulls match nulls field by field.
     */
    public boolean compareTo(Object candidate) {
        if(this==candidate) return true;

        if(!(candidate instanceof MjestoTroska)) {
            return false;
        }
        MjestoTroska mt2 = (MjestoTroska) candidate;

        if (aktivno != mt2.aktivno) {
            return false;
        }

        if (naziv != null ? !naziv.equals(mt2.naziv) : mt2.naziv != null) {
            return false;
        }
        if (gasId != null ? !gasId.equals(mt2.gasId) : mt2.gasId != null) {
            return false;
        }
        if (sifra != null ? !sifra.equals(mt2.sifra) : mt2.sifra != null) {
            return false;
        }
        return true;
    }

    public boolean equalsByGasId(MjestoTroska candidate) {
        // candidate must not be null; two null gasIds count as equal.
        return gasId != null ? gasId.equals(candidate.gasId) : candidate.gasId == null;
    }

	public boolean equals(Object candidate) {
        if(this == candidate) return true;

        if(!(candidate instanceof MjestoTroska)) {
            return false;
        }

        final MjestoTroska mjestoTroska = (MjestoTroska) candidate;

        if(kasaId != null ? !kasaId.equals(mjestoTroska.kasaId) : mjestoTroska.kasaId != null) return false;
        if(sifra != null ? !sifra.equals(mjestoTroska.sifra) : mjestoTroska.sifra != null) return false;

        return true;
    }

    /**
     * For a null sifra and kasaId 7 the steps give 0, then 29*0+7=7.
     */
    public int hashCode() {
        int result = (sifra != null ? sifra.hashCode() : 0);
        result = 29 * result + (kasaId != null ? kasaId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Omits sifra and naziv.
        return "MjestoTroska{" +
                "aktivno=" + aktivno +
                ", id=" + id +
                ", ispisNarudzbe=" + ispisNarudzbe +
                ", kasaId=" + kasaId +
                ", gasId=" + gasId +
                '}';
    }
}
