/*
 * Checks bill items (Stavka) and sorts their amounts into twelve fixed subtotal buckets keyed by
 * PDV rate, PPOT rate and accounting group, then renders the non-zero buckets as padded text.
 * validateStavke and calculateSubtotals accept the same combinations: 13+0 for HR or PI, 13+3 for
 * any group, 25+0 for HR, PI, S1, S2, S3, TR or OS, 25+3 for any group, and 5+0 for HR only. Any
 * other item throws. Rates are rescaled to two decimals with HALF_UP before the equals checks,
 * because BigDecimal.equals also compares scale. calculateSubtotals builds a fresh Subtotals on
 * every call, and both divideStavkePoSubtotalima and getSubtotalsToString go through it, so no
 * state is shared between calls.
 */
package hr.taltalix.pos.pms.opera;

import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.pos.data.Stavka;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class DefaultOperaSubtotalDivider implements OperaSubtotalDivider {
    /**
     * Accounting group codes, matched exactly and case-sensitively with String.equals against
     * Stavka.getKnjigovodstvenaGrupa().
     */
    private static final String KG_HRANA = "HR";
    private static final String KG_PICE = "PI";
    private static final String KG_SPORT1 = "S1";
    private static final String KG_SPORT2 = "S2";
    private static final String KG_SPORT3 = "S3";
    private static final String KG_TRGOVINA = "TR";
    private static final String KG_OSTALO = "OS";
    // Stope
    private static final BigDecimal STOPA_PDV_25 = new BigDecimal(25).setScale(2, RoundingMode.HALF_UP);
    /**
     * Each rate constant has scale 2, so it equals an item rate only after that rate is also set
     * to scale 2. For example, 13 becomes 13.00 and 12.995 rounds HALF_UP to 13.00, and both
     * match.
     */
    private static final BigDecimal STOPA_PDV_13 = new BigDecimal(13).setScale(2, RoundingMode.HALF_UP);
    private static final BigDecimal STOPA_PDV_5 = new BigDecimal(5).setScale(2, RoundingMode.HALF_UP);
    private static final BigDecimal STOPA_PPOT_0 = new BigDecimal(0).setScale(2, RoundingMode.HALF_UP);
    /**
     * Scale 0, unlike the rate constants, so equals matches it only against a value with scale 0.
     */
    private static final BigDecimal ZERO = new BigDecimal(0);
    private static final BigDecimal STOPA_PPOT_3 = new BigDecimal(3).setScale(2, RoundingMode.HALF_UP);

    public static void main(String[] args) {
        new BigDecimal(0);
    }

    @Override
    public void validateStavke(List<Stavka> stavke) throws PMSValidationException {
        if(null == stavke || stavke.size() == 0) {
            throw new PMSValidationException("Ne postoje stavke za validaciju. Lista je null ili prazna.");
        }
        // Provjeri sve stavke racuna
        for(Stavka s : stavke) {
            // The rates are read before the null-group check, so an item with a null group but
            // also a null rate fails with NullPointerException, not with the group message.
            BigDecimal stopaPdv = s.getStopaPdv().setScale(2, RoundingMode.HALF_UP);
            BigDecimal stopaPpot = s.getStopaPpot().setScale(2, RoundingMode.HALF_UP);
            String knjigovodstvenaGrupna = s.getKnjigovodstvenaGrupa();
            // Stavka se moze rastaviti u pojedine subtotale
            if(null != knjigovodstvenaGrupna) {
                // Vrati i exception ako stavka ne spada u subtotal
                if(stopaPdv.equals(STOPA_PDV_13)) {
                    // PPOT 3 skips the group check below, so a 13+3 item of any non-null group is
                    // valid.
                    if(stopaPpot.equals(STOPA_PPOT_0) || stopaPpot.equals(ZERO)) {
                        if(knjigovodstvenaGrupna.equals(KG_HRANA) || knjigovodstvenaGrupna.equals(KG_PICE)) {
                            // subtotal 1 or 2
                        } else {
                            throw new PMSValidationException("Stavka ne spada u ni jedan subtotal! "
                            + "Nepostojeća grupa! " + getStavkaSubtotal(s));
                        }
                    } else if(stopaPpot.equals(STOPA_PPOT_3)) {
                        // subtotal 4
                    } else {
                        throw new PMSValidationException("Stavka ne spada u ni jedan subtotal! "
                        + "Nepostojeća stopa PPOT-a! " + getStavkaSubtotal(s));
                    }
                } else if (stopaPdv.equals(STOPA_PDV_25)) {
                    if(stopaPpot.equals(STOPA_PPOT_0) || stopaPpot.equals(ZERO)) {
                        if(knjigovodstvenaGrupna.equals(KG_HRANA) ||
                                knjigovodstvenaGrupna.equals(KG_PICE) ||
                                knjigovodstvenaGrupna.equals(KG_SPORT1) ||
                                knjigovodstvenaGrupna.equals(KG_SPORT2) ||
                                knjigovodstvenaGrupna.equals(KG_SPORT3) ||
                                knjigovodstvenaGrupna.equals(KG_TRGOVINA) ||
                                knjigovodstvenaGrupna.equals(KG_OSTALO)
                        ) {
                            // subtotal 3, 5, 7, 9, 10, 11 ili 12
                        } else {
                            throw new PMSValidationException("Stavka ne spada u ni jedan subtotal! "
                            + "Nepostojeća grupa! " + getStavkaSubtotal(s));
                        }
                    } else if(stopaPpot.equals(STOPA_PPOT_3)) {
                        // subtotal 6
                    } else {
                        throw new PMSValidationException("Stavka ne spada u ni jedan subtotal! "
                        + "Nepostojeća stopa PPOT-a! " + getStavkaSubtotal(s));
                    }
                } else if (stopaPdv.equals(STOPA_PDV_5)) {
                    if(stopaPpot.equals(STOPA_PPOT_0) || stopaPpot.equals(ZERO)) {
                        if(knjigovodstvenaGrupna.equals(KG_HRANA)) {
                            // subtotal 8
                        } else {
                            throw new PMSValidationException("Stavka ne spada u ni jedan subtotal! "
                            + "Nepostojeća grupa! " + getStavkaSubtotal(s));
                        }
                    } else {
                        throw new PMSValidationException("Stavka ne spada u ni jedan subtotal! "
                        + "Nepostojeći PPOT! " + getStavkaSubtotal(s));
                    }
                } else {
                    // Stavka ne spada u ni jedan subtotal
                    throw new PMSValidationException("Stavka ne spada u ni jedan subtotal! "
                    + "Nepostojeća stopa PDV-a!" + getStavkaSubtotal(s));
                }
            } else {
                // A null group is reported by name only, without the rate details that
                // getStavkaSubtotal would add.
                throw new PMSValidationException("Stavka " + s.getNaziv() + " mora sadržavati grupu!");
            }
        }
    }

    @Override
    public void divideStavkePoSubtotalima(OperaPMSPostRequest operaPMSPostRequest, List<Stavka> stavke)
    throws SubtotalException {
        if(null == operaPMSPostRequest) {
            throw new SubtotalException("OperaPMSPostRequest je null!");
        }
        // An empty or null item list fails inside calculateSubtotals, after the request itself has
        // passed its null check.
        operaPMSPostRequest.setSubtotals(calculateSubtotals(stavke));
    }

    @Override
    public Subtotals calculateSubtotals(List<Stavka> stavke) throws SubtotalException {
        if(null == stavke || stavke.size() == 0) {
            throw new SubtotalException("Ne postoje stavke za kalkulaciju. Lista je null ili prazna.");
        }
        Subtotals subtotals = new Subtotals();
        for(Stavka s : stavke) {
            // A null PDV rate throws NullPointerException here, outside the try, so it is not
            // wrapped.
            BigDecimal stopaPdv = s.getStopaPdv().setScale(2, RoundingMode.HALF_UP);
            try {
                // Stvaka se moze rastaviti u pojedine subtotale
                if(null != s.getKnjigovodstvenaGrupa()) {
                    // Vrati i exception ako stavka ne spada u subtotal
                    if(stopaPdv.equals(STOPA_PDV_13)) {
                        calculateSubtotalForPdv13(subtotals, s);
                    } else if (stopaPdv.equals(STOPA_PDV_25)) {
                        calculateSubtotalForPdv25(subtotals, s);
                    } else if (stopaPdv.equals(STOPA_PDV_5)) {
                        calculateSubtotalForPdv5(subtotals, s);
                    } else {
                        // Stavka ne spada u ni jedan subtotal
                        throw new SubtotalException("Stavka ne spada u ni jedan subtotal! "
                        + "Nepostojeća stopa PDV-a!" + getStavkaSubtotal(s));
                    }
                } else {
                    throw new SubtotalException("Stavka mora sadržavati grupu: " + s.getNaziv());
                }
            } catch (SubtotalException e) {
                // Rewraps the SubtotalException thrown in this iteration, keeping its message and
                // setting the original as the cause.
                throw new SubtotalException(e.getMessage(), e);
            }

        }
        return subtotals;
    }

    @Override
    public String getSubtotalsToString(List<Stavka> stavke) throws SubtotalException {
        Subtotals st = calculateSubtotals(stavke);
        // isNotEqual uses compareTo, which ignores scale, so a bucket holding 0 or 0.000 is also
        // skipped.
        BigDecimal zero = new BigDecimal(0).setScale(2);
        StringBuilder sb = new StringBuilder();
        // Counts only the printed buckets, so getRowEnding pairs them two to a line whatever their
        // bucket numbers.
        int row = 0;
        // print subtotale s vrijednostima koje nisu nula
        if(isNotEqual(st.getSubtotal1(), zero)) {
            sb.append(subtotalToGrupaIznos("HR13+0", st.getSubtotal1(), ++row));
        }
        if(isNotEqual(st.getSubtotal2(), zero)) {
            sb.append(subtotalToGrupaIznos("PI13+0", st.getSubtotal2(), ++row));
        }
        if(isNotEqual(st.getSubtotal3(), zero)) {
            sb.append(subtotalToGrupaIznos("HR25+0", st.getSubtotal3(), ++row));
        }
        if(isNotEqual(st.getSubtotal4(), zero)) {
            // Bucket 4 collects every 13+3 item, whatever its group.
            sb.append(subtotalToGrupaIznos("PI13+3", st.getSubtotal4(), ++row));
        }
        if(isNotEqual(st.getSubtotal5(), zero)) {
            sb.append(subtotalToGrupaIznos("PI25+0", st.getSubtotal5(), ++row));
        }
        if(isNotEqual(st.getSubtotal6(), zero)) {
            sb.append(subtotalToGrupaIznos("PI25+3", st.getSubtotal6(), ++row));
        }
        if(isNotEqual(st.getSubtotal7(), zero)) {
            sb.append(subtotalToGrupaIznos("OS25+0", st.getSubtotal7(), ++row));
        }
        if(isNotEqual(st.getSubtotal8(), zero)) {
            // The space pads the 5% label to six characters like the others, so the amounts stay
            // aligned.
            sb.append(subtotalToGrupaIznos("HR 5+0", st.getSubtotal8(), ++row));
        }
        if(isNotEqual(st.getSubtotal9(), zero)) {
            sb.append(subtotalToGrupaIznos("S125+0", st.getSubtotal9(), ++row));
        }
        if(isNotEqual(st.getSubtotal10(), zero)) {
            sb.append(subtotalToGrupaIznos("TR25+0", st.getSubtotal10(), ++row));
        }
        if(isNotEqual(st.getSubtotal11(), zero)) {
            sb.append(subtotalToGrupaIznos("S225+0", st.getSubtotal11(), ++row));
        }
        if(isNotEqual(st.getSubtotal12(), zero)) {
            sb.append(subtotalToGrupaIznos("S325+0", st.getSubtotal12(), ++row));
        }
        return sb.toString();
    }

    // Upisuje u red grupu i iznos
    private String subtotalToGrupaIznos(String grupa, BigDecimal iznos, int row) {
        // Builds label, left padding, amount and row ending. For "HR13+0" with 12.50 on row 1 this
        // gives "HR13+0" + 5 spaces + "12.50" + two spaces.
        StringBuilder sb = new StringBuilder("");
        sb.append(grupa).append(getWhiteSpace(iznos)).append(iznos).append(getRowEnding(row));
        return sb.toString();
    }

    // Dodaj kraj reda razmak i nova linija
    private String getRowEnding(int row) {
        // Odd rows end with two spaces and even rows with a newline. Three printed buckets give "A
        // B\nC  ", so an odd count leaves the text without a final newline.
        if(row % 2 == 0) {
            return "\n";
        } else {
            return "  ";
        }
    }

    /**
     * Returns true when a1 and a2 are numerically different. A null argument
     * throws.
     */
    private boolean isNotEqual(BigDecimal a1, BigDecimal a2) {
        // true ako je razlicito
        if(a1.compareTo(a2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pads the amount's toString form to a width of 10. For example, "123.45" (6 characters) gets
     * 4 spaces.
     */
    private String getWhiteSpace(BigDecimal iznos) {
        int toLen = 10;
        String iStr = iznos.toString();
        return UtilitiesText.getEmptyString(toLen - iStr.length());
    }

    /**
     * Assumes stavka knjigovodstvena grupa and stopa pdv are not null
     * @param s
     */
    private void calculateSubtotalForPdv13(Subtotals st, Stavka s) throws SubtotalException {
        // PPOT goes through the same rescale-then-equals check as in validateStavke. Only PPOT 0
        // looks at the group.
        BigDecimal stopaPpot = s.getStopaPpot().setScale(2, RoundingMode.HALF_UP);
        String kg = s.getKnjigovodstvenaGrupa();
        if(stopaPpot.equals(STOPA_PPOT_0) || stopaPpot.equals(ZERO)) {
            if(kg.equals(KG_HRANA)) {
                st.addSubtotal1(s.getIznos());
            } else if(kg.equals(KG_PICE)) {
                st.addSubtotal2(s.getIznos());
            } else {
                throw new SubtotalException("Stavka ne spada u ni jedan subtotal! " +
                        "Nepostojeća grupa! " + getStavkaSubtotal(s));
            }
        } else if(stopaPpot.equals(STOPA_PPOT_3)) {
            // With PPOT 3 the group is not read, so this line does not fail on an unknown group.
            st.addSubtotal4(s.getIznos());
        } else {
            throw new
            SubtotalException("Stavka ne spada u ni jedan subtotal! " +
                    "Nepostojeća stopa PPOT-a! " + getStavkaSubtotal(s));
        }
    }

    /**
     * Maps 25+0 items to buckets 3, 5, 7, 9, 11, 12 and 10 for HR, PI, OS, S1, S2, S3 and TR. This
     * mapping must match the labels in getSubtotalsToString, where bucket 10 is TR, 11 is S2 and
     * 12 is S3.
     */
    private void calculateSubtotalForPdv25(Subtotals st, Stavka s) throws SubtotalException {
        BigDecimal stopaPpot = s.getStopaPpot().setScale(2, RoundingMode.HALF_UP);
        String kg = s.getKnjigovodstvenaGrupa();
        if(stopaPpot.equals(STOPA_PPOT_0) || stopaPpot.equals(ZERO)) {
            if(kg.equals(KG_HRANA)) {
                st.addSubtotal3(s.getIznos());
            } else if(kg.equals(KG_PICE)) {
                st.addSubtotal5(s.getIznos());
            } else if(kg.equals(KG_OSTALO)) {
                st.addSubtotal7(s.getIznos());
            } else if(kg.equals(KG_SPORT1)) {
                st.addSubtotal9(s.getIznos());
            } else if(kg.equals(KG_SPORT2)) {
                st.addSubtotal11(s.getIznos());
            } else if(kg.equals(KG_SPORT3)) {
                st.addSubtotal12(s.getIznos());
            } else if(kg.equals(KG_TRGOVINA)) {
                st.addSubtotal10(s.getIznos());
            } else {
                throw new SubtotalException("Stavka ne spada u ni jedan subtotal! " +
                        "Nepostojeća grupa! " + getStavkaSubtotal(s));
            }
        } else if(stopaPpot.equals(STOPA_PPOT_3)) {
            // With PPOT 3 the group is not read, so any group lands in bucket 6.
            st.addSubtotal6(s.getIznos());
        } else {
            throw new
            SubtotalException("Stavka ne spada u ni jedan subtotal! " +
                    "Nepostojeća stopa PPOT-a! " + getStavkaSubtotal(s));
        }
    }

    private void calculateSubtotalForPdv5(Subtotals st, Stavka s) throws SubtotalException {
        // As on the PDV 13 and 25 paths, PPOT is rescaled to 2 decimals, so 0.0 matches as well.
        BigDecimal stopaPpot = s.getStopaPpot().setScale(2, RoundingMode.HALF_UP);
        if(stopaPpot.equals(STOPA_PPOT_0) || stopaPpot.equals(ZERO)) {
            if(s.getKnjigovodstvenaGrupa().equals(KG_HRANA)) {
                st.addSubtotal8(s.getIznos());
            } else {
                throw new
                SubtotalException("Stavka ne spada u ni jedan subtotal! " +
                        "Nepostojeća grupa! " + getStavkaSubtotal(s));
            }
        } else {
            throw new
            SubtotalException("Stavka ne spada u ni jedan subtotal! " +
                    "Nepostojeći PPOT! " + getStavkaSubtotal(s));
        }
    }

    /**
     * Builds the detail text for error messages: name, then the group and the two rates with no
     * separator between the group and the PDV rate. Rates appear unrounded, exactly as stored on
     * the item.
     */
    private String getStavkaSubtotal(Stavka s) {
        if(null == s) {
            return "Null stavka!";
        }
        return "Stavka: " + s.getNaziv() + " " + s.getKnjigovodstvenaGrupa()
                + (s.getStopaPdv()) + "+" + (s.getStopaPpot());
    }

}
