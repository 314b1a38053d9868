package hr.taltalix.common.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model tablice nad listom objekata; vrijednost ćelije daje ObjectToRow. Model radi na danoj
 * listi (ne kopira je) i prikazuje je tek nakon start().
 */
public class DynamicTableModel<T> extends AbstractTableModel {

  /**
   * Vrijednost stupca za objekt retka.
   */
  public interface ObjectToRow<T> {
    Object getValue(T obj, int columnIndex);
  }

  private final List<T> objects;
  private final String[] columnNames;
  private final ObjectToRow<T> objectToRow;
  private List<T> rows = new ArrayList<T>();
  private Comparator comparator;

  public DynamicTableModel(List<T> objects, String[] columnNames, ObjectToRow<T> objectToRow) {
    this.objects = objects;
    this.columnNames = columnNames;
    this.objectToRow = objectToRow;
  }

  /**
   * Počinje prikazivati objekte liste.
   */
  public void start() throws InterruptedException {
    rows = objects;
    fireTableDataChanged();
  }

  public void setComparator(Comparator comparator) {
    this.comparator = comparator;
  }

  /**
   * Slaže retke postavljenim komparatorom; bez komparatora ne radi ništa.
   */
  @SuppressWarnings("unchecked")
  public void sort() {
    if (null != comparator) {
      Collections.sort(rows, comparator);
    }
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public String getColumnName(int column) {
    return columnNames[column];
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    return objectToRow.getValue(rows.get(rowIndex), columnIndex);
  }
}
