package hr.taltalix.common.ui;

import static org.junit.Assert.assertEquals;

import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.pos.ui.listpanel.DefaultListPanelModel;

import java.util.Arrays;

import javax.swing.table.TableModel;

import org.junit.Test;

public class FilterTableModelTest {

  private static final DynamicTableModel.ObjectToRow<String[]> ROW = new DynamicTableModel.ObjectToRow<String[]>() {
    public Object getValue(String[] obj, int columnIndex) {
      return obj[columnIndex];
    }
  };

  private final String[] a = {"12", "Ana"};
  private final String[] b = {"7", null};
  private final String[] c = {"30", "Ivan"};

  @Test
  public void filterMatchesAnyColumnAndMapsRowsBackToObjects() {
    DefaultListPanelModel<String[]> model =
        new DefaultListPanelModel<String[]>(new String[]{"Račun", "Konobar"}, Arrays.asList(a, b, c), ROW);
    model.apply("an");
    assertEquals(2, model.getModel().getRowCount());
    assertEquals(c, model.getValueAtRow(1));
    model.apply("7");
    assertEquals(b, model.getValueAtRow(0));
    model.apply(null);
    assertEquals(3, model.getModel().getRowCount());
  }

  @Test
  public void sortOrdersRowsKeepsFilterAndPutsNullsLast() {
    DefaultListPanelModel<String[]> model =
        new DefaultListPanelModel<String[]>(new String[]{"Račun", "Konobar"}, Arrays.asList(a, b, c), ROW);
    FilterTableModel table = (FilterTableModel) model.getModel();
    table.sort(1, -1);
    assertEquals(Arrays.asList(c, a, b), Arrays.asList(model.getValueAtRow(0), model.getValueAtRow(1), model.getValueAtRow(2)));
    model.apply("3");
    table.sort(0, 1);
    assertEquals(1, table.getRowCount());
    assertEquals(c, model.getValueAtRow(0));
  }

  @Test
  public void baseSortReordersViewOnly() {
    TableModel inner = new javax.swing.table.DefaultTableModel(new Object[][]{{3}, {null}, {1}}, new Object[]{"x"});
    FilterTableModel table = new FilterTableModel(inner);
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
    assertEquals(drugi, model.getValueAtRow(0));
  }
}
