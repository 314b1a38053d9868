/*
 * Sends nothing to an external system and only marks the bill as sent. finish sets the bill's flag
 * from isFinishedSuccesfuly, which always returns true, and then saves the bill through
 * RacunService. For that reason setRacun and setRacunService must be called before finish. The
 * remaining setters and validate do nothing, and both the answer and its response text are null.
 */
package hr.taltalix.pos.model.impl;

import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.model.PMSExportProcessor;
import hr.taltalix.pos.pms.opera.OperaPMSPostAnswer;
import hr.taltalix.pos.pms.opera.PMSValidationException;

public final class IgnoredPMSExportProcessorImpl implements PMSExportProcessor {

	private Racun racun;

	private RacunService racunService;

	@Override
	public void finish() throws ProcessorException {
		// Always stores true, because this processor never reports failure.
		racun.setPoslanoVanjskiSustav(this.isFinishedSuccesfuly());
		racunService.save(racun);
	}

	@Override
	public void setKasa(final Kasa kasa) {
	}

	@Override
	public void setRacun(final Racun racun) {
		this.racun = racun;
	}

	@Override
	public void validate() throws PMSValidationException {
	}

	@Override
	public void setNaplataRacuna(final NaplataRacuna naplataRacuna) {
	}

	@Override
	public void setVrstaNaplate(final VrstaNaplate vrstaNaplate) {
	}

	@Override
	public boolean isFinishedSuccesfuly() {
		return true;
	}

	@Override
	public OperaPMSPostAnswer getAnswer() {
		return null;
	}

	@Override
	public String getAnswerResponseText() {
		return null;
	}

	public void setRacunService(final RacunService racunService) {
		this.racunService = racunService;
	}

}
