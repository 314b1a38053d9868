/*
 * Carries out hotel-system operations for a POS: guest lookups by name, key card or room, and
 * closing or reopening invoices, all sent through a ProtelVanjskiSustavClient. connect must run
 * first, because it lazily builds the HTTP client from the register's PROTEL parameters and every
 * send method uses that client field. Inquiries hand-build a small XML body and parse the reply
 * into a ProtelPMSReservationList. Invoice calls build a ProtelPMSCloseInvoice, serialize it with
 * Simple XML and map the reply to a ProtelPMSResponse. Each request carries a transaction id of at
 * most 18 characters that starts with the outlet code.
 */
package hr.taltalix.pos.pms.protel.client;

import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ParametarKase;
import hr.taltalix.pos.data.ParametarKaseKeyType;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.protel.ProtelPMSCloseInvoice;
import hr.taltalix.pos.pms.protel.ProtelPMSPaymentItem;
import hr.taltalix.pos.pms.protel.ProtelPMSReservation;
import hr.taltalix.pos.pms.protel.ProtelPMSReservationList;
import hr.taltalix.pos.pms.protel.ProtelPMSResponse;
import hr.taltalix.pos.pms.protel.ProtelPMSRevenueStavkaItem;
import hr.taltalix.pos.pms.protel.ProtelVanjskiSustavClient;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.ConnectionClosedException;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 
 * Implementacija komuniciranja po Protel specifikaciji
 * preko HTTP-a.
 * 
 * @see ProtelPmsService
 * @see ProtelVanjskiSustavClient
 *
 */
public class ProtelPmsHttpServiceImp implements ProtelPmsService {
    	
	/**
	 * Used only to parse replies; getXml serializes with its own local Persister.
	 */
	private final Serializer serializer = new Persister();	
	
	private ProtelVanjskiSustavClient client;

    /**
     * Set only by connect and read by isConnected.
     */
    private boolean connected = false;
 
    /**
     * Both services are injected through the setters at the end; createProtelHttpClient and
     * createStavke dereference them.
     */
    private ParametriKaseService parametriKaseService;
    
    private ArtikalCjenikaService arikalCjenikaService;
    
	/**
	 * Uspostavlja kanal komunikacije sa hotelskim sustavom.
	 * 
	 * @return <b>true</b> = OK, <b>false</b> = NOT OK
	 * @throws PmsRequestException XML zahtjev nije uspje&scaron;no obra&#263;en, ili upu&#263;en
	 * 
	 */	
    @Override
	public boolean connect(Kasa kasa) throws PmsRequestException {
    	try {
    		// The client is built once and then kept, so later connect calls with a different Kasa
    		// reuse the first register's server settings.
    		if( null == client ) {   		
    			client = createProtelHttpClient(kasa);
    		} 

    		// isConnectionValid returns true, so connect reports true whenever building the client
    		// succeeds.
    		connected =  isConnectionValid();	
    	} catch( ConnectionClosedException cce ) {
    		throw new PmsRequestException("Zatvorena konekcija: " + cce.getMessage(), cce );    		
    	} catch ( NumberFormatException nfe) {
    		// The NumberFormatException comes from parsing either the PORT or the TIMEOUT
    		// parameter value.
    		throw new PmsRequestException("Nije se mogu\u0107e spojiti na server: PORT nije broj " + nfe.getMessage(), nfe );
    	}
	   	     
        return connected;
	}
    
    // Klijent se gradi iz parametara kase tipa PROTEL: SERVER, PORT i TIMEOUT (ms)
    private ProtelVanjskiSustavClient createProtelHttpClient(Kasa _kasa) 
    		throws NumberFormatException {
    	
		ParametarKase portPK = parametriKaseService.findByKasaTypeAndKey(_kasa, ParametarKaseType.PROTEL, ParametarKaseKeyType.PORT);		
		ParametarKase serverPK = parametriKaseService.findByKasaTypeAndKey(_kasa, ParametarKaseType.PROTEL, ParametarKaseKeyType.SERVER);
		ParametarKase timeoutPK = parametriKaseService.findByKasaTypeAndKey(_kasa, ParametarKaseType.PROTEL, ParametarKaseKeyType.TIMEOUT);
		
		Integer timeout;
		// Only an empty TIMEOUT falls back to 5000 ms; a null value reaches Integer.valueOf and
		// throws NumberFormatException.
		if( "".equals( timeoutPK.getValue() ) ) {
			timeout  = 5 * 1000; // 5 sec timeout
		} else {
			timeout  = Integer.valueOf( timeoutPK.getValue() );
		}
		
		System.out.println("Work mode: " + serverPK.getValue() + " " + portPK.getValue() + " " + timeout );	
    	
		// The port is parsed here, so a non-numeric PORT value surfaces from connect as
		// PmsRequestException.
		return new ProtelHttpClient( serverPK.getValue(),  Integer.valueOf(portPK.getValue()), timeout );		
    } 
       	
