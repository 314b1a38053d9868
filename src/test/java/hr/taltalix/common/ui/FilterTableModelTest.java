/*
 * Tests FilterTableModel sorting, which reorders the view rows while the wrapped model keeps its
 * own order. It also covers the sort order for nulls and for values that are not Comparable.
 */
package hr.taltalix.common.ui;

import static org.junit.Assert.assertEquals;

import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.pos.ui.listpanel.DefaultListPanelModel;

import java.util.Arrays;

import javax.swing.table.TableModel;

import org.junit.Test;

public class FilterTableModelTest {

  @Test
  public void baseSortReordersViewOnly() {
    TableModel inner = new javax.swing.table.DefaultTableModel(new Object[][]{{3}, {null}, {1}}, new Object[]{"x"});
    FilterTableModel table = new FilterTableModel(inner);
    // Direction -1 on values 3, null, 1 gives the view order 3, 1, null. View row 1 maps back to
    // model row 2, and null goes last.
    table.sort(0, -1);
    assertEquals(3, table.getValueAt(0, 0));
    assertEquals(2, table.getRealRowIndex(1));
    assertEquals(null, table.getValueAt(2, 0));
  }
  @Test
  public void sortComparesByTextWhenEitherValueIsNotComparable() {
    Object tekst = new Object() {
      public String toString() {
        return "a";
      }
    };
    DynamicTableModel.ObjectToRow<Object[]> row = new DynamicTableModel.ObjectToRow<Object[]>() {
      public Object getValue(Object[] obj, int columnIndex) {
        return obj[columnIndex];
      }
    };
    Object[] prvi = {"b"};
    Object[] drugi = {tekst};
    DefaultListPanelModel<Object[]> model =
        new DefaultListPanelModel<Object[]>(new String[]{"x"}, Arrays.asList(prvi, drugi), row);
    ((FilterTableModel) model.getModel()).sort(0, 1);
    // "a" sorts before "b", so the row holding the anonymous object comes first.
    assertEquals(drugi, model.getValueAtRow(0));
  }
}
