package hr.taltalix.pos.model;

import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.pms.PMSValidationExportProcessor;
import hr.taltalix.pos.pms.opera.PMSValidationException;

/**
 * Sends one bill to a PMS. The caller sets the bill's state, calls validate() and finish(), then
 * reads isFinishedSuccesfuly() and getAnswerResponseText().
 */
public interface PMSExportProcessor extends PMSValidationExportProcessor {

    void finish() throws ProcessorException;

    void setKasa(Kasa kasa);

    void setRacun(Racun racun);

    void setNaplataRacuna(NaplataRacuna naplataRacuna);

    void setVrstaNaplate(VrstaNaplate vrstaNaplate);

    void validate() throws PMSValidationException;

    boolean isFinishedSuccesfuly();

    /**
     * The PMS answer: an OperaPMSPostAnswer for Opera, a ProtelPMSResponse for Protel, null when
     * nothing was sent.
     */
    Object getAnswer();

    String getAnswerResponseText();
}