	boolean isConnectionValid() throws PmsRequestException, ConnectionClosedException {
        return true;    		
	}
	
	/**
	 * Zatvara komunikacijski kanal sa hotelskim sustavom.
	 * 
     * @throws PmsRequestException XML zahtjev nije uspje&scaron;no obra&#263;en, ili upu&#263;en 
	 * 
	 */
	@Deprecated
    @Override
	public void disconnect() throws PmsRequestException {		
	}	

	/**
	 * 
	 * Dohvat inquiry ReservationList -a.
	 * 
	 * @return ProtelPMSReservationList lista svih mogu&#263;ih gostiju za tra&#382;ene podatke 
	 * @throws ConnectionClosedException zatvoren komunikacijski kanal
	 */	
	@Override
	public ProtelPMSReservationList getGuestsByName(String name, String value, String taskResNo, Racun racun, Kasa kasa) 
			throws PmsRequestException, ConnectionClosedException  {
		
		// The register code serves both as the Outlet header and as the prefix of the transaction
		// id.
		String outlet = kasa.getSifra();
		String uid = createtInquiryUID(outlet);
		
		// The name is escaped before it is embedded. A null name becomes the text "null" through
		// string concatenation.
		String xmlMsg = "<Body><Name>" + escapeXml(name) +  "</Name></Body>";
		String functionType = "FindReservationByName";
		return  sendInquiry( xmlMsg, outlet, uid, functionType );
	}
	
	@Override
	public ProtelPMSReservationList getGuestsByKeyCard(String key, String value, String taskResNo, Racun racun, Kasa kasa) 
			throws PmsRequestException, ConnectionClosedException {
		
		String outlet = kasa.getSifra();
		String uid = createtInquiryUID(outlet);

		String xmlMsg = "<Body><Key>" + escapeXml(key) +  "</Key></Body>";
		String functionType = "FindReservationByKey";
		return  sendInquiry( xmlMsg, outlet, uid, functionType );
	}
	
	@Override
	public ProtelPMSReservationList getGuestsByRoomNumber(String room, String value, String taskResNo, Racun racun, Kasa kasa) 
			throws PmsRequestException, ConnectionClosedException {
		
		String outlet = kasa.getSifra();
		String uid = createtInquiryUID(outlet);

		String xmlMsg = "<Body><Room>" + escapeXml(room) +  "</Room></Body>";		
		String functionType = "FindReservationByRoom";
		return  sendInquiry( xmlMsg, outlet, uid, functionType );
	}
	
	/**
	 * Zatvara fakturirani ra&#269;un na blagajni.
	 * 
	 * @param hotelSifra &Scaron;ifra outleta.
	 * @param racun Postoje&#263;i ra&#269;un.
	 * @param stavke Lista stavki
	 * 
	 * @throws ConnectionClosedException zatvoren komunikacijski kanal
	 */
	@Override
	public ProtelPMSResponse closeCashInvoice( String hotelSifra, Racun racun, List<Stavka> stavke, String vrstaPlacanja )
		throws PmsRequestException, ConnectionClosedException  {
	
		// A cash invoice's payment item carries no reservation number, unlike closeGuestInvoice
		// and openGuestInvoice.
		ProtelPMSPaymentItem vp = createVrstaPlacanja( racun.getTotal(), vrstaPlacanja );			
		// For example, a 3-digit outlet, a 4-digit year and the marker digit take 8 characters,
		// which leaves room for a 10-digit invoice number under the 18-character limit.
		String uid = createtCloseInvoiceUID( hotelSifra, racun.getGodina(), racun.getRedniBrojRacuna() );
		
		// hotelSifra must be numeric, because a NumberFormatException from Integer.valueOf is not
		// caught here.
		ProtelPMSCloseInvoice ci = ProtelPMSCloseInvoice.createInvoice ( 
								racun.getRedniBrojRacuna(), Integer.valueOf(hotelSifra), racun.getKonobarId(), 
								racun.getDatumVrijeme(), createStavke(stavke), vp);
		
		return sendInvoice(ci, uid, "CloseInvoice");			
	}
	
