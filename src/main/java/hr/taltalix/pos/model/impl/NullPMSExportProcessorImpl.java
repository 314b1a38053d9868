/*
 * Export processor that does nothing. Every setter, validate and finish are empty, it reports
 * failure, it has no answer, and its response text is empty, so no bill is sent, flagged or saved.
 */
package hr.taltalix.pos.model.impl;

import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.model.PMSExportProcessor;
import hr.taltalix.pos.pms.opera.OperaPMSPostAnswer;
import hr.taltalix.pos.pms.opera.PMSValidationException;

public final class NullPMSExportProcessorImpl implements PMSExportProcessor {

	public void finish() throws ProcessorException {
	}

	public void setKasa(final Kasa kasa) {
	}

	public void setRacun(final Racun racun) {
	}

	public void validate() throws PMSValidationException {
	}

	public void setNaplataRacuna(final NaplataRacuna naplataRacuna) {
	}

	public void setVrstaNaplate(final VrstaNaplate vrstaNaplate) {
	}

	public boolean isFinishedSuccesfuly() {
		// Unlike the ignoring processor, this one reports failure.
		return false;
	}

	public OperaPMSPostAnswer getAnswer() {
		return null;
	}

	public String getAnswerResponseText() {
		return "";
	}

}
