/*
 * Sorts by header clicks: the table tracks column and direction itself and passes them to
 * FilterTableModel.sort, which reorders its list of row indexes.
 */
package hr.taltalix.common.ui.sortabletable;

import hr.taltalix.common.ui.FilterTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Tablica koja se slaže klikom na zaglavlje stupca: prvi klik uzlazno, ponovni klik na isti
 * stupac mijenja smjer.
 */
public class SortableJTable extends JTable {

  private int sortColumn = -1;
  private int sortOrder = 1;

  public SortableJTable(FilterTableModel model) {
    super(model);
    getTableHeader().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        int column = getTableHeader().columnAtPoint(e.getPoint());
        // columnAtPoint gives -1 outside any column, and the model check guards the cast in sort.
        if (column > -1 && getModel() instanceof FilterTableModel) {
          sort(convertColumnIndexToModel(column));
        }
      }
    });
  }

  private void sort(int column) {
    // Clicking column 2 twice gives order 1 and then -1; clicking a different column starts again
    // at ascending.
    sortOrder = column == sortColumn ? -sortOrder : 1;
    sortColumn = column;
    // Selection is cleared because, after sorting, view rows point to different model rows.
    clearSelection();
    ((FilterTableModel) getModel()).sort(sortColumn, sortOrder);
  }
}