	/**
	 * Zatvara fakturirani ra&#269;un za zadanog gosta.
	 * 
	 * Header: Outlet + Transaction (najvi&scaron;e 18 znamenki).
	 * 
	 * @param hotelSifra &Scaron;ifra outleta.
	 * @param racun Postoje&#263;i ra&#269;un.
	 * @param stavke Lista stavki
	 * 
	 * @throws ConnectionClosedException zatvoren komunikacijski kanal
	 */
	@Override
	public ProtelPMSResponse closeGuestInvoice( String hotelSifra, Racun racun, List<Stavka> stavke, ProtelPMSReservation reservation, String vrstaPlacanja )
		throws PmsRequestException, ConnectionClosedException {			
	
		// resNo is parsed as a BigInteger in createVrstaPlacanja, so a non-numeric reservation
		// number throws NumberFormatException.
		ProtelPMSPaymentItem vp = createVrstaPlacanja( racun.getTotal(), vrstaPlacanja, reservation.getResNo() );			
		String uid = createtCloseInvoiceUID( hotelSifra, racun.getGodina(), racun.getRedniBrojRacuna() );
		
		ProtelPMSCloseInvoice ci = ProtelPMSCloseInvoice.createInvoice ( 
								racun.getRedniBrojRacuna(), Integer.valueOf(hotelSifra), racun.getKonobarId(), 
								racun.getDatumVrijeme(), createStavke(stavke), vp);
		
		return sendInvoice(ci, uid, "CloseInvoice");		
	}

	@Override
	public ProtelPMSResponse openGuestInvoice ( String hotelSifra, Racun racun, 
			List<Stavka> stavke, ProtelPMSReservation reservation, String vrstaPlacanja )
			throws PmsRequestException, ConnectionClosedException {

		ProtelPMSPaymentItem vp = createVrstaPlacanja( racun.getTotal(), vrstaPlacanja, reservation.getResNo() );			
		// Reopening reuses the ProtelPMSCloseInvoice structure. It differs from closing only by
		// the marker digit in the id and the ReOpenInvoice function.
		String uid = createtOpenInvoiceUID( hotelSifra, racun.getGodina(), racun.getRedniBrojRacuna() );
		
				 
		ProtelPMSCloseInvoice poci = ProtelPMSCloseInvoice.createInvoice( racun.getRedniBrojRacuna(),
				 Integer.valueOf(hotelSifra),
				 racun.getKonobarId(), 
				 racun.getDatumVrijeme(), 
				 createStavke(stavke), 
				 vp);
		
		return sendInvoice(poci, uid, "ReOpenInvoice");	
	}

	@Override
	public ProtelPMSResponse openCashInvoice ( String hotelSifra, Racun racun, 
			List<Stavka> stavke, String vrstaPlacanja	)
			throws PmsRequestException, ConnectionClosedException {
				
		ProtelPMSPaymentItem vp = createVrstaPlacanja( racun.getTotal(), vrstaPlacanja );			
		String uid = createtOpenInvoiceUID( hotelSifra, racun.getGodina(), racun.getRedniBrojRacuna() );
		
		ProtelPMSCloseInvoice poci = ProtelPMSCloseInvoice.createInvoice( racun.getRedniBrojRacuna(),
				 Integer.valueOf(hotelSifra),
				 racun.getKonobarId(), 
				 racun.getDatumVrijeme(), 
				 createStavke(stavke), 
				 vp);
		
		return sendInvoice(poci, uid, "ReOpenInvoice");
	}
	
