package hr.taltalix.pos.data;

/**
 * Popust zadan postotkom (stopaPopust) ili iznosom (iznosPopust).
 */
public enum PopustTip {
    POSTOTAK, IZNOS
}
