package hr.taltalix.pos.data;

/**
 * Način na koji je stavka stornirana: storno stavkom ili poništenje.
 */
public enum StornoTipStavke {
    STORNO, PONISTENJE
}
