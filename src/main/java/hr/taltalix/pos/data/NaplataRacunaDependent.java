package hr.taltalix.pos.data;

/**
 * Zapis koji pripada jednoj naplati računa.
 */
public interface NaplataRacunaDependent extends GasLinked {

    void setNaplataRacuna(NaplataRacuna naplataRacuna);
}
