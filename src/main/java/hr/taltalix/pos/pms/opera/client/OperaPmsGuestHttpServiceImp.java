/*
 * Connects a POS till, given as a Kasa, to Opera through an HTTP client built from that Kasa's
 * OPERA parameters SERVER2, PORT2 and TIMEOUT. The client is created on the first connect and kept
 * in the inherited client field, while connected is recomputed by isConnectionValid on every call.
 * Closed connections and non-numeric numbers are rethrown as PmsRequestException.
 */
package hr.taltalix.pos.pms.opera.client;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ParametarKase;
import hr.taltalix.pos.data.ParametarKaseKeyType;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.opera.VanjskiSustavClient;

import org.apache.http.ConnectionClosedException;

public class OperaPmsGuestHttpServiceImp extends OperaPmsHttpServiceImp 
{
	@Override
	public boolean connect(Kasa kasa) throws PmsRequestException {
		try {
			// The client is built only once, so parameter changes made after the first connect are
			// not picked up.
			if (null == client) {
				client = createOperaHttpClient(kasa);
			}
			connected = isConnectionValid();
		} catch (ConnectionClosedException e) {
			throw new PmsRequestException("Zatvorena konekcija: "
					+ e.getMessage(), e);
		} catch( NumberFormatException nfe )
        {
            throw new PmsRequestException( "Nije se moguće spojiti na server: PORT nije broj " + nfe.getMessage(), nfe );
        }

		return connected;
	}
	
	private VanjskiSustavClient createOperaHttpClient(Kasa kasa) throws NumberFormatException {
		ParametarKase parPort = parametriKaseService.findByKasaTypeAndKey(kasa, ParametarKaseType.OPERA,ParametarKaseKeyType.PORT2 );
        ParametarKase parServer = parametriKaseService.findByKasaTypeAndKey( kasa, ParametarKaseType.OPERA, ParametarKaseKeyType.SERVER2 );
        ParametarKase parTimeout = parametriKaseService.findByKasaTypeAndKey( kasa, ParametarKaseType.OPERA, ParametarKaseKeyType.TIMEOUT );
        
        Integer timeout;

        // An empty TIMEOUT means 50000 ms; a null value is not equal to "" and makes
        // Integer.valueOf throw NumberFormatException.
        if( "".equals( parTimeout.getValue() ) )
        	timeout = new Integer( 50 * 1000);  //default TIMEOUT 50 secs 
        else
        	timeout = Integer.valueOf( parTimeout.getValue() );
        
        System.out.println( "Work mode: " + parServer.getValue() + " " + parPort.getValue() + " " + timeout);
        
        return new OperaHttpClient( parServer.getValue(), Integer.valueOf( parPort.getValue() ) , timeout);
	}
    

}
