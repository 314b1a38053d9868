package hr.taltalix.pos.data;

/**
 * Vrsta zapisa u POS logu; ime konstante se sprema u stupac tip.
 */
public enum LogType {
    OPERA_RACUNI, PROTEL
}
