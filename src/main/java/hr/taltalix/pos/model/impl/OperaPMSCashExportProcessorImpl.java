/*
 * Posts a bill, its valid items and the payment type code to the Opera PMS cash service, then
 * records the outcome. doProcessorStuff checks that the cash register and bill are set and
 * connects. It then posts and, on an OK answer, flags the bill as sent and saves it. A failed
 * answer is printed and logged, and any exception is replaced by a POS error answer. The answer
 * field is state shared by isFinishedSuccesfuly, getAnswer and getAnswerResponseText, which read
 * whatever the last run left there.
 */
package hr.taltalix.pos.model.impl;

import hr.taltalix.common.processor.AbstractProcessor;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.persistence.PosLogService;
import hr.taltalix.pos.model.PMSExportProcessor;
import hr.taltalix.pos.pms.opera.OperaPMSPostAnswer;
import hr.taltalix.pos.pms.opera.OperaSubtotalDivider;
import hr.taltalix.pos.pms.opera.SubtotalException;
import hr.taltalix.pos.pms.opera.client.OperaPmsService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class OperaPMSCashExportProcessorImpl extends AbstractProcessor implements PMSExportProcessor {

	private Kasa kasa;

	private Racun racun;

	private OperaPmsService pmsService;

	private StavkaService stavkaService;

	private OperaSubtotalDivider operaSubtotalDivider;

	private VrstaNaplate vrstaNaplate;

	private OperaPMSPostAnswer answer;

	private RacunService racunService;

	/**
	 * The logger category is the interface's class, not this implementation's.
	 */
	private static final Log LOGGER = LogFactory.getLog(PMSExportProcessor.class);

	private PosLogService posLogService;

	@Override
	protected void doProcessorStuff() throws ProcessorException {
		try {
			// Throws ProcessorException when the cash register or bill is missing or the
			// connection fails; the catch below turns that into an error answer.
			checkFinish();
			answer =
					pmsService.postCashRequest(kasa.getSifra(), kasa.getDefaultOrganizacijskaJedinica(), racun,
							stavkaService.findValidneStavke(racun), vrstaNaplate.getSifra());

			if (isFinishedSuccesfuly()) {
				System.out.println("USPJESNO slanje računa u vanjski sustav! RBR:" + racun.getRedniBrojRacuna());
				racun.setPoslanoVanjskiSustav(isFinishedSuccesfuly());
				racunService.save(racun);
			} else {
				System.out.println("Neuspješno slanje računa u vanjski sustav! RBR:" + racun.getRedniBrojRacuna());
				System.out.println(answer.getAnswerStatus() + " " + answer.getResponseText());
				LOGGER.error("Neuspješno slanje računa u vanjski sustav! RBR:" + racun.getRedniBrojRacuna() + " "
						+ answer.getAnswerStatus() + " " + answer.getResponseText());
			}
		} catch (Exception e) {
			// Catches any failure, including a failed save, and replaces the answer with an error
			// answer that carries the exception message.
			answer = OperaPMSPostAnswer.createPOSErrorAnswer("Greška: " + e.getMessage());
		} finally {
			// Runs on every path, so a log entry is attempted for each run. saveLog reads the cash
			// register, the bill and the answer.
			this.saveLog();
		}
	}

	private void saveLog() {
		final String oznaka;
		// Yields "C:Y" on an OK answer and "C:N" otherwise; the dates, answer status and response
		// text follow.
		if (this.isFinishedSuccesfuly()) {
			oznaka = "Y";
		} else {
			oznaka = "N";
		}

		final StringBuilder builder = new StringBuilder(100);
		builder.append("C:").append(oznaka);
		builder.append(" Datum racuna: ").append(racun.getDatumVrijeme());
		builder.append("Datum blagajne: ").append(racun.getDatum());
		builder.append("-- ").append(answer.getAnswerStatus()).append(" // ").append(answer.getResponseText());

		// Stores the bill number as text, the waiter data, and the current time in both date
		// fields.
		final hr.taltalix.pos.data.Log log = new hr.taltalix.pos.data.Log(kasa.getId(), racun.getRedniBrojRacuna().toString(),
				racun.getKonobarPodaci(), new Date(), builder.toString(), LogType.OPERA_RACUNI, new Date());
		posLogService.save(log);
	}

	@Override
	protected void checkFinish() throws ProcessorException {
		if (null == kasa) {
			throw new ProcessorException("Nije postavljena kasa!");
		}
		if (null == racun) {
			throw new ProcessorException("Nije postavljen racun!");
		}
		try {
			pmsService.connect(kasa);
		} catch (final Exception e) {
			throw new ProcessorException("Nije se moguće spojiti na vanjski sustav: " + e.getMessage());
		}
	}

	public boolean isFinishedSuccesfuly() {
		// Before any run, the answer is null and this reports failure.
		if (null == answer) {
			return false;
		}
		return answer.isOkResponse();
	}

	public OperaPMSPostAnswer getAnswer() {
		return this.answer;
	}

	public String getAnswerResponseText() {
		// Requires a prior run, because the answer is null until then.
		return this.answer.getResponseText();
	}

	public void setPmsService(final OperaPmsService pmsService) {
		this.pmsService = pmsService;
	}

	public void setKasa(final Kasa kasa) {
		this.kasa = kasa;
	}

	public void setRacun(final Racun racun) {
		this.racun = racun;
	}

	/**
	 * Reads the bill and the item service, so setRacun and setStavkaService must be called first.
	 */
	public void validate() throws SubtotalException {
		this.operaSubtotalDivider.validateStavke(this.stavkaService.findValidneStavke(racun));
	}

	/**
	 * Ignored: only the payment type code set through setVrstaNaplate is sent.
	 */
	public void setNaplataRacuna(final NaplataRacuna naplataRacuna) {
	}

	public void setVrstaNaplate(final VrstaNaplate vrstaNaplate) {
		this.vrstaNaplate = vrstaNaplate;
	}

	public void setStavkaService(final StavkaService stavkaService) {
		this.stavkaService = stavkaService;
	}

	public void setOperaSubtotalDivider(final OperaSubtotalDivider operaSubtotalDivider) {
		this.operaSubtotalDivider = operaSubtotalDivider;
	}

	public void setRacunService(final RacunService racunService) {
		this.racunService = racunService;
	}

	public void setPosLogService(final PosLogService posLogService) {
		this.posLogService = posLogService;
	}

}
