package hr.taltalix.pos.data;

/**
 * GAS povezan zapis koji pripada jednoj kasi.
 */
public interface GasLinkedKasaDependent extends GasLinked {

    Long getId();

    Long getKasaId();

    void setKasaId(Long kasaId);
}
