package hr.taltalix.pos.pms.opera;

import hr.taltalix.pos.data.Stavka;

import java.util.List;

/**
 * Splits bill items into Opera's subtotals.
 */
public interface OperaSubtotalDivider {

    void validateStavke(List<Stavka> stavke) throws PMSValidationException;

    /**
     * Writes the items' subtotals onto the request.
     */
    void divideStavkePoSubtotalima(OperaPMSPostRequest operaPMSPostRequest, List<Stavka> stavke);

    Subtotals calculateSubtotals(List<Stavka> stavke) throws SubtotalException;

    /**
     * A printable summary of the items' subtotals.
     */
    String getSubtotalsToString(List<Stavka> stavke) throws SubtotalException;
}
