/*
 * Sends a racun to the Protel PMS as a cash invoice and logs the outcome. doProcessorStuff first
 * calls checkFinish to connect. It closes the cash invoice for a normal racun and opens it for a
 * storno racun, in both cases with the valid items and the vrstaNaplate code. An ok response marks
 * the racun as sent and saves it. A response that is not ok is only printed and logged, without an
 * exception. Any exception is turned into a POS error answer and a ProcessorException. saveLog
 * writes a PROTEL log entry on every path.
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
import hr.taltalix.pos.pms.opera.SubtotalException;
import hr.taltalix.pos.pms.protel.ProtelPMSResponse;
import hr.taltalix.pos.pms.protel.client.ProtelPmsService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ProtelPMSCashExportProcessorImpl extends AbstractProcessor
		implements PMSExportProcessor {

	private Kasa kasa;
	private Racun racun;
	private ProtelPmsService pmsService;
	private StavkaService stavkaService;
	private VrstaNaplate vrstaNaplate;
	/**
	 * Last Protel response, null before the first call. isFinishedSuccesfuly and saveLog depend on
	 * it.
	 */
	private ProtelPMSResponse answer;
	
	private RacunService racunService;	
	
	private static final Log LOGGER = LogFactory
			.getLog(PMSExportProcessor.class);
	private PosLogService posLogService;

	public void setPosLogService(PosLogService posLogService) {
		this.posLogService = posLogService;
	}

	@Override
	protected void doProcessorStuff() throws ProcessorException {
		
		try {
			checkFinish();
			// The storno flag picks the operation: closeCashInvoice for a normal racun,
			// openCashInvoice for a storno one.
			if (!racun.isStorniran()) {
				answer = pmsService.closeCashInvoice(kasa.getSifra(), racun,
						stavkaService.findValidneStavke(racun), vrstaNaplate
								.getSifra());
			} else {
				/* Storno racun */	
				answer = pmsService.openCashInvoice(kasa.getSifra(), racun,
						stavkaService.findValidneStavke(racun), vrstaNaplate
								.getSifra());
			}
			 
			// On success the sent flag, which is true here, is stored and the racun saved. On
			// failure the racun is left unchanged and no exception follows, so callers must check
			// isFinishedSuccesfuly.
			if(isFinishedSuccesfuly()) {
				System.out
				.println("USPJESNO slanje računa u vanjski sustav! RBR:"
						+ racun.getRedniBrojRacuna());
				racun.setPoslanoVanjskiSustav(isFinishedSuccesfuly());
				racunService.save(racun);
				
			} else {
				System.out
				.println("Neuspješno slanje računa u vanjski sustav! RBR:"
						+ racun.getRedniBrojRacuna());
				System.out
				.println(answer.getResponseText());

				LOGGER
				.error("Neuspješno slanje računa u vanjski sustav! RBR:"
						+ racun.getRedniBrojRacuna()
						+ " "
						+  answer.getResponseText());
			
			} 
			

		} catch (Exception e) {	
			// The error answer is explicitly marked not ok, so the finally log records N and the
			// exception carries the error text.
			answer = ProtelPMSResponse.createPOSErrorAnswer("Greška: "
					+ e.getMessage());
			answer.setOkResponse(false);
			throw new ProcessorException(
					"Neuspješno slanje računa u vanjski sustav! RBR:"
							+ racun.getRedniBrojRacuna() + " "
							
							+ answer.getResponseText());
		} finally {
			saveLog();
		}
	}

	/**
	 * Builds "C:" plus Y or N, the racun dates and the response text, and saves it as a PROTEL log
	 * entry.
	 */
	private void saveLog() {
		String status = "N";
		if (isFinishedSuccesfuly()) {
			status = "Y";
		}
		StringBuilder sb = new StringBuilder(100);
		sb.append("C:").append(status);
		sb.append(" Datum racuna: ").append(racun.getDatumVrijeme());
		sb.append("Datum blagajne: ").append(racun.getDatum());
		sb.append("-- ").append(" // ").append(answer.getResponseText());

		hr.taltalix.pos.data.Log log = new hr.taltalix.pos.data.Log(kasa.getId(),
				racun.getRedniBrojRacuna().toString(), racun
						.getKonobarPodaci(), new Date(), sb.toString(),
				LogType.PROTEL, new Date());
		posLogService.save(log);
	}
	

	/**
	 * Checks that kasa and racun are set and connects to the PMS.
	 */
	protected void checkFinish() throws ProcessorException {
		if (null == kasa) {
			throw new ProcessorException("Nije postavljena kasa!");
		}
		if (null == racun) {
			throw new ProcessorException("Nije postavljen racun!");
		}

		try {
			pmsService.connect(kasa);
		} catch (Exception e) {
			throw new ProcessorException(
					"Nije se moguće spojiti na vanjski sustav: "
							+ e.getMessage());
		}
	}

	/**
	 * Returns false while no response exists.
	 */
	public boolean isFinishedSuccesfuly() {
		if (null == answer) {
			return false;
		}
		return answer.isOkResponse();
	}

	public ProtelPMSResponse getAnswer() {
		return this.answer;
	}

	public String getAnswerResponseText() {
		return answer.getResponseText();
	}

	public void setPmsService(ProtelPmsService pmsService) {
		this.pmsService = pmsService;
	}

	public void setKasa(Kasa kasa) {
		this.kasa = kasa;
	}

	public void setRacun(Racun racun) {
		this.racun = racun;

	}

	/**
	 * No checks are done before a Protel export.
	 */
	public void validate() throws SubtotalException {

	}

	/**
	 * The argument is ignored because this processor does not read payment details.
	 */
	public void setNaplataRacuna(NaplataRacuna naplataRacuna) {
		// NOP
	}

	public void setVrstaNaplate(VrstaNaplate vrstaNaplate) {
		this.vrstaNaplate = vrstaNaplate;
		
	}

	public void setStavkaService(StavkaService stavkaService) {
		this.stavkaService = stavkaService;
		
	}

	public void setRacunService(RacunService racunService) {
		this.racunService = racunService;
	}
	
}
