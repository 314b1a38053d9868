package hr.taltalix.pos.data;

/**
 * Zapis koji pripada jednom računu.
 */
public interface RacunDependent extends GasLinked {

    Long getId();

    void setId(Long id);

    Long getRacunId();

    void setRacunId(Long racunId);
}
