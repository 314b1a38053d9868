/*
 * Posts a racun to the Opera PMS as a charge on a guest and records the outcome. doProcessorStuff
 * first calls checkFinish to connect. For a storno racun with no guest data it calls
 * pronadjiGostaZaStornoRacuna to look the guest up. It then takes the OperaPMSPostListItem from
 * naplataRacuna, or builds one from its payment details, and posts it through pmsService. An ok
 * answer marks the racun as sent and saves it, and saveLog writes a log entry on every path. All
 * setters must be called before doProcessorStuff or validate, which reads naplataRacuna, racun,
 * stavkaService and operaSubtotalDivider.
 */
package hr.taltalix.pos.model.impl;

import hr.taltalix.common.processor.AbstractProcessor;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.data.DetaljNaplate;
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
import hr.taltalix.pos.pms.opera.OperaPMSPostList;
import hr.taltalix.pos.pms.opera.OperaPMSPostListItem;
import hr.taltalix.pos.pms.opera.OperaSubtotalDivider;
import hr.taltalix.pos.pms.opera.PMSValidationException;
import hr.taltalix.pos.pms.opera.client.OperaPmsService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.ConnectionClosedException;

public final class OperaPMSGuestExportProcessorImpl extends
		AbstractProcessor implements PMSExportProcessor {

	private Kasa kasa;
	private Racun racun;

	private OperaPmsService pmsService;

	private StavkaService stavkaService;

	private OperaSubtotalDivider operaSubtotalDivider;

	private NaplataRacuna naplataRacuna;

	private VrstaNaplate vrstaNaplate;
	/**
	 * Last PMS answer; it stays null until a post or an error replaces it, and
	 * isFinishedSuccesfuly, saveLog and the getters all read it.
	 */
	private OperaPMSPostAnswer answer;

	private RacunService racunService;

	private static final Log LOGGER = LogFactory
			.getLog(PMSExportProcessor.class);

	private PosLogService posLogService;

	@Override
	protected void doProcessorStuff() throws ProcessorException {
		// Starts empty so that saveLog still gets a value when the steps before the room number is
		// read throw.
		String roomNumber = "";
		OperaPMSPostListItem operaPMSPostListItem ;
		try {
			checkFinish();
			pronadjiGostaZaStornoRacuna();
			// A stored data object is used as is, for example the guest set by
			// pronadjiGostaZaStornoRacuna. Without one, the item is rebuilt field by field from
			// the payment details.
			if (null != naplataRacuna.getVanjskiSustavDataObj()) {
				operaPMSPostListItem = (OperaPMSPostListItem) naplataRacuna.getVanjskiSustavDataObj();
				roomNumber = operaPMSPostListItem.getRoomNumber();
			} else {
				operaPMSPostListItem = new OperaPMSPostListItem();
				operaPMSPostListItem.setRequestType(naplataRacuna.getDetaljById(
						"RequestType").getVrijednost());
				
				String inquiryInformation =  naplataRacuna.getDetaljById(
						"Inquiryinformation").getVrijednost();
				// A missing Inquiryinformation value is sent as an empty string rather than null.
				if(null == inquiryInformation) {
					inquiryInformation = "";
				}
				operaPMSPostListItem.setInquiryinformation(inquiryInformation);
				
				roomNumber = naplataRacuna.getDetaljById(
						"RoomNumber").getVrijednost();
				operaPMSPostListItem.setRoomNumber(roomNumber);
				// Integer.valueOf throws NumberFormatException on a non-numeric value, and the
				// outer catch turns that into a ProcessorException.
				operaPMSPostListItem.setReservationId(Integer.valueOf(naplataRacuna.getDetaljById(
						"ReservationId").getVrijednost()));
				operaPMSPostListItem.setLastName(naplataRacuna.getDetaljById(
						"Prezime").getVrijednost());
				
				operaPMSPostListItem.setProfileId(Integer.valueOf(naplataRacuna.getDetaljById(
						"ProfileId").getVrijednost()));
								
				operaPMSPostListItem.setHotelId(naplataRacuna.getDetaljById(
						"HotelId").getVrijednost());
				operaPMSPostListItem.setIndex(Integer.valueOf(naplataRacuna.getDetaljById(
						"PostListIndex").getVrijednost()));			
				operaPMSPostListItem.setReference2(naplataRacuna.getDetaljById(
						"Reference2").getVrijednost());				
				operaPMSPostListItem.setReference1(naplataRacuna.getDetaljById(
						"Reference1").getVrijednost());	
			}
					
			// With kasa code "K1" and an OrdermanSerial detail "123", the code sent is "K1-123";
			// without the detail it stays "K1".
			String posSifra = kasa.getSifra();
			// the Orderman serial, if present, is appended to the POS code
			try {
				DetaljNaplate identDetalj = naplataRacuna.getDetaljById("OrdermanSerial");			
				if (null != identDetalj) {				
					posSifra = kasa.getSifra() + "-" + identDetalj.getVrijednost();
				}
			} catch (Exception e) {
			}
			
			answer = pmsService.postGuestRacun(posSifra, racun,
					stavkaService.findValidneStavke(racun), operaPMSPostListItem,
					vrstaNaplate.getSifra());
			// Success is decided only by the answer's ok flag, through isFinishedSuccesfuly.
			if (!isFinishedSuccesfuly()) {
				System.out
						.println("Neuspješno slanje računa u vanjski sustav! RBR:"
								+ racun.getRedniBrojRacuna());
				System.out
						.println(answer.getAnswerStatus()
								+ " "
								+ answer.getResponseText());
				LOGGER
						.error("Neuspješno slanje računa u vanjski sustav! RBR:"
								+ racun.getRedniBrojRacuna()
								+ " "
								+ answer.getAnswerStatus()
								+ " "
								+ answer.getResponseText());
				throw new ProcessorException(
						"Neuspješno slanje računa u vanjski sustav! RBR:"
								+ racun.getRedniBrojRacuna()
								+ " "
								+ answer.getAnswerStatus()
								+ " "
								+ answer.getResponseText());
			} else {
				System.out
						.println("USPJESNO slanje računa u vanjski sustav! RBR:"
								+ racun.getRedniBrojRacuna());
				// In this branch the flag is always true. The racun is persisted so it is recorded
				// as already sent.
				racun.setPoslanoVanjskiSustav(isFinishedSuccesfuly());
				racunService.save(racun);
			}

		} catch (Exception e) {
			answer = OperaPMSPostAnswer.createPOSErrorAnswer("Greška: "
					+ e.getMessage());
			throw new ProcessorException(
					"Neuspješno slanje računa u vanjski sustav! RBR:"
							+ racun.getRedniBrojRacuna() + " "
							+ answer.getAnswerStatus() + " "
							+ answer.getResponseText());
		} finally {
			// Runs on success and on every failure, so each attempt leaves a log entry.
			saveLog(roomNumber);
		}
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
	 * Writes one OPERA_RACUNI log entry. The message is "G:" plus Y or N, then the racun dates,
	 * the room number and the answer status and text. The segments are appended with no separator
	 * between the date values and the next label.
	 */
	private void saveLog(String roomNumber) {
		String status = "N";
		if (isFinishedSuccesfuly()) {
			status = "Y";
		}
		StringBuilder sb = new StringBuilder(100);
		sb.append("G:").append(status);
		sb.append(" Datum racuna: ").append(racun.getDatumVrijeme());
		sb.append("Datum blagajne: ").append(racun.getDatum());
		sb.append("Soba: ").append(roomNumber);
		sb.append("-- ").append(answer.getAnswerStatus()).append(" // ").append(answer.getResponseText());

		hr.taltalix.pos.data.Log log = new hr.taltalix.pos.data.Log(kasa.getId(),
				racun.getRedniBrojRacuna().toString(), racun
						.getKonobarPodaci(), new Date(), sb.toString(),
				LogType.OPERA_RACUNI, new Date());
		posLogService.save(log);
	}

	/**
	 * Returns false until an answer exists, so a run that failed before posting counts as
	 * unsuccessful.
	 */
	public boolean isFinishedSuccesfuly() {
		if (null == answer) {
			return false;
		}
		return answer.isOkResponse();
	}

	/**
	 * Pre-post check that needs the guest data object on naplataRacuna. It rejects a guest whose
	 * NoPost is "1". It also rejects a racun total above the credit limit: a limit of 100.0 with a
	 * total of 120.50 fails. Otherwise the valid items are checked by operaSubtotalDivider.
	 */
	public void validate() throws PMSValidationException {
		if (null != naplataRacuna.getVanjskiSustavDataObj()) {
			OperaPMSPostListItem gost = (OperaPMSPostListItem) naplataRacuna.getVanjskiSustavDataObj();
			if (gost.getNoPost().equals("1")) {
				throw new PMSValidationException(
						"Ne smije se knjižiti na gosta! NoPost");
			} else if (gost.getCreditLimit() < racun.getTotal().doubleValue()) {
				throw new PMSValidationException(
						"Ne smije se knjižiti na gosta! \n Prekoračenje dopuštenog preostalog iznosa od: "
								+ gost.getCreditLimit());
			} else {
				operaSubtotalDivider.validateStavke(stavkaService
						.findValidneStavke(racun));
			}

		} else {
			throw new PMSValidationException(
					"Greška ListItem ne smije biti Null!");
		}

	}

	/**
	 * Only a storno racun with no guest data triggers a PMS lookup. The found guest is stored on
	 * naplataRacuna together with its Reference1, so doProcessorStuff then takes the stored-object
	 * branch.
	 */
	private void pronadjiGostaZaStornoRacuna() throws ConnectionClosedException {
		if (racun.isStorniran()) {
			if (null == naplataRacuna.getVanjskiSustavDataObj()) {

				OperaPMSPostListItem gost = pronadjiOperaGostaZaVanjskiSustav(
						racun, vrstaNaplate, naplataRacuna, kasa);
				naplataRacuna.setVanjskiSustavDataObj(gost, gost.getReference1());
			}
		}
	}

	/**
	 * Looks up the guest in the PMS by room number and profile id.
	 */
	private OperaPMSPostListItem pronadjiOperaGostaZaVanjskiSustav(Racun racun,
			VrstaNaplate vrstaNaplate, NaplataRacuna naplataRacuna, Kasa kasa)
			throws ConnectionClosedException, ProcessorException {

		String roomNumber = naplataRacuna.getDetaljById(
				"RoomNumber")
				.getVrijednost();
		String profileId = naplataRacuna.getDetaljById(
				"ProfileId").getVrijednost();
		String ime  = naplataRacuna.getDetaljById(
				"Ime").getVrijednost();
		String prezime = naplataRacuna.getDetaljById(
				"Prezime").getVrijednost();
		// The revenue center comes from the RavenueCenter detail or the kasa default. A Reference2
		// detail, when present, overrides both.
		DetaljNaplate detaljSifraJedinice = naplataRacuna.getDetaljById("RavenueCenter");
		
		DetaljNaplate detaljDepartman = naplataRacuna.getDetaljById("Reference2");
	
		String sifraMjestaPrihoda = findSifraMjestaPrihoda(detaljSifraJedinice,
				kasa);
		
		if(detaljDepartman != null) {
			sifraMjestaPrihoda = detaljDepartman.getVrijednost();
		}
		
		
		OperaPMSPostList gosti = pmsService.getGuestsByRoomNumber(roomNumber,
				vrstaNaplate.getSifra(), sifraMjestaPrihoda, racun, kasa);
		// Of all guests in the room, only the one with the stored profile id is accepted. If none
		// matches, the error names the guest and room.
		OperaPMSPostListItem gost = gosti
				.getGuestByProfileId(Integer.valueOf(profileId));
		if (null == gost) {
			throw new ProcessorException(ime + " " + prezime
					+ " više nije vezan za sobu br. " + roomNumber);
		}

		// The index is the guest's position in the returned list. The request type and the inquiry
		// text are set here: room "101" with center "20" gives "10120".
		gost.setIndex(gosti.getItemIndex(gost));
		gost.setRequestType("4");
		gost.setInquiryinformation(roomNumber +  sifraMjestaPrihoda);
		return gost;
	}

	/**
	 * Returns the revenue center code from the payment detail, or the
	 * default organizational unit of the POS if the detail is missing.
	 */
	private String findSifraMjestaPrihoda(DetaljNaplate detaljSJ, Kasa kasa) {
		if (null == detaljSJ) {
			return kasa.getDefaultOrganizacijskaJedinica();
		}
		return detaljSJ.getVrijednost();
	}

	public void setKasa(Kasa kasa) {
		this.kasa = kasa;
	}

	public void setRacun(Racun racun) {
		this.racun = racun;

	}

	public void setVrstaNaplate(VrstaNaplate vrstaNaplate) {
		this.vrstaNaplate = vrstaNaplate;
	}

	public OperaPMSPostAnswer getAnswer() {
		return this.answer;
	}

	/**
	 * Valid only after answer has been set by a post or an error.
	 */
	public String getAnswerResponseText() {
		return answer.getResponseText();
	}

	public void setNaplataRacuna(NaplataRacuna naplataRacuna) {
		this.naplataRacuna = naplataRacuna;
	}

	public void setPmsService(OperaPmsService pmsService) {
		this.pmsService = pmsService;
	}

	public void setStavkaService(StavkaService stavkaService) {
		this.stavkaService = stavkaService;
	}

	public void setOperaSubtotalDivider(
			OperaSubtotalDivider operaSubtotalDivider) {
		this.operaSubtotalDivider = operaSubtotalDivider;
	}

	public void setRacunService(RacunService racunService) {
		this.racunService = racunService;
	}

	public void setPosLogService(PosLogService posLogService) {
		this.posLogService = posLogService;
	}

}
