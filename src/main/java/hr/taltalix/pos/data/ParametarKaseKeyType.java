package hr.taltalix.pos.data;

/**
 * Ključ parametra kase; ime konstante se sprema kao ključ.
 */
public enum ParametarKaseKeyType {
    SERVER, PORT, TIMEOUT, SERVER2, PORT2, ENABLED, SLANJE_GOTOVINSKIH, SIFRE_VN_NEPLACANJE
}
