package hr.taltalix.pos.data;

/**
 * Zapis koji pripada jednoj naplati računa.
 */
public interface NaplataRacunaDependent extends GasLinked {

    Long getId();

    void setId(Long id);

    NaplataRacuna getNaplataRacuna();

    void setNaplataRacuna(NaplataRacuna naplataRacuna);
}
