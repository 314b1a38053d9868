/*
 * Unchecked exception with the same four RuntimeException constructors, so it can be thrown
 * without any throws clause.
 */
package hr.taltalix.pos.pms.opera;

public class SubtotalException extends RuntimeException {
    public SubtotalException() {
        super();
    }

    public SubtotalException(Throwable cause) {
        super(cause);
    }

    public SubtotalException(String message) {
        super(message);
    }

    public SubtotalException(String message, Throwable cause) {
        super(message, cause);
    }
}
