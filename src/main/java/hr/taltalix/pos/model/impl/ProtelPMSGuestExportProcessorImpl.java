/*
 * Sends one bill to the Protel PMS as a posting on a guest's account and records the outcome. The
 * bill, register, payment data and services are injected through setters; doProcessorStuff then
 * checks the setup and connects, builds or reuses a ProtelPMSReservation, and calls
 * closeGuestInvoice for a normal bill or openGuestInvoice for a storno bill. The response is kept
 * in the shared answer field. isFinishedSuccesfuly reads that field, so the thrown exception, the
 * bill's sent flag and the log entry written in the finally block all follow from it.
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
import hr.taltalix.pos.pms.opera.PMSValidationException;
import hr.taltalix.pos.pms.protel.ProtelPMSReservation;
import hr.taltalix.pos.pms.protel.ProtelPMSResponse;
import hr.taltalix.pos.pms.protel.client.ProtelPmsService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.ConnectionClosedException;

/**
 * NaplataRacuna guest type exports
 */
public final class ProtelPMSGuestExportProcessorImpl extends AbstractProcessor implements PMSExportProcessor {

    private Kasa kasa;
    private Racun racun;
    private ProtelPmsService pmsService;
    /**
     * Last PMS response, or a locally built error answer after any failure; it stays null until
     * doProcessorStuff assigns it, which isFinishedSuccesfuly reports as failure.
     */
    private ProtelPMSResponse answer;
    private StavkaService stavkaService;
    /**
     * Payment record whose attached reservation object, or else whose detail entries looked up by
     * id, supply the guest data.
     */
    private NaplataRacuna naplataRacuna ;
    private VrstaNaplate vrstaNaplate;
    private RacunService racunService;

    /**
     * Logs under the PMSExportProcessor interface's name rather than this class's.
     */
    private static final Log LOGGER = LogFactory.getLog(PMSExportProcessor.class);

    private PosLogService posLogService;
    
    @Override
    protected void doProcessorStuff() throws ProcessorException {

    	// Starts empty so the finally block can log a room even when checkFinish or the data
    	// lookup fails before one is known.
    	String room ="";
        try {
            // Must run first: it rejects a missing kasa or racun and opens the PMS connection used
            // by the calls below.
            checkFinish();

            ProtelPMSReservation vanjskiSustavDataObj;
            // An attached reservation object takes priority; otherwise one is rebuilt field by
            // field from the detail entries.
            if(null!=naplataRacuna.getVanjskiSustavDataObj()){ 
            	vanjskiSustavDataObj = (ProtelPMSReservation) naplataRacuna.getVanjskiSustavDataObj();
            	room = vanjskiSustavDataObj.getRoom();
            }
            else {

            	// Each reservation field is copied from the detail entry with the matching id; the
            	// room is also kept in the local variable for the log.
            	vanjskiSustavDataObj =new ProtelPMSReservation();
            	room = naplataRacuna.getDetaljById("Room").getVrijednost();
            	vanjskiSustavDataObj.setRoom(room);
            	vanjskiSustavDataObj.setResNo(naplataRacuna.getDetaljById("ResNo").getVrijednost());
            	vanjskiSustavDataObj.setArrival(naplataRacuna.getDetaljById("Arrival").getVrijednost());
            	vanjskiSustavDataObj.setBalance(naplataRacuna.getDetaljById("Balance").getVrijednost());
            	vanjskiSustavDataObj.setBlocked(naplataRacuna.getDetaljById("Blocked").getVrijednost());
            	vanjskiSustavDataObj.setCreditLimit(naplataRacuna.getDetaljById("CreditLimit").getVrijednost());
            	vanjskiSustavDataObj.setDeparture(naplataRacuna.getDetaljById("Departure").getVrijednost());
            	vanjskiSustavDataObj.setFirstName(naplataRacuna.getDetaljById("FirstName").getVrijednost());
            	vanjskiSustavDataObj.setLastName(naplataRacuna.getDetaljById("LastName").getVrijednost());
            	vanjskiSustavDataObj.setMPEHotel(naplataRacuna.getDetaljById("MPEHotel").getVrijednost());
            	vanjskiSustavDataObj.setProfile(naplataRacuna.getDetaljById("Profile").getVrijednost());
            	vanjskiSustavDataObj.setRoomRate(naplataRacuna.getDetaljById("RoomRate").getVrijednost());
            }

            final String sifra = kasa.getSifra();
            // Both branches send the same valid items from findValidneStavke and the payment
            // type's sifra; a normal bill closes the guest invoice and a storno bill opens it.
            if (!racun.isStorniran()){
            	answer = pmsService.closeGuestInvoice
            	(sifra, racun, stavkaService.findValidneStavke(racun)
                        , vanjskiSustavDataObj, vrstaNaplate.getSifra());
            } else {
            	answer = pmsService.openGuestInvoice
            	(sifra, racun, stavkaService.findValidneStavke(racun)
                        , vanjskiSustavDataObj, vrstaNaplate.getSifra());
            }
            

            // The ProcessorException thrown in this branch is caught by the catch below, which
            // replaces answer with a POS error answer prefixed "Greška: " and throws again, so the
            // caller always sees the rethrown form.
            if (!isFinishedSuccesfuly()){
            	System.out.println("Neuspješno slanje računa u vanjski sustav! RBR:"+racun.getRedniBrojRacuna());
            	System.out.println(answer.getResponseText());

            	LOGGER.error("Neuspješno slanje računa u vanjski sustav! RBR:"+racun.getRedniBrojRacuna()+" "+answer.getResponseText());
            	throw new ProcessorException("Neuspješno slanje računa u vanjski sustav! RBR:"+racun.getRedniBrojRacuna()+" "+answer.getResponseText());
            } else {
            	System.out.println("USPJESNO slanje računa u vanjski sustav! RBR:"+racun.getRedniBrojRacuna());
                // The sent flag is set only on this success path and persisted right away through
                // racunService.
                racun.setPoslanoVanjskiSustav(isFinishedSuccesfuly());
                racunService.save(racun);
            }

        } catch (Exception e) {
            // Every failure, including checkFinish errors and the failure branch above, leaves a
            // non-null answer for saveLog and getAnswerResponseText to read.
            this.answer = ProtelPMSResponse.createPOSErrorAnswer("Greška: " + e.getMessage());
            throw new ProcessorException("Neuspješno slanje računa u vanjski sustav! RBR:"+racun.getRedniBrojRacuna()+" "+answer.getResponseText());
        } finally {
            // A log entry is written on every path, successful or not, with whatever room was
            // found so far.
            saveLog(room);
        }
    }

