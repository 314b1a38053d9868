/*
 * Supplies a filterable, sortable table model over its own copy of the given objects. The copied
 * list is shared with a started DynamicTableModel wrapped in a FilterTableModel. Sorting reorders
 * that list in place, apply installs or clears a substring filter, and view rows map back to list
 * indexes.
 */
package hr.taltalix.pos.ui.listpanel;

import hr.taltalix.common.ExceptionUtils;
import hr.taltalix.common.ui.FilterTableModel;
import hr.taltalix.common.ui.table.DynamicTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;

public class DefaultListPanelModel<T> implements ListPanelModel<T> {

	protected FilterTableModel filteredModel;
	protected DynamicTableModel.ObjectToRow objectToRow;
	/**
	 * Read by the DynamicTableModel and reordered by sort, so its current order is what
	 * getValueAtRow indexes into.
	 */
	protected List<T> objects = new ArrayList<T>();

	public DefaultListPanelModel(String[] columnNames, Collection<T> objects, DynamicTableModel.ObjectToRow<T> objectToRow) {
		super();

		this.objects.clear();
		this.objects.addAll(objects);

		this.objectToRow = objectToRow;
        
        initilaize(new DynamicTableModel<T>(this.objects, columnNames, objectToRow));
	}
	
	protected <T> void initilaize(final DynamicTableModel<T> model) {
		// Start table model .
		try {
			model.start();
        } catch (InterruptedException e) {
        	throw ExceptionUtils.wrap(e);
        }
		
		// Decorate with filter.
		this.filteredModel = new FilterTableModel(model) {

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void sort(final int col, final int order) {
				// Nulls go last in both directions because those branches ignore order. Other
				// values use compareTo when both are Comparable, otherwise their toString. Order
				// scales the result: with order -1, a compareTo of 3 becomes -3.
				Comparator groupTableComparator = new Comparator<T>() {

					@Override
					public int compare(T o1, T o2) {
						Object v1 = objectToRow.getValue(o1, col);
						Object v2 = objectToRow.getValue(o2, col);

						if (null == v1 && null == v2) {
							return 0;
						} else if (null == v1) {
							return 1;
						} else if (null == v2) {
							return -1;
						} else if (v1 instanceof Comparable && v2 instanceof Comparable) {
							Comparable c1 = (Comparable) v1;
							
							return c1.compareTo(v2) * order;
						} else {
							return v1.toString().compareTo(v2.toString()) * order;
						}
					}
				};
				
				// The list is sorted before model.sort and the change event, so both see the new
				// order.
				model.setComparator(groupTableComparator);
				Collections.sort(objects, groupTableComparator);
				model.sort();
				model.fireTableDataChanged();
			}
		};
	}

	@Override
	public void apply(String filter) {
		if(filter == null) {
			this.filteredModel.setFilter(null);
		} else {
			this.filteredModel.setFilter(new SubstringFilter(filter));
		}
	}

	@Override
	public TableModel getModel() {
		return this.filteredModel;
	}

	@Override
	public T getValueAtRow(int row) {
		// A filtered view row can differ from the list index; for example, view row 0 may be list
		// index 4.
		int realRowIndex = this.filteredModel.getRealRowIndex(row);
		return this.objects.get(realRowIndex);
	}

	private class SubstringFilter implements FilterTableModel.Filter {

		String filter;
		
		public SubstringFilter(String filter) {
			super();
			
			this.filter = filter;
		}

		@Override
		public boolean accept(Object value) {
			// Match ignores case and may fall anywhere in the text, so filter "ab" accepts "CAB".
			// Null values never match, and an empty filter accepts every non-null value.
			if(null == value)
				return false;
			
			// Ignore case.
			return value.toString().toUpperCase().indexOf(this.filter.toUpperCase()) >= 0;
		}
	}
}
