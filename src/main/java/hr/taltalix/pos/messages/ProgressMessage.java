/*
 * Adds a position between two bounds to the progress text.
 */
package hr.taltalix.pos.messages;

/**
 * Poruka s napretkom: vrijednost između min i max.
 */
public class ProgressMessage extends Message {

  private final int min;
  private final int max;
  private final int value;

  /**
   * Nothing checks that min ≤ value ≤ max; for example, min 0, max 200 and value 50 mark a quarter
   * of the way.
   */
  public ProgressMessage(String text, int min, int max, int value) {
    super(text);
    this.min = min;
    this.max = max;
    this.value = value;
  }

  public int getMin() {
    return min;
  }

  public int getMax() {
    return max;
  }

  public int getValue() {
    return value;
  }
}