	private ProtelPMSPaymentItem createVrstaPlacanja( BigDecimal total, String vrstaPlacanja, String resNo ) {
		// vrstaPlacanja must be a numeric string, since it is parsed with Integer.valueOf.
		return new ProtelPMSPaymentItem(total, Integer.valueOf(vrstaPlacanja), new BigInteger(resNo) );
	}
	
	private ProtelPMSPaymentItem createVrstaPlacanja( BigDecimal total, String vrstaPlacanja ) {
		return new ProtelPMSPaymentItem(total, Integer.valueOf(vrstaPlacanja) );
	}
	
	private List<ProtelPMSRevenueStavkaItem> createStavke( List<Stavka> stavke ) {
		
		List<ProtelPMSRevenueStavkaItem> revenueStavke = new ArrayList<ProtelPMSRevenueStavkaItem>();		
		for( Stavka s : stavke ) {
			
			// The tax-group id is resolved through the injected article service, with one lookup
			// per line item.
			Long gasSifra = arikalCjenikaService.findArtikalByArtikalCjenikaId( s.getArtikalCjenikaId() ).getPoreznaGrupa().getGasId();				
			
			// Protel stopa: znamenke stope PDV-a i stope PPOT-a spojene u jedan broj
			int protelStopaPpot = Integer.valueOf( String.valueOf(s.getStopaPdv().intValue()).concat (  String.valueOf( s.getStopaPpot().intValue() ) ));			
			revenueStavke.add( new ProtelPMSRevenueStavkaItem( gasSifra, s.getIznos().toString(), protelStopaPpot, s.getNaziv() ) );
		}
		
		return revenueStavke;
	}
	
	// Zamjenjuje posebne XML znakove u vrijednosti koja se umece u poruku
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so the entities inserted by the later replacements are
		// not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
    private ProtelPMSReservationList sendInquiry(String xmlMsg, String outletId, String uid, String functionType) 
    		throws ConnectionClosedException, PmsRequestException {
    	
		String response = null;
		
		try {
			// Any exception is wrapped here. response is still null at that point, so the message
			// ends with "null".
			response = client.sendMessage(xmlMsg, outletId, uid, functionType); 
		} catch (Exception e) {
			throw new PmsRequestException("Gre\u0161ka pri slanju poruke: " + e.getMessage() + "\n Server odgovor:" + response );		
		}
		       	
        // The reservation check runs first, so a reply containing both markers is parsed as a
        // list.
        if( response.contains("<Reservation") ) {        	        
        	try {
        		return  serializer.read(ProtelPMSReservationList.class, response );
			} catch (Exception e) {
				throw new PmsRequestException(e.getMessage(), e);		
			}     
        } 
        
        // The PmsRequestException thrown inside this try is caught by the catch below and rethrown
        // with the same message, with the first exception as its cause.
        if( response.contains("Errortext") ) {
			try {
				ProtelPMSResponse result = serializer.read(ProtelPMSResponse.class, response );
				result.setOkResponse(false);
				throw new PmsRequestException("Recived answer from server: " + result.getResponseText() );
			} catch (Exception e) {
				throw new PmsRequestException(e.getMessage(), e);			
			}
        }
    		
		throw new PmsRequestException("Recived unknown from server: " + response );
	}
	
    
    private ProtelPMSResponse sendInvoice(ProtelPMSCloseInvoice ci, String uid, String functionType) 
    		throws ConnectionClosedException, PmsRequestException {
    			 	
		String xmlMsg = getXml( ci );
		String response = null;
		
		try {
			// The Outlet header comes from the parsed outlet number, so "007" is sent as "7",
			// while the transaction id keeps the original string.
			response = client.sendMessage(xmlMsg, ci.getOutlet().toString(), uid, functionType); 
		} catch (Exception e) {
			throw new PmsRequestException("Gre\u0161ka pri slanju poruke: " + e.getMessage() + "\n Server odgovor:" + response, e );		
		}
		                
        // Unlike sendInquiry, an error reply is returned with okResponse false rather than thrown.
        if( response.contains("Errortext") ) {
        	try {
    		    ProtelPMSResponse result = serializer.read(ProtelPMSResponse.class, response );
				result.setOkResponse(false);
				return result;
			} catch (Exception e) {
				throw new PmsRequestException(e.getMessage(), e);				
			}            
        }
        
        // Any body containing "OK" counts as success, including the "OK!" that ProtelHttpClient
        // returns for an empty Success: 0 reply.
        if( response.contains("OK") ) {
            return ProtelPMSResponse.createPOSOKAnswer();        	
        }
		
		throw new PmsRequestException("Recived unknown from server: " + response );
	}
	
