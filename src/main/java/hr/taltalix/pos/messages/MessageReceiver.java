package hr.taltalix.pos.messages;

/**
 * Prima poruke o tijeku posla.
 */
public interface MessageReceiver {

  void post(Message message);
}
