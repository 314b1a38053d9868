/*
 * Checked exception the updater raises when the script folder is unset, a script address is
 * malformed, a script cannot be read, or a version step fails; the two-argument form keeps the
 * underlying cause.
 */
package hr.taltalix.updater;

/**
 * Greška pri nadogradnji baze.
 */
public class UpdateException extends Exception {

  public UpdateException(String message) {
    super(message);
  }

  public UpdateException(String message, Throwable cause) {
    super(message, cause);
  }
}