    /**
     * Serijalizira ra&#269;un, a vrstu pla&#263;anja serijalizira zasebno
     * i umece je na mjesto oznake &lt;$VP$&gt;&lt;/$VP$&gt;.
     * 
     * @param ci račun za serijalizaciju
     * @return xml String
     * @throws PmsRequestException greska u serializaciji
     */
    private String getXml(ProtelPMSCloseInvoice ci) throws PmsRequestException {
    	
	    Serializer serializer = new Persister();

	    StringWriter writer = new StringWriter();
	    StringWriter writerStavke = new StringWriter();
	   
	    try {
	    	serializer.write(ci, writer);
		} catch (Exception e) {
			throw new PmsRequestException("XML Error: " + e.getMessage(), e);
		}
	
	    String xmlCi = writer.toString();
	   
	    try {
	    	// The payment item is serialized on its own and spliced in. If the invoice XML lacks
	    	// that exact empty placeholder element, replace leaves the text unchanged.
	    	serializer.write(ci.getVrstaPlacanja(), writerStavke);
		} catch (Exception e) {
			throw new PmsRequestException("XML Error: " + e.getMessage(), e);
		}
	   
	    String xmlVpi = writerStavke.toString();	   
	    
	    return xmlCi.replace("<$VP$></$VP$>", xmlVpi);	   
	}

	/**
	 * Vrati true ili false ovisno o konekciji.
	 */
	@Override
	public boolean isConnected() {		
		return connected;
	}
	
	// UID upita: outlet + 3 + trenutno vrijeme u ms bez prve tri znamenke
	private static String createtInquiryUID(String outletId) {
										
		StringBuilder  uid = new StringBuilder(); 
					 
		uid.append(outletId);
		// The digit 3 marks an inquiry. A 13-digit millisecond clock leaves 10 digits after
		// substring(3), so the outlet code may have at most 7 characters to stay under 19.
		uid.append(3);
		uid.append( String.valueOf( Calendar.getInstance().getTimeInMillis() ).substring(3) );
		
		if ( uid.toString().length() >= 19 ) {
			throw new PmsRequestException ("Inquiry transaction Id too large " + uid.toString() );
		}
			
	    return uid.toString().substring(0);
	}
	
	// UID zatvaranja: outlet + godina + 0 + redni broj racuna
	private String createtCloseInvoiceUID(String outletId, Integer year, Integer posInvoiceId) {
		
		StringBuilder  uid = new StringBuilder(); 
		
		uid.append(outletId);
		uid.append(year);
		// The digit 0 marks a close, so closing the same invoice twice produces the same id.
		uid.append("0");
		uid.append(posInvoiceId);
		
		if ( uid.toString().length() >= 19 ) {
			throw new PmsRequestException ("Close invoice transaction Id too large " + uid.toString() );
		}
			
	    return uid.toString();
	}
	
	// UID ponovnog otvaranja: outlet + godina + 1 + redni broj racuna
	private String createtOpenInvoiceUID(String outletId, Integer year, Integer posInvoiceId) {
		
		StringBuilder  uid = new StringBuilder(); 
			
		uid.append(outletId);
		uid.append(year);
		// The digit 1 marks a reopen, so a reopen id never equals the close id for the same
		// invoice.
		uid.append("1");
		uid.append(posInvoiceId);
		
		if ( uid.toString().length() >= 19 ) {
			throw new PmsRequestException ("Open invoice transaction Id too large " + uid.toString() );
		}
		
		return uid.toString();
	}

	/**
	 * Both setters must run before connect and before any invoice call, since both services are
	 * dereferenced without null checks.
	 */
	public void setParametriKaseService(ParametriKaseService parametriKaseService) {
		this.parametriKaseService = parametriKaseService;
	}

	public void setArtikalCjenikaService(ArtikalCjenikaService arikalCjenikaService) {
		this.arikalCjenikaService = arikalCjenikaService;
	}	
}
