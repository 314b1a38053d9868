package hr.taltalix.common.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Pogled na model tablice koji prikazuje samo retke propuštene filtrom (redak prolazi ako filtar
 * prihvati vrijednost bar jednog stupca) i koji se može složiti po stupcu.
 */
public class FilterTableModel extends AbstractTableModel implements TableModelListener {

  /**
   * Filtar vrijednosti ćelija.
   */
  public interface Filter {
    boolean accept(Object value);
  }

  private final TableModel model;
  private Filter filter;
  /** Indeksi redaka modela, redom kojim se prikazuju. */
  private List<Integer> rows = new ArrayList<Integer>();
  private int sortColumn = -1;
  private int sortOrder = 1;

  public FilterTableModel(TableModel model) {
    this.model = model;
    model.addTableModelListener(this);
    refresh();
  }

  /**
   * @param filter filtar redaka; null prikazuje sve retke
   */
  public void setFilter(Filter filter) {
    this.filter = filter;
    refresh();
    fireTableDataChanged();
  }

  /**
   * Slaže prikazane retke po vrijednostima stupca col: order 1 uzlazno, -1 silazno. Prazne
   * vrijednosti su uvijek na kraju.
   */
  public void sort(int col, int order) {
    this.sortColumn = col;
    this.sortOrder = order;
    refresh();
    fireTableDataChanged();
  }

  /** Indeks retka u modelu za redak prikaza. */
  public int getRealRowIndex(int viewRow) {
    return rows.get(viewRow);
  }

  public void tableChanged(TableModelEvent e) {
    refresh();
    fireTableDataChanged();
  }

  private void refresh() {
    List<Integer> accepted = new ArrayList<Integer>();
    for (int row = 0; row < model.getRowCount(); row++) {
      if (accept(row)) {
        accepted.add(row);
      }
    }
    if (sortColumn > -1) {
      Collections.sort(accepted, new Comparator<Integer>() {
        @SuppressWarnings({"rawtypes", "unchecked"})
        public int compare(Integer r1, Integer r2) {
          Object v1 = model.getValueAt(r1, sortColumn);
          Object v2 = model.getValueAt(r2, sortColumn);
          if (null == v1 || null == v2) {
            return null == v1 ? (null == v2 ? 0 : 1) : -1;
          } else if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2) * sortOrder;
          }
          return v1.toString().compareTo(v2.toString()) * sortOrder;
        }
      });
    }
    rows = accepted;
  }

  private boolean accept(int row) {
    if (null == filter) {
      return true;
    }
    for (int col = 0; col < model.getColumnCount(); col++) {
      if (filter.accept(model.getValueAt(row, col))) {
        return true;
      }
    }
    return false;
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  @Override
  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return model.getColumnClass(column);
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    return model.getValueAt(getRealRowIndex(rowIndex), columnIndex);
  }
}
