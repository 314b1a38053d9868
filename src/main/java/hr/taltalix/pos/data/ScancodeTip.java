package hr.taltalix.pos.data;

/**
 * Vrsta akcije na scancode (Orderman).
 */
public enum ScancodeTip {
    ARTIKAL
}
