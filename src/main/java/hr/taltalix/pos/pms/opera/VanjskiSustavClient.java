package hr.taltalix.pos.pms.opera;

import hr.taltalix.pos.pms.MessageException;

import java.net.ConnectException;

import org.apache.http.ConnectionClosedException;

/**
 * Transport to the Opera PMS: sends one XML message and returns the reply text.
 */
public interface VanjskiSustavClient {

    void connect() throws ConnectException;

    String sendMessage(String message) throws ConnectionClosedException, MessageException;

    boolean isConnected();

    void disconnect() throws ConnectException;
}
