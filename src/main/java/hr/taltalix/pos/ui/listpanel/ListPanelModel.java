package hr.taltalix.pos.ui.listpanel;

import javax.swing.table.TableModel;

/**
 * Model of a {@link ListPanel}: the table model shown, the text filter applied to it and the
 * object behind a shown row.
 */
public interface ListPanelModel<T> {

	/**
	 * Apply a text filter to the rows; <code>null</code> removes filtering.
	 */
	void apply(String filter);

	/**
	 * Table model shown by the panel.
	 */
	TableModel getModel();

	/**
	 * Object shown in the given (filtered, sorted) row.
	 */
	T getValueAtRow(int row);
}
