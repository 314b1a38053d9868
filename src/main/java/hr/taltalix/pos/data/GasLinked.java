package hr.taltalix.pos.data;

/**
 * Zapis povezan s vanjskim matičnim podacima (GAS): gasId, aktivnost i provjera treba li ga
 * ažurirati iz kandidata.
 */
public interface GasLinked {

    Long getGasId();

    void setGasId(Long gasId);

    boolean isAktivno();

    void setAktivno(boolean aktivno);

    /**
     * True when the candidate differs from this object in the fields that are synchronised.
     */
    boolean updateNeeded(Object candidate);
}
