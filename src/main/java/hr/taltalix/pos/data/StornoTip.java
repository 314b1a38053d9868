package hr.taltalix.pos.data;

/**
 * Način na koji je račun storniran: storno računom ili poništenje.
 */
public enum StornoTip {
    STORNO, PONISTENJE
}
