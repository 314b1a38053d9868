/*
 * Unchecked exception for failed authorization; the no-argument form carries a fixed message.
 */
package hr.taltalix.pos;

public class AuthorizationException extends RuntimeException {

  public AuthorizationException() {
    super("Neuspješna autorizacija!");
  }

  public AuthorizationException(String message, Throwable cause) {
    super(message, cause);
  }
}
