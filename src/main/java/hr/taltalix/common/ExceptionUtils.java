package hr.taltalix.common;

/**
 * Pomoćne metode za iznimke.
 */
public final class ExceptionUtils {

  private ExceptionUtils() {
  }

  /**
   * Vraća neprovjeravanu iznimku za danu: RuntimeException se vraća kakva jest, a svaka druga se
   * omata, tako da se može napisati <code>throw ExceptionUtils.wrap(e)</code>.
   */
  public static RuntimeException wrap(Throwable t) {
    if (t instanceof RuntimeException) {
      return (RuntimeException) t;
    }
    return new RuntimeException(t.getMessage(), t);
  }
}
