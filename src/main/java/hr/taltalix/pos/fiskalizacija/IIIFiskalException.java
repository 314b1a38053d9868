/*
 * Unchecked exception the client throws for connection, serialization and parsing failures,
 * optionally keeping the cause.
 */
package hr.taltalix.pos.fiskalizacija;

public class IIIFiskalException extends RuntimeException {
    public IIIFiskalException(String message, Throwable cause) {
        super(message, cause);
    }

    public IIIFiskalException(String message) {
        super(message);
    }
}
