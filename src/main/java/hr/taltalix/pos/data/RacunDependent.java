package hr.taltalix.pos.data;

/**
 * Zapis koji pripada jednom računu.
 */
public interface RacunDependent extends GasLinked {

    Long getId();

    Long getRacunId();

    void setRacunId(Long racunId);
}
