/*
 * Carries one line of progress text to a MessageReceiver, fixed at construction.
 */
package hr.taltalix.pos.messages;

/**
 * Poruka o tijeku posla.
 */
public class Message {

  private final String text;

  public Message(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
