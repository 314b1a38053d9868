/*
 * Connects a point-of-sale till to a property management system (PMS) and sends it guest inquiries
 * and charge postings as XML, then parses the replies. connect builds the client from the till's
 * OPERA parameters and checks the link with a LinkStart handshake; the result is kept in the
 * connected flag, which disconnect clears. Inquiry methods build an OperaPMSPostInquiry and go
 * through sendInquiry. Posting methods build an OperaPMSPostRequest, let the subtotal divider fill
 * it from the items, and go through sendPost. Both serialize with Simple XML and pick the reply
 * type by searching the reply text for its root tag.
 */
package hr.taltalix.pos.pms.opera.client;

import hr.taltalix.common.utilities.DateUtilities;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ParametarKase;
import hr.taltalix.pos.data.ParametarKaseKeyType;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.opera.OperaPMSPostAnswer;
import hr.taltalix.pos.pms.opera.OperaPMSPostInquiry;
import hr.taltalix.pos.pms.opera.OperaPMSPostList;
import hr.taltalix.pos.pms.opera.OperaPMSPostListItem;
import hr.taltalix.pos.pms.opera.OperaPMSPostRequest;
import hr.taltalix.pos.pms.opera.OperaSubtotalDivider;
import hr.taltalix.pos.pms.opera.VanjskiSustavClient;

import java.io.StringWriter;
import java.net.ConnectException;
import java.util.Date;
import java.util.List;

