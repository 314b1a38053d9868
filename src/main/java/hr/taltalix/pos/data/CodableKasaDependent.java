package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Codable;

/**
 * Zapis sa šifrom koji pripada jednoj kasi.
 */
public interface CodableKasaDependent extends Codable {

    Long getId();

    void setKasaId(Long kasaId);
}
