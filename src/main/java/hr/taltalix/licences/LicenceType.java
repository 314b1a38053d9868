/*
 * Lists nine licence types as enum constants; their declaration order fixes each constant's
 * ordinal.
 */
package hr.taltalix.licences;

public enum LicenceType {
    KASA, ORDERMAN, OPERA, PROTEL, EFT_POS, INTERNET_TICKETI, SANKOMAT, PAYCARD, GARTNER
}
