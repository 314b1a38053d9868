/*
 * Groups bill items into configured subtotals and sums their amounts per subtotal. Each item's key
 * is its accounting group, the getStopaPdv value, "+" and the getStopaPpot value, joined. The
 * constructor turns the configured OperaSubtotal list into an insertion-ordered map keyed by
 * sifra. That map decides which keys are accepted and fixes the order of output.
 * divideStavkePoSubtotalima writes the sums into the request as attribute pairs, and
 * getSubtotalsToString renders them as a two-column text table.
 */
package hr.taltalix.pos.pms.opera;

import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.pos.data.Stavka;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VariableSubtotalsOperaSubdivider implements OperaSubtotalDivider {

    private Map<String, OperaSubtotal> subtotalsMap;

    public VariableSubtotalsOperaSubdivider(List<OperaSubtotal> subtotals) {
        subtotalsMap = convertSubtotalsToMap(subtotals);
    }

    @Override
    public void validateStavke(List<Stavka> stavkeList) throws PMSValidationException {
        // A null or empty list is rejected before any item is checked; otherwise the first item
        // whose key is not configured stops validation with an exception.
        if(stavkeList == null || stavkeList.size() == 0)
            throw new PMSValidationException("Ne postoje stavke za validaciju. Lista je null ili prazna.");
        for (Stavka stavka : stavkeList) {
            if(stavkaIsNotInSubtotalGroups(stavka)) {
                throw new PMSValidationException("Stavka ne spada u ni jedan subtotal! Nepostojeća grupa! " + getSubtotalSifra(stavka));
            }
        }
    }

    @Override
    public void divideStavkePoSubtotalima(OperaPMSPostRequest posPostRequest, List<Stavka> stavkeList) throws PMSValidationException {
        // Only null is rejected here; an empty list yields an empty sums map, so every configured
        // field is written as "0".
        checkNotNull(posPostRequest, "OperaPMSPostRequest je null!");
        checkNotNull(stavkeList, "Ne postoje stavke za validaciju. Lista je null ili prazna.");
        Map<String, BigDecimal> subtotalsAmountsMap = calculateIznosiSubtotala(stavkeList);
        posPostRequest.setSubtotals(subtotalsToXML(subtotalsAmountsMap));
    }

    @Override
    public String getSubtotalsToString(List<Stavka> stavke) throws SubtotalException {
        Map<String, BigDecimal> subtotalsAmountsMap = calculateIznosiSubtotala(stavke);
        return new SubtotalToStringFormatter().format(subtotalsMap, subtotalsAmountsMap);
    }

    /**
     * A HashMap is enough because output order comes from subtotalsMap; an unknown key throws
     * before anything is returned, so callers never see partial sums.
     */
    private Map<String, BigDecimal> calculateIznosiSubtotala(List<Stavka> stavke) {
        Map<String, BigDecimal> subtotalsAmountsMap = new HashMap<String, BigDecimal>();
        for (Stavka stavka : stavke) {
            if(stavkaIsNotInSubtotalGroups(stavka)) {
                throw new PMSValidationException("Stavka " + stavka.getNaziv() + " ima neispravni subtotal "
                        + getSubtotalSifra(stavka));
            }
            raspodijeliSubtotal(stavka, subtotalsAmountsMap);
        }
        return subtotalsAmountsMap;
    }

    private void raspodijeliSubtotal(Stavka stavka, Map<String, BigDecimal> subtotalsAmountsMap) {
        String subtotalSifra = getSubtotalSifra(stavka);
        // The first item under a key is stored as is and later ones are added, e.g. 10.00 and 5.50
        // under the same key give 15.50.
        if (subtotalsAmountsMap.containsKey(subtotalSifra)) {
            subtotalsAmountsMap.put(subtotalSifra, subtotalsAmountsMap.get(subtotalSifra).add(stavka.getIznos()));
        } else
            subtotalsAmountsMap.put(subtotalSifra, stavka.getIznos());
    }

    /**
     * Walks all configured subtotals in configuration order, including ones with no items,
     * producing text like FIELD="1550"  with a trailing space after each pair.
     */
    private String subtotalsToXML(Map<String, BigDecimal> subtotalsAmo) {
        StringBuilder subBuff = new StringBuilder();
        for (OperaSubtotal opSubtotal : subtotalsMap.values()) {
            String iznosSubtotalaString = getIznosSubtotalaString(subtotalsAmo, opSubtotal);
            subBuff.append(opSubtotal.getOperaSubtotalField()).append("=\"").append(iznosSubtotalaString).append("\" ");
        }
        return subBuff.toString();
    }

    private String getIznosSubtotalaString(Map<String, BigDecimal> subtotalsAmo, OperaSubtotal opSubtotal) {
        String retVal = "0";
        BigDecimal iznos = subtotalsAmo.get(opSubtotal.getSifra());
        if (null != iznos) {
            // The decimal point is removed from toString, so 15.50 becomes "1550", and "0.00"
            // becomes "000", which is turned into "0".
            retVal = iznos.toString().replace(".", "");
            if(retVal.equals("000"))
                retVal = "0";
        }
        return retVal;
    }

    private boolean stavkaIsNotInSubtotalGroups(Stavka s) {
        if (!subtotalsMap.containsKey(getSubtotalSifra(s))) {
            return true;
        }
        return false;
    }

    /**
     * A duplicate sifra replaces the earlier OperaSubtotal but keeps the position where that sifra
     * first appeared.
     */
    private Map<String, OperaSubtotal> convertSubtotalsToMap(List<OperaSubtotal> subtotals) {
        Map<String, OperaSubtotal> theMap = new LinkedHashMap<String, OperaSubtotal>();
        for (OperaSubtotal operaSubtotal : subtotals) {
            theMap.put(operaSubtotal.getSifra(), operaSubtotal);
        }
        return theMap;
    }

    private void checkNotNull(Object reference, String msg) throws PMSValidationException {
        if(null == reference)
            throw new PMSValidationException(msg);
    }

    /**
     * Example: group "A" with rates printing as "25" and "0" gives key "A25+0"; configured sifra
     * values must be spelled the same way to match.
     */
    private String getSubtotalSifra(Stavka stavka) {
        return stavka.getKnjigovodstvenaGrupa() + stavka.getStopaPdv().toString()
                        + "+" + stavka.getStopaPpot().toString();
    }

    public Subtotals calculateSubtotals(List<Stavka> stavkaList) throws SubtotalException {
        throw new IllegalStateException("Not implemented!");
    }

    /**
     * Holds its StringBuilder and row counter as instance state, which is why getSubtotalsToString
     * creates a new formatter for each call.
     */
    private class SubtotalToStringFormatter {

        final int sirinaNazivaGrupe = 6;
        final int grupaLenght = 16;
        final StringBuilder sb = new StringBuilder();

        int row = 0;

        public String format(Map<String, OperaSubtotal> subtotals, Map<String, BigDecimal> subtotalsAmounts) {

            // Each row is the code passed through UtilitiesText.fillAfter with width
            // sirinaNazivaGrupe, then filler from getWhiteSpace, then the amount; a subtotal with
            // no items prints "0".
            for (String sifra : subtotals.keySet()) {
                BigDecimal iznos = subtotalsAmounts.get(sifra);
                String s = null == iznos ? "0" : iznos.toString();
                String grupa = formatGrupe(sifra);
                sb.append(grupa)
                        .append(getWhiteSpace(grupaLenght, grupa.length() + s.length()))
                        .append(s)
                        .append(getRowEnding(++row));
            }
            return sb.toString();
        }

        private String formatGrupe(String s) {
            return UtilitiesText.fillAfter(s, ' ', sirinaNazivaGrupe);
        }

        /**
         * Odd rows end with two spaces and even rows with a newline, so two subtotals share each
         * printed line.
         */
        private String getRowEnding(int row) {
            if (row % 2 == 0) {
                return "\n";
            }
            return "  ";
        }

        private String getWhiteSpace(int whiteSpaceLenght, int usedLenght) {
            return UtilitiesText.getEmptyString(whiteSpaceLenght - usedLenght);
        }
    }
}
