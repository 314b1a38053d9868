package hr.taltalix.common.processor;

/**
 * Osnova procesora: posao radi doProcessorStuff, a pokreće ga finish.
 */
public abstract class AbstractProcessor {

  /**
   * Obavlja posao procesora.
   */
  public void finish() throws ProcessorException {
    doProcessorStuff();
  }

  protected abstract void doProcessorStuff() throws ProcessorException;

  /**
   * Provjera da je procesor spreman za posao; podklase je nadjačavaju i zovu iz doProcessorStuff.
   */
  protected void checkFinish() throws ProcessorException {
  }
}
