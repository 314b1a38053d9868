/*
 * Implements VanjskiSustavClient by posting each message as an XML body over HTTP to a configured
 * server and port, holding no connection between messages. sendMessage puts an XML declaration
 * before the message and wraps it in a UTF-8 text/xml entity. execute sends it through a fresh
 * DefaultHttpClient whose connect and read timeouts both come from the configured value. The
 * response body is read back line by line. connect and isConnected throw MessageException, and
 * disconnect does nothing.
 */
package hr.taltalix.pos.pms.opera.client;

import hr.taltalix.pos.pms.MessageException;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.opera.VanjskiSustavClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;

import org.apache.http.ConnectionClosedException;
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

class OperaHttpClient implements VanjskiSustavClient
{
    private static final String NO_SERVER = "Nema servera!";

    private String server;
    private int port;
    private Integer timeout;
	
	public OperaHttpClient(String server, int port, Integer connectTimeout) {
		this.server=server;
		this.port=port;
		this.timeout = connectTimeout;
	}

	@Override
	public void connect() throws ConnectException {
		throw new MessageException("Ne koristiti!");
	}

	@Override
	public String sendMessage(String message) throws ConnectionClosedException, MessageException {
		try {
			// The request URI is empty; the target host and port are supplied separately as an
			// HttpHost in execute.
			HttpPost httppost = new HttpPost( "" );
			
			StringBuilder sb = new StringBuilder();
			// The message is appended after the declaration exactly as given, so it must not carry
			// an XML declaration of its own.
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>").append(message);
			
			StringEntity e = new StringEntity(sb.toString(), "UTF-8");
			
			e.setContentType("text/xml; charset=UTF-8");
			e.setContentEncoding("UTF-8");
			
			httppost.setEntity( e );
			System.out.println("C>>S: "+ message);
			String response = execute( httppost, getHost(), getClient());
			 System.out.println( "C<<S: "+response );
			
			return response;
		} catch (Exception e) {
			throw new MessageException( e.getMessage(), e );
		}
	}

	@Override
	public boolean isConnected() {
		throw new MessageException("Ne koristiti!");
	}

	@Override
	public void disconnect() throws ConnectException {
		// No connection is held between messages, so there is nothing to close.
	}
	
	private String execute( HttpRequest request, HttpHost hostarg, DefaultHttpClient client ) throws IOException {
		
		HttpResponse response = null;
		try {
				response = client.execute( hostarg, request, new BasicHttpContext() );
		} catch (Exception e) {
			throw new PmsRequestException( "\nIII Opera Proxy service greška \n" + server + ":" + port + "<br/>" + e.getMessage() );
		}
		// The body is returned whatever the HTTP status code.
		HttpEntity entity = response.getEntity();
		return entityToString( entity );
	}
	

	public HttpHost getHost()
    {
        return new HttpHost( server, port, "http" );
    }

    /**
     * A new client is built for each message; the timeout is in milliseconds and is unboxed here,
     * so a null timeout fails.
     */
    public DefaultHttpClient getClient()
    {
        BasicHttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, this.timeout );
        HttpConnectionParams.setSoTimeout(httpParameters, this.timeout );

        return new DefaultHttpClient( httpParameters ); 
    }
    
    private String entityToString( HttpEntity entity ) throws IOException {
		StringBuilder sb = new StringBuilder();
		
		// The body is decoded with the platform default charset, and lines are joined without
		// separators, so "a\nb" comes back as "ab".
		InputStream instream = entity.getContent();
		BufferedReader reader = new BufferedReader( new InputStreamReader( instream ) );

		String line = null;
		while ( ( line = reader.readLine() ) != null )
        {
			sb.append(line);
        }

        // Closing the reader also closes the entity content stream.
        reader.close();

        return sb.toString();
	}


}
