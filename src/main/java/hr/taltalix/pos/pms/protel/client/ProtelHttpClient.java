/*
 * Sends XML messages to a hotel system as HTTP POST requests and returns the reply body as text.
 * sendMessage puts the Outlet and Transaction headers on the request, uses functionType as a
 * relative URI and passes it to execute. execute runs the request against a host and client that
 * are built fresh for each call from the constructor's server, port and timeout. No connection
 * state is kept between calls, and connect, isConnected and disconnect always throw
 * MessageException instead.
 */
package hr.taltalix.pos.pms.protel.client;

import hr.taltalix.pos.pms.MessageException;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.protel.ProtelVanjskiSustavClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ConnectException;
import java.net.URI;

import org.apache.http.ConnectionClosedException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

class ProtelHttpClient implements ProtelVanjskiSustavClient{

	private static final String NO_SERVER = "Nema servera!";	

	private String server;
	private int port;	
	private Integer timeout;
	
	/**
	 * The timeout is later unboxed as milliseconds in getClient, so it must not be null.
	 */
	public ProtelHttpClient(String _server, int _port, Integer _timeout) {
		
		server  = _server;
		port 	= _port;
		timeout = _timeout;				
	}
	
	@Deprecated
	@Override
	public void connect() throws ConnectException {
		throw new MessageException("Ne koristiti!");
	}

	@Override
	public String sendMessage(String xmlMsg, String outletId, String transactionId, String functionType)
			throws ConnectionClosedException, MessageException {
		
		try {
			// functionType becomes a relative URI such as FindReservationByName; the host is
			// supplied separately in execute. Any exception, including a malformed functionType,
			// ends up as MessageException.
			HttpPost httppost = new HttpPost("");
			httppost.setHeader("Outlet", outletId);
			httppost.setHeader("Transaction", transactionId);
			httppost.setURI(new URI(functionType));

			StringEntity reqEntity;
			// The body is encoded as ISO-8859-1, and the Content-Type header declares the same
			// charset.
			reqEntity = new StringEntity(xmlMsg, "ISO-8859-1");
			reqEntity.setContentType("text/xml; charset=ISO-8859-1");
			reqEntity.setContentEncoding("ISO-8859-1");
			
			httppost.setEntity(reqEntity);
			
			System.out.println("C>>S: Header( Outlet " + outletId + ", Transaction " + transactionId + ") function: " + functionType);
			System.out.println(xmlMsg);
						
			String posResponse = execute(httppost, getHost(), getClient());
			System.out.println("C<<S: " + posResponse);
			return posResponse;
		} catch (Exception e) {
			throw new MessageException(e.getMessage(), e);
		}
	}

	@Override
	public boolean isConnected() {	
		throw new MessageException("Ne koristiti!");
	}

	@Override
	public void disconnect() throws ConnectException {
		throw new MessageException("Ne koristiti!");
	}
	
    private String execute(HttpRequest httppost, HttpHost target, DefaultHttpClient httpclient) throws IOException {
        
    	HttpResponse response;
    	try {
			response = httpclient.execute(target, httppost, new BasicHttpContext());
		} catch (Exception e) {
			// Any failure to execute is reported with the target server:port appended to the
			// underlying message.
			throw new PmsRequestException("\nIII Protel gre\u0161ka \n" + server + ":" + port + "<br/>" + e.getMessage());
		}	
		
		HttpEntity entity = response.getEntity();
		
		String contentLength = "";
		String success = "";
		for (Header h : response.getAllHeaders()) {
			// Header names are case-insensitive in HTTP, so "Content-Length" matches as well.
			if( h.getName().equalsIgnoreCase("Content-length")) {
				contentLength = h.getValue();
			}
						
			// Unlike Content-length, the Success header name is matched case-sensitively.
			if( h.getName().equals("Success")) {
				success = h.getValue();
			}
		}
			
		// A reply with no Content-length header and Success: 0 yields the literal "OK!" without
		// reading the body; for example, Success: 1 or a present Content-length reads the body.
		// sendInvoice then treats "OK!" as success.
		if( contentLength.equals("") && success.equals("0")) {
			return "OK!";
		} else {
			return entityToString(entity);
		}		
    }
    
    // Dobavlja se host, klijent i metoda transfera preko HTTPClient-a
    public HttpHost getHost() {
        return new HttpHost(server, port, "http");
    }
    
    public DefaultHttpClient getClient() {
		BasicHttpParams params = new BasicHttpParams();
		// The same value is used for both connect and read timeouts, e.g. 5000 ms.
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);		
		return new DefaultHttpClient(params);
    }
    
    private String entityToString(HttpEntity entity) throws IOException {
		StringBuilder sb = new StringBuilder();
	
		InputStream instream = entity.getContent();
		// No charset is given, so the body is decoded with the platform default charset. It is
		// read in 4096-char chunks until read returns -1.
		Reader r = new InputStreamReader(instream);
		int ch;
		char buff[] = new char[0x1000];
		while ((ch = r.read(buff)) >= 0) {
		    sb.append(buff, 0, ch);
		}       
        return sb.toString();
    }
}
