package hr.taltalix.pos.data;

/**
 * Sustav (PMS) na koji se odnosi parametar kase; ime konstante se sprema u stupac tip.
 */
public enum ParametarKaseType {
    OPERA, PROTEL
}
