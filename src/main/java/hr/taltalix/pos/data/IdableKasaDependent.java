package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Idable;

/**
 * Zapis s id-em koji pripada jednoj kasi.
 */
public interface IdableKasaDependent extends Idable {

    void setKasaId(Long kasaId);
}
