/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so no method has to declare it.
 */
package hr.taltalix.pos.pms.opera;

public class PMSValidationException extends RuntimeException {
    public PMSValidationException() {
        super();
    }

    public PMSValidationException(Throwable cause) {
        super(cause);
    }

    public PMSValidationException(String message) {
        super(message);
    }

    public PMSValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
