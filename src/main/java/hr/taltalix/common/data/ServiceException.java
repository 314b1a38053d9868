package hr.taltalix.common.data;

/**
 * Greška servisa za podatke (neprovjeravana).
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
