/*
 * Unchecked error of a processor run, carrying a message and, optionally, the underlying cause.
 */
package hr.taltalix.common.processor;

/**
 * Greška u radu procesora (neprovjeravana).
 */
public class ProcessorException extends RuntimeException {

  public ProcessorException(String message) {
    super(message);
  }

  public ProcessorException(String message, Throwable cause) {
    super(message, cause);
  }
}
