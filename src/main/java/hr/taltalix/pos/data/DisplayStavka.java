package hr.taltalix.pos.data;

import java.math.BigDecimal;

/**
 * Redak koji se prikazuje na popisu stavki računa (stavka ili grupa stavaka).
 */
public interface DisplayStavka {

    int getRedniBroj();

    String getTekst();

    String getNaziv();

    String getKomentar();

    BigDecimal getKolicina();

    BigDecimal getJedinicnaCijena();

    BigDecimal getIznos();

    String getGrupa();
}
