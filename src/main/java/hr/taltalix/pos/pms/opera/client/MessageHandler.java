/*
 * Sends a text message over an open socket, framed between STX (2) and ETX (3) bytes, and returns
 * the reply read up to the next ETX. The constructor sets the socket read timeout and wraps the
 * socket streams. sendMessage logs the message and goes through workMode. Writes use UTF-8, while
 * reads go through an InputStreamReader using the platform default charset, one char at a time.
 */
package hr.taltalix.pos.pms.opera.client;

import hr.taltalix.pos.pms.MessageException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

import org.apache.http.ConnectionClosedException;

public class MessageHandler
{
    private final static int STX = 2;
    private final static int ETX = 3;
    private final BufferedReader input;
    private final PrintStream output;

    /**
     * The timeout is set before any read, so a blocked read ends in SocketTimeoutException, which
     * is rethrown as MessageException; a null connectTimeout fails on unboxing.
     */
    MessageHandler(Socket socket,Integer connectTimeout) throws IOException {
    		socket.setSoTimeout( connectTimeout );
            input= new BufferedReader(new InputStreamReader(socket.getInputStream()));
            output= new PrintStream( socket.getOutputStream() );
	}

	public String sendMessage( String message ) throws ConnectionClosedException, MessageException {

        System.out.println("C>>S: "+ message);

		return workMode(message);
    }

    private String workMode(String message) throws ConnectionClosedException, MessageException {

        // message is framed between STX and ETX
         try {
			// PrintStream reports stream failures through checkError rather than by throwing, so
			// this catch mainly covers the declared IOException of getBytes and write(byte[]).
			output.write(STX);
        	 output.write( message.getBytes( "UTF-8" ) );
			output.write(ETX);
		} catch (IOException e) {
			 throw new MessageException( "IOException " + e.getMessage(), e );
		}

        StringBuffer buffer =  new StringBuffer( );

        try {

            boolean isEnd = true;
            StringBuilder sb = new StringBuilder();
            while (isEnd) {

                // Example: the reply bytes 02 'O' 'K' 03 return "OK"; an STX anywhere is skipped,
                // and end of stream returns what was collected so far.
                int read = input.read();
                char c = (char) read;
                if (String.valueOf(c).equals("\003")) {
                    break;
                }
                else if(String.valueOf(c).equals("\002"))
                {
                    continue;
                }
                else if (read > -1) {
                    sb.append(String.valueOf(c));
                 } else {
                    break;
                }
            }
            System.out.println("S>>C: "+ sb.toString() );
            return sb.toString();

        } catch (IOException e) {
            throw new MessageException( "IOException " + e.getMessage(), e );
        } catch (Exception e) {
            throw new MessageException( " Exception " + e.getMessage(), e );
        }
    }

    /**
     * Line-based variant: it sends the message as one line, then joins the lines received until
     * one that isEndOfMessage accepts. It returns the joined lines, or the end line itself when
     * nothing came before it. End of stream without an end line throws.
     */
    private String testMode(String message) throws ConnectionClosedException, MessageException {
		output.println( message );
		output.flush();
		String line = "";

		StringBuffer buffer =  new StringBuffer( );

		try {
			while( ( line = input.readLine() ) != null )
			{
				if( isEndOfMessage( line ) )
				{
				   if( buffer.toString().equals( "" ))
                   {
                       System.out.println("S>>C: "+ buffer.toString());
					   return  line;
                   }
			       else
			       {
				           System.out.println("S>>C: "+ buffer.toString() );
					        return buffer.toString();
			       }
				}

				buffer.append( line );
			}
		} catch (IOException e) {
			throw new MessageException( "IOException " + e.getMessage(), e );
		}

		throw new MessageException( "Test mode message not sent!" );
	}

	/**
	 * A line counts as the end of a reply if it starts a LinkAlive or PostAnswer element or
	 * contains a closing PostList tag.
	 */
	private boolean isEndOfMessage(String line) {

		if (line.startsWith("<LinkAlive") || line.startsWith("<PostAnswer")
				|| line.contains("</PostList>"))
			return true;

		return false;

	}
}
