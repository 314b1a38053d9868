/*
 * Talks to the PMS over a plain TCP socket. connect opens the socket to the configured server and
 * port and wraps it, together with the timeout, in a MessageHandler that carries out each
 * exchange. sendMessage refuses with ConnectionClosedException until connect has succeeded, and
 * again once disconnect has closed the socket.
 */
package hr.taltalix.pos.pms.opera.client;

import hr.taltalix.pos.pms.MessageException;
import hr.taltalix.pos.pms.opera.VanjskiSustavClient;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;

import org.apache.http.ConnectionClosedException;

class OperaSocketClient implements VanjskiSustavClient {
	
	private String server;
	private int port;
	private Socket serverSocket;
	private MessageHandler serverCommunication;
	private Integer timeout;
	
	public OperaSocketClient(String server, int port, Integer timeout) {
		this.server = server;
		this.port = port;
		this.timeout = timeout;
	}

	@Override
	public void connect() throws ConnectException {
		System.out.println("Connecting to: " + server + ":" + port);
		try {
			serverSocket = new Socket(server, port);
			serverCommunication = new MessageHandler(serverSocket, timeout);
		} catch (Exception e) {
			// Any failure here, such as an unknown host or a refused connection, is rethrown as
			// ConnectException carrying only the original message.
			throw new ConnectException(e.getMessage());
		}
	}
	
	@Override
	public String sendMessage(String message) throws ConnectionClosedException, MessageException {
		if(!isConnected()){
			throw new ConnectionClosedException("Potrebno se spojiti na servis da se šalju poruke!");
		}
		return serverCommunication.sendMessage(message);	
	}
	
	@Override
	public boolean isConnected() {
		if(null == serverSocket) return false;
		// Socket.isConnected stays true once a connection was made, even after close(), so a
		// closed socket is checked for as well.
		return serverSocket.isConnected() && !serverSocket.isClosed();
	}

	@Override
	public void disconnect() throws ConnectException {
		try {
			serverSocket.close();
		} catch (IOException e) {
			throw new ConnectException("Greška kod zatvaranja socketa: " + e.getMessage());
		}
	}

}
