package hr.taltalix.pos.ui.listpanel;

import java.util.EventListener;

/**
 * Listener of object selection in a {@link ListPanel}.
 */
public interface SelectObjectListener extends EventListener {

	/**
	 * An object was picked.
	 */
	void onObjectSelected(SelectObjectEvent event);

	/**
	 * The selection was cancelled; the event carries no object.
	 */
	void onSelectCancelled(SelectObjectEvent event);
}
