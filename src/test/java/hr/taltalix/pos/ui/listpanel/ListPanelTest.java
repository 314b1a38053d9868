/*
 * Stores three bills, each with one payment, through the Spring context. It then shows ListPanel
 * over four list models in a real frame and reads what the JTable holds. The models receive the
 * bills as read back by findById. The pick test compares the selected object by identity against
 * that same list. Filtering, sorting, picking and Escape go through SwingTestSupport's Robot, so
 * each frame is shown and waited for before any click, and disposed afterwards.
 */
package hr.taltalix.pos.ui.listpanel;

import static hr.taltalix.pos.ui.SwingTestSupport.click;
import static hr.taltalix.pos.ui.SwingTestSupport.find;
import static hr.taltalix.pos.ui.SwingTestSupport.key;
import static hr.taltalix.pos.ui.SwingTestSupport.onEdt;
import static hr.taltalix.pos.ui.SwingTestSupport.type;
import static hr.taltalix.pos.ui.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.NaplataRacunaService;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.VrstaNaplateService;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ListPanelTest {

    private static ClassPathXmlApplicationContext context;
    private static RacunService racunService;
    private static NaplataRacunaService naplataRacunaService;
    private static VrstaNaplateService vrstaNaplateService;
    private static Cjenik cjenik;
    /** Three stored bills, read back through the service; each is reversed by the next one. */
    private static List<Racun> racuni = new ArrayList<Racun>();

    @BeforeClass
    public static void storeBills() throws Exception {
        context = PosContextTestSupport.newContext();
        racunService = context.getBean(RacunService.class);
        naplataRacunaService = context.getBean(NaplataRacunaService.class);
        vrstaNaplateService = context.getBean(VrstaNaplateService.class);
        cjenik = new Cjenik("01", "Osnovni");
        context.getBean(CjenikService.class).save(cjenik);
        VrstaNaplate gotovina = vrstaNaplate("G", "Gotovina");
        VrstaNaplate kartica = vrstaNaplate("K", "Kartica");

        // Only bill a has a JIR, shown as Da. Bill b's table number -1 shows as an empty cell.
        Racun a = racun(7, 9, 4, "12.50", "ana", "JIR-1", gotovina);
        Racun b = racun(8, 10, -1, "3.00", "ivo", null, kartica);
        Racun c = racun(12, 11, 2, "100.00", "maja", null, kartica);
        // Storno links can be set only once all three bills have ids. The links form a ring: a to
        // b, b to c, c back to a. The Storno columns show this as order numbers 8, 12 and 7.
        a.setStornoId(b.getId());
        b.setStornoId(c.getId());
        c.setStornoId(a.getId());
        // Each bill is saved again with its link, then read back, so the models get the stored
        // state.
        for (Racun r : Arrays.asList(a, b, c)) {
            racunService.save(r);
            racuni.add(racunService.findById(r.getId()));
        }
    }

    @AfterClass
    public static void closeContext() {
        context.close();
    }

    private static VrstaNaplate vrstaNaplate(String sifra, String naziv) {
        VrstaNaplate vrstaNaplate = new VrstaNaplate(sifra, naziv, 1);
        vrstaNaplateService.saveVrstaNaplate(cjenik, vrstaNaplate);
        return vrstaNaplate;
    }

    private static Racun racun(int narudzba, int brojRacuna, int stol, String total, String konobar, String jir, VrstaNaplate vrstaNaplate) {
        Racun racun = new Racun();
        racun.setRedniBrojNarudzbe(narudzba);
        racun.setRedniBrojRacuna(brojRacuna);
        racun.setStol(stol);
        racun.setTotal(new BigDecimal(total));
        racun.setUnosKorisnik(konobar);
        racun.setJir(jir);
        // Saved first so the payment can take the bill's id.
        racunService.save(racun);

        NaplataRacuna naplata = new NaplataRacuna();
        naplata.setRacunId(racun.getId());
        // A payment refers to the price list's entry for the payment kind rather than to the kind
        // itself, and its amount equals the bill's total.
        naplata.setCjenikVrstaNaplateId(vrstaNaplateService.findCjenikVrstaNaplate(cjenik, vrstaNaplate).getId());
        naplata.setTotal(racun.getTotal());
        naplataRacunaService.save(naplata);
        return racun;
    }

    @Test
    public void eachModelShowsItsColumnsAndRows() throws Exception {
        // Amounts print with a decimal comma, and each Storno column shows the order number of the
        // bill that row points to.
        assertShows(new ListPanelModelNaplaceniRacuniImpl(naplataRacunaService, racuni),
                "Račun|Fisk.|Stol|Iznos|Naplata", "9|Da|4|12,50|Gotovina", "10|Ne||3,00|Kartica", "11|Ne|2|100,00|Kartica");
        assertShows(new ListPanelModelNarudzbeImpl(racuni),
                "Nar.|Stol|Otvorio|Iznos", "7|4|ana|12,50", "8||ivo|3,00", "12|2|maja|100,00");
        assertShows(new ListPanelModelPonisteniRacuniImpl(racunService, racuni),
                "Nar.|Stol|Iznos|Storno", "7|4|12,50|8", "8||3,00|12", "12|2|100,00|7");
        assertShows(new ListPanelModelStorniraniRacuniImpl(racunService, racuni),
                "Račun|Fisk.|Stol|Iznos|Storno", "9|Da|4|12,50|8", "10|Ne||3,00|12", "11|Ne|2|100,00|7");
    }

    @Test
    public void filterSortPickAndEsc() throws Exception {
        final List<SelectObjectEvent> selected = new ArrayList<SelectObjectEvent>();
        final List<SelectObjectEvent> cancelled = new ArrayList<SelectObjectEvent>();
        final JFrame frame = show(new ListPanelModelNaplaceniRacuniImpl(naplataRacunaService, racuni));
        final ListPanel<?> panel = (ListPanel<?>) frame.getContentPane().getComponent(0);
        panel.addSelectObjectListener(new SelectObjectListener() {
            public void onObjectSelected(SelectObjectEvent event) {
                selected.add(event);
            }

            public void onSelectCancelled(SelectObjectEvent event) {
                cancelled.add(event);
            }
        });
        final JTable table = find(frame, JTable.class, null);

        click(find(frame, JTextField.class, null));
        // The filter matches Kartica from lower-case input, leaving bills 10 and 11.
        type("kart");
        waitFor(() -> rows(table).size() == 2);
        assertEquals(Arrays.asList("10|Ne||3,00|Kartica", "11|Ne|2|100,00|Kartica"), onEdt(() -> rows(table)));

        // Sorting by the table column puts 11 (table 2) before 10 (empty table). The bill-number
        // column then sorts upward, and a second click reverses it.
        clickHeader(table, 2);
        assertEquals(Arrays.asList("11", "10"), onEdt(() -> column(table, 0)));
        clickHeader(table, 0);
        assertEquals(Arrays.asList("10", "11"), onEdt(() -> column(table, 0)));
        clickHeader(table, 0);
        assertEquals(Arrays.asList("11", "10"), onEdt(() -> column(table, 0)));

        // After sorting, row 1 is bill 10, which is racuni.get(1). The pick maps the sorted,
        // filtered row back to its model object, and a single click commits it.
        click(table, onEdt(() -> table.getCellRect(1, 0, true)));
        assertEquals(1, selected.size());
        assertSame(racuni.get(1), selected.get(0).getSelectedObject());
        assertEquals(SelectObjectEvent.Type.COMITTED, selected.get(0).getSelectType());

        // Escape cancels the pick without an object.
        key(KeyEvent.VK_ESCAPE);
        onEdt(() -> {
            frame.dispose();
            return null;
        });
        assertEquals(1, cancelled.size());
        assertNull(cancelled.get(0).getSelectedObject());
        assertEquals(SelectObjectEvent.Type.CANCELLED, cancelled.get(0).getSelectType());
    }

    @Test
    public void keysInAnotherWindowStayThere() throws Exception {
        final JFrame frame = show(new ListPanelModelNaplaceniRacuniImpl(naplataRacunaService, racuni));
        final JTextField filter = find(frame, JTextField.class, null);
        final List<SelectObjectEvent> cancelled = new ArrayList<SelectObjectEvent>();
        ((ListPanel<?>) frame.getContentPane().getComponent(0)).addSelectObjectListener(new SelectObjectListener() {
            public void onObjectSelected(SelectObjectEvent event) {
            }

            public void onSelectCancelled(SelectObjectEvent event) {
                cancelled.add(event);
            }
        });
        // A second frame placed beside the 600-wide panel frame, so the clicks land on it and
        // keyboard focus leaves the panel's window.
        final JFrame other = onEdt(() -> {
            JFrame f = new JFrame("Drugi");
            f.getContentPane().add(new JTable(3, 1));
            f.setBounds(650, 0, 200, 200);
            f.setVisible(true);
            return f;
        });
        try {
            final JTable table = find(other, JTable.class, null);
            waitFor(() -> other.isShowing());
            click(table, onEdt(() -> table.getCellRect(0, 0, true)));
            // Keys typed in the other window must neither reach the filter nor cancel the panel.
            type("m");
            key(KeyEvent.VK_ESCAPE);
            assertEquals("", onEdt(() -> filter.getText()));
            assertEquals(0, cancelled.size());
        } finally {
            // Both frames are disposed even when an assertion fails.
            onEdt(() -> {
                other.dispose();
                frame.dispose();
                return null;
            });
        }
    }

    private void clickHeader(final JTable table, final int column) throws Exception {
        // Clicks the middle of the column's header cell, which sorts by that column.
        click(table.getTableHeader(), onEdt(() -> table.getTableHeader().getHeaderRect(column)));
    }

    private static void assertShows(ListPanelModel<Racun> model, String columns, String... rows) throws Exception {
        JFrame frame = show(model);
        JTable table = find(frame, JTable.class, null);
        try {
            // Column names are joined with | so a whole header compares as one string.
            assertEquals(columns, onEdt(() -> {
                List<String> names = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    names.add(table.getColumnName(c));
                }
                return String.join("|", names);
            }));
            assertEquals(Arrays.asList(rows), onEdt(() -> rows(table)));
        } finally {
            onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    /**
     * Waits until the frame shows, since Robot clicks need its location on screen.
     */
    private static JFrame show(final ListPanelModel<Racun> model) throws Exception {
        final JFrame frame = onEdt(() -> {
            JFrame f = new JFrame("Računi");
            f.getContentPane().add(new ListPanel<Racun>(model));
            f.setSize(600, 400);
            f.setVisible(true);
            return f;
        });
        waitFor(() -> frame.isShowing());
        return frame;
    }

    private static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<String>();
        for (int r = 0; r < table.getRowCount(); r++) {
            List<String> cells = new ArrayList<String>();
            for (int c = 0; c < table.getColumnCount(); c++) {
                Object value = table.getValueAt(r, c);
                // A null cell becomes an empty string, which is why the expected rows have an
                // empty table column between the two bars.
                cells.add(null == value ? "" : value.toString());
            }
            rows.add(String.join("|", cells));
        }
        return rows;
    }

    private static List<String> column(JTable table, int column) {
        List<String> values = new ArrayList<String>();
        for (int r = 0; r < table.getRowCount(); r++) {
            // String.valueOf would turn a null cell into the text null here, unlike rows().
            values.add(String.valueOf(table.getValueAt(r, column)));
        }
        return values;
    }
}
