package hr.taltalix.pos.pms.protel;

import hr.taltalix.pos.pms.MessageException;

import java.net.ConnectException;

import org.apache.http.ConnectionClosedException;

/**
 * Transport to the Protel PMS: sends one XML body to a function, with the outlet and transaction
 * id, and returns the reply text.
 */
public interface ProtelVanjskiSustavClient {

    void connect() throws ConnectException;

    String sendMessage(String xmlMsg, String outletId, String transactionId, String functionType)
            throws ConnectionClosedException, MessageException;

    boolean isConnected();

    void disconnect() throws ConnectException;
}