import org.apache.http.ConnectionClosedException;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class OperaPmsHttpServiceImp implements OperaPmsService{
	
/**
 * Shared Simple XML Persister used to parse server replies; the two getXml methods write with
 * their own instances instead.
 */
private final Serializer serializer = new Persister();
	
	/**
	 * Created on the first connect and reused afterwards, so changed till parameters are not
	 * picked up by later connect calls on this instance.
	 */
	VanjskiSustavClient client;
	
	/**
	 * Result of the last handshake: set by connect, cleared by disconnect, read through
	 * isConnected.
	 */
	boolean connected = false;
	/**
	 * Injected through its setter and must be set before postGuestRacun or postCashRequest.
	 */
	OperaSubtotalDivider operaSubtotalDivider;
	/**
	 * Injected through its setter and must be set before the first connect, which reads the till's
	 * parameters from it.
	 */
	ParametriKaseService parametriKaseService;
	
	@Override
	public boolean connect(Kasa kasa) throws PmsRequestException {
		try{
			if(null == client){
				client = createOperaHttpClient(kasa);
			}
			connected = isConnectionValid(); 
		}catch (ConnectionClosedException ce) {
			throw new PmsRequestException("Zatvorena konekcija: " + ce.getMessage(), ce);
		}catch (NumberFormatException e) {
			throw new PmsRequestException("Nije se moguće spojiti na server: PORT nije broj " + e.getMessage(), e);
		}
		return connected;
	}

	/**
	 * Reads the server, port and timeout for the till under the OPERA type. An empty timeout falls
	 * back to 5000; otherwise the text is parsed, so "3000" gives 3000, and "3s" throws
	 * NumberFormatException, as does a non-numeric port.
	 */
	private VanjskiSustavClient createOperaHttpClient(Kasa kasa) throws NumberFormatException {
			ParametarKase portKase = parametriKaseService.findByKasaTypeAndKey(kasa, ParametarKaseType.OPERA,	ParametarKaseKeyType.PORT);
			ParametarKase serverKase = parametriKaseService.findByKasaTypeAndKey(kasa, ParametarKaseType.OPERA, ParametarKaseKeyType.SERVER);
			ParametarKase timeoutKase = parametriKaseService.findByKasaTypeAndKey(kasa, ParametarKaseType.OPERA, ParametarKaseKeyType.TIMEOUT);
			Integer timeout;
			if("".equals(timeoutKase.getValue())) timeout = new Integer(5000); else timeout = new Integer(timeoutKase.getValue());
			System.out.println("Work mode: "+serverKase.getValue() + " " + portKase.getValue() + " " + timeout);
			return new OperaHttpClient(serverKase.getValue(), Integer.valueOf(portKase.getValue()), timeout);			
	}
	
	/**
	 * Sends a LinkStart carrying the current local date as yyMMdd and time as HHmmss, so 14:05:09
	 * gives Time="140509". The link counts as valid only when the reply contains a PostAnswer that
	 * parses and reports an OK response; send errors, parse errors and any other reply all yield
	 * false.
	 */
	boolean isConnectionValid() throws PmsRequestException, ConnectionClosedException{
		System.out.println("VALIDATE CONNECTION");
		Date now = new Date();
		String date = DateUtilities.getFormatted(now, "yyMMdd");
		String time = DateUtilities.getFormatted(now, "HHmmss");
		String answerXml = null;
		
		try{
			answerXml = client.sendMessage("<LinkStart Date=\"" + date + "\" Time=\"" + time + "\" />");
		}catch (Exception e) {
			System.out.println("Neisprava Konekcija! " + e.getMessage()); 
			return false;
		}
		if(answerXml.contains("<PostAnswer ")){
			try {
			    OperaPMSPostAnswer answer = serializer.read(OperaPMSPostAnswer.class, answerXml);
				return null != answer && answer.isOkResponse();
			}catch (Exception e) {
				System.out.println("Invalid Connection! " + e.getMessage());
				return false;
			}
		}
		return false;
	}
	
	@Override
	public void disconnect() throws PmsRequestException {
		try {
			client.disconnect();
		} catch (ConnectException e) {
			throw new PmsRequestException("Disconnect error: ", e);
		}
		connected = false;
	}
	
	@Override
	public OperaPMSPostList getGuestsByName(String name, String magnetic, String guestNumber, Racun racun, Kasa kasa) throws PmsRequestException, ConnectionClosedException {
		// The guest name is upper-cased before it goes into the inquiry, and the till code is sent
		// as the user code.
		return sendInquiry(OperaPMSPostInquiry.createGuestNameInquiry(name.toUpperCase(), racun.getRedniBrojNarudzbe(), magnetic,
											   racun.getDatumVrijeme(), guestNumber, kasa.getSifra()), kasa);
	}

	@Override
	public OperaPMSPostList getGuestsByKeyCard(String keyCard, String magnetic, String guestNumber, Racun racun, Kasa kasa) throws PmsRequestException, ConnectionClosedException{
		return sendInquiry(OperaPMSPostInquiry.createKeyCardInquiry(keyCard, racun.getRedniBrojNarudzbe(), magnetic,
				   racun.getDatumVrijeme(), guestNumber, kasa.getSifra()), kasa);
	}

	/**
	 * Same as the five-argument key card lookup, except that the user code joins the till code and
	 * user location with a hyphen, so till "K1" at location "BAR" gives "K1-BAR".
	 */
	@Override
	public OperaPMSPostList getGuestsByKeyCard(String keyCard,	String magnetic, String guestNumber, Racun racun, Kasa kasa, String mjestoKorisnika
			) throws PmsRequestException, ConnectionClosedException {
		
		String userCode = kasa.getSifra() +"-"+ mjestoKorisnika;
		return sendInquiry(OperaPMSPostInquiry.createKeyCardInquiry(keyCard, racun.getRedniBrojNarudzbe(), magnetic,
				   racun.getDatumVrijeme(), guestNumber, userCode), kasa);
	}

	public OperaPMSPostList getGuestsByRoomNumber(String roomNumber, String magnetic, String guestNumber, Racun racun, Kasa kasa) throws PmsRequestException, ConnectionClosedException{
		Integer receiptNumber;
		// The order number is preferred as the receipt number; the bill number is used only when
		// the order number is null.
		if(null==racun.getRedniBrojNarudzbe())
			receiptNumber = racun.getRedniBrojRacuna();
		else
			receiptNumber = racun.getRedniBrojNarudzbe();
	
		// Room and guest number are joined and upper-cased, so room "12a" with guest "1" is sent
		// as "12A1".
		return sendInquiry(OperaPMSPostInquiry.createRoomNumberInquiry((roomNumber+guestNumber).toUpperCase(), receiptNumber, magnetic,
														 racun.getDatumVrijeme(), guestNumber, kasa.getSifra()), kasa);
	}

	@Override
	public OperaPMSPostList getGuestsByRoomNumber(String roomNumber, String magnetic, String guestNumber, Racun racun, Kasa kasa, String mjestoKorisnika) throws PmsRequestException, ConnectionClosedException {
		// The user code is built as in the key card variant: till code, hyphen, user location.
		String userCode = kasa.getSifra() +"-"+ mjestoKorisnika;
		Integer receiptNumber;
		if(null==racun.getRedniBrojNarudzbe())
			receiptNumber = racun.getRedniBrojRacuna();
		else
			receiptNumber = racun.getRedniBrojNarudzbe();

		return sendInquiry(OperaPMSPostInquiry.createRoomNumberInquiry((roomNumber + guestNumber).toUpperCase(), receiptNumber, magnetic,
				racun.getDatumVrijeme(), guestNumber, userCode), kasa);
	}
	
	@Override
	public OperaPMSPostAnswer postGuestRacun(String workstationId, Racun racun, List<Stavka> stavke, OperaPMSPostListItem guest, String paymentMethod) throws PmsRequestException, ConnectionClosedException{
		OperaPMSPostRequest operaRequest = OperaPMSPostRequest.createGuestRequest(workstationId, racun, String.valueOf(guest.getIndex()), guest, paymentMethod);
		// The divider fills the request from the items before sendPost serializes it, so this call
		// has to stay ahead of sending.
		operaSubtotalDivider.divideStavkePoSubtotalima(operaRequest, stavke);
		return sendPost(operaRequest);
	}
	
	@Override
	public OperaPMSPostAnswer postCashRequest(String workstationId, String reservationNumber, Racun racun, List<Stavka> stavke, String paymentMethod) throws PmsRequestException, ConnectionClosedException {
		OperaPMSPostRequest operaRequest;
		
		operaRequest = OperaPMSPostRequest.createCashRequest(workstationId, "", racun, paymentMethod);

		operaSubtotalDivider.divideStavkePoSubtotalima(operaRequest, stavke);
		return sendPost(operaRequest);
	}
	
	/**
	 * Sends the serialized inquiry and dispatches on the reply text. A PostList is parsed and
	 * returned; a PostAnswer means the server answered without a list and is reported through its
	 * response text; anything else is an error carrying the raw reply. Each failure leaves as
	 * PmsRequestException.
	 */
	private OperaPMSPostList sendInquiry(OperaPMSPostInquiry operaPMSPostInquiry, Kasa kasa) throws ConnectionClosedException, PmsRequestException {
		String answerXml = null;
		
		try {
			answerXml = client.sendMessage(getXml(operaPMSPostInquiry));
		}catch (Exception e) {
			throw new PmsRequestException("Greška pri slanju poruke: " + e.getMessage() + "\n Server odgovor:" + answerXml);
		}
		if(answerXml.contains("<PostList")){
			try {
				// Converts the reply to bytes in the platform default charset and decodes them as
				// UTF-8 before parsing.
				String xml = new String(answerXml.getBytes(), "UTF-8");
				return serializer.read(OperaPMSPostList.class, xml);
			}catch (Exception e) {
				throw new PmsRequestException(e.getMessage(), e);
			}			
		}else if(answerXml.contains("<PostAnswer")){
			try {
				OperaPMSPostAnswer operaAnswer = serializer.read(OperaPMSPostAnswer.class, answerXml);
				throw new PmsRequestException("Recived answer from server: " + operaAnswer.getResponseText());
			}catch (Exception e) {
				throw new PmsRequestException(e.getMessage(), e);
			}				
		}else{
			throw new PmsRequestException("Recived unknown from server: " + answerXml);
		}		
	}
	
	/**
	 * Unlike sendInquiry, only a PostAnswer is accepted as a reply, and it is returned parsed
	 * whatever status it reports, so callers have to check that status themselves.
	 */
	private OperaPMSPostAnswer sendPost(OperaPMSPostRequest operaPMSPostRequest) throws ConnectionClosedException, PmsRequestException {
		String postXml = getXml(operaPMSPostRequest); 
		String answerXml = null;
		try {
			answerXml = client.sendMessage(postXml);
		}catch (Exception e) {
			throw new PmsRequestException("Greška pri slanju poruke: " + e.getMessage() + "\n Server odgovor:" + answerXml, e);
		}
		if(answerXml.contains("<PostAnswer")){
			try {
				return serializer.read(OperaPMSPostAnswer.class, answerXml);
			}catch (Exception e) {
				throw new PmsRequestException(e.getMessage(), e);
			}				
		}else{
			throw new PmsRequestException("Recived unknown from server: " + answerXml);
		}
	}
	
	/**
	 * Serializes a posting request to XML; write failures are wrapped as PmsRequestException with
	 * an "XML Error" prefix.
	 */
	private String getXml(OperaPMSPostRequest operaPMSPostRequest) throws PmsRequestException {
		Serializer serializer = new Persister();
		StringWriter writer = new StringWriter();
		try {
			serializer.write(operaPMSPostRequest, writer);
		} catch (Exception e) {
			throw new PmsRequestException("XML Error: " + e.getMessage(), e);
		}

        return writer.toString();
	}
	
	private String getXml(OperaPMSPostInquiry operaPMSPostInquiry) throws PmsRequestException {
		Serializer serializer = new Persister();
		StringWriter writer = new StringWriter();
		try {
			// round-trip the inquiry text through UTF-8 before serializing
			String infoText; byte[] infoTextBytes;
			infoText = operaPMSPostInquiry.getInquiryInformation();
			infoTextBytes = infoText.getBytes("UTF-8");
			String infoTextUTF8=new String(infoTextBytes,"UTF-8");
			// The inquiry information is set back on the caller's own object, so the passed
			// inquiry is modified as well as serialized.
			operaPMSPostInquiry.setInquiryInformation(infoTextUTF8);
			serializer.write(operaPMSPostInquiry, writer);
		} catch (Exception e) {
			throw new PmsRequestException("XML Error: " + e.getMessage(), e);
		}

        return writer.toString();
	}
	
	public boolean isConnected() {
		return connected;
	}

	public void setOperaSubtotalDivider(OperaSubtotalDivider operaSubtotalDivider) {
		this.operaSubtotalDivider = operaSubtotalDivider;
	}
	
	public void setParametriKaseService(ParametriKaseService parametriKaseService) {
		this.parametriKaseService = parametriKaseService;
	}
	
}
