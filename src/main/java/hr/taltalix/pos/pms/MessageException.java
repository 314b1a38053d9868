package hr.taltalix.pos.pms;

/**
 * Failure of a message exchange with a PMS client. Unchecked, so the clients throw it from
 * methods without a throws clause.
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }

    public MessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