    /**
     * Throws a ProcessorException if kasa or racun is not set, then connects pmsService for that
     * register; any connection error becomes a ProcessorException carrying the cause's message.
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
            throw new ProcessorException("Nije se moguće spojiti na vanjski sustav: " + e.getMessage());
        }
    }

    /**
     * Builds an entry beginning "G:Y" on success or "G:N" otherwise, followed by the bill's
     * date-time, register date, room and response text. It is saved as a PROTEL log with the
     * register id and bill number, so it reads answer, kasa and racun.
     */
    private void saveLog(String room) {
        String status = "N";
        if (isFinishedSuccesfuly()) {
            status = "Y";
        }

        StringBuilder builder = new StringBuilder(100);
        builder.append("G:").append(status);
        builder.append(" Datum racuna: ").append(racun.getDatumVrijeme());
        builder.append("Datum blagajne: ").append(racun.getDatum());
        builder.append("Soba: ").append(room);
        builder.append("-- ").append(answer.getResponseText());

        hr.taltalix.pos.data.Log log = new hr.taltalix.pos.data.Log(kasa.getId(), racun.getRedniBrojRacuna().toString(),
                racun.getKonobarPodaci(), new Date(), builder.toString(), LogType.PROTEL, new Date());
        posLogService.save(log);
    }

    /**
     * Returns false while no answer exists; otherwise it returns the response's own OK check.
     */
    @Override
    public boolean isFinishedSuccesfuly() {
        if (null == answer) {
            return false;
        }

        return answer.isOkResponse();
    }

    /**
     * Requires an attached reservation and rejects one whose blocked value equals "1"; any other
     * value, for example "0", passes.
     */
    public void validate() throws PMSValidationException {

        try {
            if (null == naplataRacuna.getVanjskiSustavDataObj()){
                throw new PMSValidationException("Greška ListItem ne smije biti Null!");
            } else if(((ProtelPMSReservation) naplataRacuna.getVanjskiSustavDataObj()).getBlocked().equals("1")) {
                throw new PMSValidationException("Ne smije se knjižiti na gosta! NoPost");
            }

        } catch (NumberFormatException e) {
            throw new PMSValidationException("Number format exception: " + e.getMessage());
        }
    }

    /**
     * Only for a storno bill with no attached reservation: looks the guest up in the PMS and
     * attaches the result with an empty second argument.
     */
    private void pronadjiGostaZaStornoRacuna() throws ConnectionClosedException{
        if (racun.isStorniran() && null == naplataRacuna.getVanjskiSustavDataObj()) {
            final ProtelPMSReservation gost = pronadjiGostaZaVanjskiSustav(racun, vrstaNaplate,naplataRacuna, kasa);
            naplataRacuna.setVanjskiSustavDataObj(gost, "");
        }
    }

    /**
     * Asks the PMS for the guests in the room and picks the one whose profile id equals the
     * Profile detail parsed with Integer.valueOf, so "1024" matches 1024. A non-numeric value
     * throws NumberFormatException, and when no guest matches a ProcessorException names the guest
     * and room.
     */
    private ProtelPMSReservation pronadjiGostaZaVanjskiSustav(Racun racun, VrstaNaplate vrstaNaplate,
    		NaplataRacuna naplataRacuna, Kasa kasa)throws ConnectionClosedException, ProcessorException {
    	ProtelPMSReservation gost;

    	String room = naplataRacuna.getDetaljById("Room").getVrijednost();
    	String profile = naplataRacuna.getDetaljById("Profile").getVrijednost();
    	String firstName = naplataRacuna.getDetaljById("FirstName").getVrijednost();
    	String lastName = naplataRacuna.getDetaljById("LastName").getVrijednost();

        gost = pmsService.getGuestsByRoomNumber(room
                , vrstaNaplate.getSifra(), "", racun, kasa).getGuestByProfileId(Integer.valueOf(profile));

        if (null == gost){
            throw new ProcessorException(firstName+" "+lastName+" više nije vezan za sobu br. "+room);
        }
        return gost;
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

    public ProtelPMSResponse getAnswer() {
        return this.answer;
    }

    /**
     * Requires answer to be set, which holds after doProcessorStuff has run on any path.
     */
    public String getAnswerResponseText() {
        return answer.getResponseText();
    }

    public void setNaplataRacuna(NaplataRacuna naplataRacuna) {
        this.naplataRacuna = naplataRacuna;
    }

	public void setPmsService(ProtelPmsService pmsService) {
		this.pmsService = pmsService;
	}

	public void setStavkaService(StavkaService stavkaService) {
		this.stavkaService = stavkaService;
	}

	public void setRacunService(RacunService racunService) {
		this.racunService = racunService;
	}
	
    public void setPosLogService(PosLogService posLogService) {
        this.posLogService = posLogService;
    }
}
