package hr.taltalix.pos.data;

/**
 * Greška servisa za podatke kase. Neprovjerena (unchecked), kao i Springov DataAccessException.
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
