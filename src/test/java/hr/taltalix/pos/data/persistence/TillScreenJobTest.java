/*
 * Exercises KasaService and OrdermanService against a Spring context from PosContextTestSupport,
 * covering menu layers and their items, keyboard keys, text entries, item groups, scancode
 * actions, and article groups with their price-list links. One till is saved in setUp and shared
 * through static fields, so every lookup is scoped to that till. Rows one test leaves behind stay
 * visible to the others. The layer, item-group, scancode and article-group checks delete their own
 * rows before returning. Keyboard items and the note and message texts are not removed.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalKeyboardItem;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.FunkcijaKeyboardItem;
import hr.taltalix.pos.data.GrupaStavaka;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.KeyboardItem;
import hr.taltalix.pos.data.Komentar;
import hr.taltalix.pos.data.MenuArtikal;
import hr.taltalix.pos.data.MenuFunkcija;
import hr.taltalix.pos.data.MenuItem;
import hr.taltalix.pos.data.MenuSloj;
import hr.taltalix.pos.data.Napomena;
import hr.taltalix.pos.data.OmanGrupaArtikalaVeza;
import hr.taltalix.pos.data.OmanGrupaArtikla;
import hr.taltalix.pos.data.OrdermanService;
import hr.taltalix.pos.data.Poruka;
import hr.taltalix.pos.data.ScancodeAkcija;
import hr.taltalix.pos.data.ScancodeTip;
import hr.taltalix.pos.data.Tekst;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P7: podaci ekrana kase: slojevi menija i stavke, tipke, tekstovi, grupe stavaka, scancode akcije i
 * Orderman grupe.
 */
public class TillScreenJobTest {

    /**
     * Created once before all tests and closed once after them, so every test shares the same
     * database.
     */
    private static ClassPathXmlApplicationContext context;
    private static KasaService kasaService;
    /**
     * The single till all test data hangs off; save in setUp gives it the id that setKasaId calls
     * below read.
     */
    private static Kasa kasa;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        kasaService = context.getBean(KasaService.class);
        // The till must be saved before any test runs, because layers, keys, texts and groups all
        // need its id.
        kasa = new Kasa();
        kasa.setSifra("E1");
        kasaService.save(kasa);
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    /**
     * Builds a layer with fixed size and font arguments, the given name, order and type, and
     * persists it for the shared till. The redosljed value is what findSlojevi sorts by, as the
     * first test checks.
     */
    private static MenuSloj sloj(String naziv, int redosljed, int tip) {
        MenuSloj sloj = new MenuSloj(naziv, 4, 4, redosljed, 10f, false);
        sloj.setKasaId(kasa.getId());
        sloj.setTip(tip);
        // Callers keep the object returned by save; its id is compared in lookups and used to link
        // menu items.
        return kasaService.save(kasa, sloj);
    }

    @Test
    public void slojeviMenijaIStavke() {
        // Layers are created out of order (orders 2, 1, 0, 3), so the name list below proves
        // sorting by order rather than insertion.
        MenuSloj pica = sloj("Pića", 2, MenuSloj.REGULAR);
        MenuSloj hrana = sloj("Hrana", 1, MenuSloj.REGULAR);
        MenuSloj stalni = sloj("Stalni", 0, MenuSloj.STALNI_VELIKI);
        MenuSloj mali = sloj("Mali", 3, MenuSloj.STALNI_MALI);
        Artikal kava = new Artikal("100", "Kava");
        MenuFunkcija naplata = new MenuFunkcija("NAPLATA", "Naplata");
        // The function item gets both the layer object and its id, while the article item receives
        // its layer through the constructor.
        naplata.setMenuSloj(pica);
        naplata.setMenuSlojId(pica.getId());
        kasaService.saveMenuItems(Arrays.<MenuItem>asList(new MenuArtikal(pica, 0, 0, kava), naplata));

        // Expected order follows redosljed: Stalni 0, Hrana 1, Pića 2, Mali 3.
        assertEquals("[Stalni, Hrana, Pića, Mali]", nazivi(kasaService.findSlojevi(kasa)));
        // Only the two REGULAR layers remain; both permanent types are left out.
        assertEquals("[Hrana, Pića]", nazivi(kasaService.findNestalniSlojevi(kasa)));
        // The first layer is the one with the lowest order, here the large permanent layer with
        // order 0.
        assertEquals("Stalni", kasaService.findFirstMenuSloj(kasa).getNaziv());
        assertEquals("Stalni", kasaService.findStalniMenuSloj(kasa).getNaziv());
        assertEquals("Mali", kasaService.findMaliMenuSloj(kasa).getNaziv());
        assertEquals(pica.getId(), kasaService.findMenuSloj(kasa, "Pića").getId());

        // Items come back as one mixed collection, so the loop tells the two saved kinds apart by
        // runtime type.
        Collection<MenuItem> stavke = kasaService.findMenuItems(kasa, pica);
        assertEquals(2, stavke.size());
        for (MenuItem item : stavke) {
            if (item instanceof MenuArtikal) {
                assertEquals("100", ((MenuArtikal) item).getArtikalSifra());
            } else {
                assertEquals("NAPLATA", ((MenuFunkcija) item).getSifra());
            }
        }
        assertTrue(kasaService.menuSlojHasMenuItems(pica));
        // hrana never received items, so the check is false.
        assertFalse(kasaService.menuSlojHasMenuItems(hrana));

        // Deleting the till's layers also leaves no items for the old pica layer, as the last
        // assertion shows.
        kasaService.deleteMenuSlojevi(kasa);
        assertTrue(kasaService.findSlojevi(kasa).isEmpty());
        assertTrue(kasaService.findMenuItems(kasa, pica).isEmpty());
    }

    /**
     * Joins names in the style of List.toString, for example [Hrana, Pića], so assertions compare
     * plain strings; an empty collection gives [].
     */
    private static String nazivi(Collection<? extends MenuSloj> slojevi) {
        StringBuilder sb = new StringBuilder();
        for (MenuSloj s : slojevi) {
            // The separator is added only once the builder already holds text, so there is no
            // leading comma.
            sb.append(sb.length() == 0 ? "" : ", ").append(s.getNaziv());
        }
        return "[" + sb + "]";
    }

    @Test
    public void tipkeTekstoviIGrupeStavaka() {
        // F1 binds article code 100 and F2 binds function STORNO; both are scoped to the shared
        // till.
        ArtikalKeyboardItem f1 = new ArtikalKeyboardItem("100", "F1");
        f1.setKasaId(kasa.getId());
        FunkcijaKeyboardItem f2 = new FunkcijaKeyboardItem();
        f2.setSifra("STORNO");
        f2.setKey("F2");
        f2.setKasaId(kasa.getId());
        kasaService.saveKeyboardItems(Arrays.<KeyboardItem>asList(f1, f2));
        assertEquals(2, kasaService.findKeyboardItems(kasa).size());
        // findKeyboardItem returns the base type, so the cast recovers the subtype the key was
        // saved as.
        assertEquals("STORNO", ((FunkcijaKeyboardItem) kasaService.findKeyboardItem(kasa, "F2")).getSifra());
        assertEquals("100", ((ArtikalKeyboardItem) kasaService.findKeyboardItem(kasa, "F1")).getArtikalSifra());

        // Three text kinds go through one saveTekst call: a comment, a note and a message, giving
        // three texts for the till.
        kasaService.saveTekst(Arrays.<Tekst>asList(new Komentar(kasa.getId(), "bez šećera"),
                new Napomena(kasa.getId(), "za van"), new Poruka(kasa.getId(), "Dobar dan")));
        assertEquals("bez šećera", kasaService.findKomentari(kasa).iterator().next().getTekst());
        assertEquals("za van", kasaService.findNapomena(kasa.getId(), "za van").getTekst());
        assertEquals(1, kasaService.findNapomene(kasa).size());
        assertEquals("Dobar dan", kasaService.findPoruka(kasa, "Dobar dan").getTekst());
        // Lookups are per kind: the note's text is not found as a comment, so the result is null.
        assertNull(kasaService.findKomentar(kasa, "za van"));
        // An empty Poruka serves only to select the kind; one message was saved, so the count is
        // 1.
        assertEquals(1, kasaService.findText(kasa, new Poruka()).size());
        assertEquals(3, kasaService.findAllTextByKasa(kasa).size());
        // Deletes by kind only: comments go, and the total falls from 3 to 2.
        kasaService.deleteTekst(kasa, new Komentar());
        assertTrue(kasaService.findKomentari(kasa).isEmpty());
        assertEquals(2, kasaService.findAllTextByKasa(kasa).size());

        GrupaStavaka desert = new GrupaStavaka("Desert");
        desert.setKasaId(kasa.getId());
        kasaService.save(desert);
        // Saving the group assigns its id, which the lookup by name must return.
        assertEquals(desert.getId(), kasaService.findGrupaStavaka(kasa, "Desert").getId());
        assertEquals(1, kasaService.findGrupeStavaka(kasa).size());
        kasaService.deleteGrupeStavaka(kasa);
        assertTrue(kasaService.findGrupeStavaka(kasa).isEmpty());
    }

    @Test
    public void scancodeAkcijeIOrdermanGrupe() {
        // The orderman data is reached through its own service bean, but it shares the till and
        // price-list ids.
        OrdermanService orderman = context.getBean(OrdermanService.class);
        // An article group links to price-list entries. A price list and two priced articles are
        // therefore saved first, so the ArtikalCjenika ids exist.
        Cjenik cjenik = new Cjenik("C", "Cjenik");
        cjenik.setKasaId(kasa.getId());
        context.getBean(CjenikService.class).save(cjenik);
        Artikal sok = new Artikal("200", "Sok");
        sok.setKasaId(kasa.getId());
        Artikal voda = new Artikal("201", "Voda");
        voda.setKasaId(kasa.getId());
        context.getBean(ArtikalService.class).save(Arrays.asList(sok, voda));
        ArtikalCjenika acSok = new ArtikalCjenika(sok, cjenik, BigDecimal.ONE);
        ArtikalCjenika acVoda = new ArtikalCjenika(voda, cjenik, BigDecimal.ONE);
        context.getBean(CjenikService.class).save(Arrays.asList(acSok, acVoda));

        // Scancode 17 is also given to the group below. The group-to-action lookup later returns
        // this action, with code 200.
        ScancodeAkcija akcija = new ScancodeAkcija(kasa, Integer.valueOf(17));
        akcija.setSifraAkcije("200");
        akcija.setTIP(ScancodeTip.ARTIKAL);
        orderman.save(akcija);
        assertEquals(1, orderman.findByKasa(kasa).size());
        assertEquals(1, orderman.findScancodeByType(kasa, ScancodeTip.ARTIKAL).size());
        // The same action is visible through KasaService, whose deleteScancodeAkcija does the
        // cleanup at the end.
        assertEquals(1, kasaService.findScancodeAkcija(kasa).size());

        OmanGrupaArtikla grupa = new OmanGrupaArtikla();
        grupa.setKasaId(kasa.getId());
        grupa.setNaziv("Bezalkoholna");
        grupa.setScancode(Integer.valueOf(17));
        orderman.save(grupa);
        // Voda gets order 1 and Sok order 2, so Voda is expected first in the article list read
        // back below.
        orderman.save(veza(grupa, acVoda, 1));
        orderman.save(veza(grupa, acSok, 2));

        OmanGrupaArtikla nadjena = orderman.findByKasaAndScancode(kasa, Integer.valueOf(17));
        assertEquals("Bezalkoholna", nadjena.getNaziv());
        assertEquals("200", orderman.findByKasaOmanGrupaArtikla(kasa, nadjena).getSifraAkcije());
        assertEquals(2, orderman.findByGrupaOmanGartVeza(nadjena).size());
        // Checked by raw ids; the same call must turn false once the groups are deleted.
        assertTrue(orderman.checkIfGrupaArtikliVezaExists(grupa.getId(), acSok.getId()));
        Collection<Artikal> artikli = orderman.findArtikleByOmanGrupaArtikala(nadjena);
        assertEquals("Voda", artikli.iterator().next().getNaziv());
        assertEquals(2, artikli.size());

        // Removes the till's groups together with their links, which the false check two lines
        // down confirms.
        orderman.deleteAllOmanGrupeAndVezeByKasa(kasa);
        assertTrue(orderman.findByKasaOmanGrupe(kasa).isEmpty());
        assertFalse(orderman.checkIfGrupaArtikliVezaExists(grupa.getId(), acSok.getId()));
        kasaService.deleteScancodeAkcija(kasa);
        assertTrue(orderman.findByKasa(kasa).isEmpty());
    }

    /**
     * Builds an unsaved link from a group id and a price-list entry id. Both objects must already
     * be saved, or the ids would be unset.
     */
    private static OmanGrupaArtikalaVeza veza(OmanGrupaArtikla grupa, ArtikalCjenika ac, int redosljed) {
        OmanGrupaArtikalaVeza veza = new OmanGrupaArtikalaVeza();
        veza.setGrupaId(grupa.getId());
        veza.setArtikalCjenikaId(ac.getId());
        veza.setRedosljed(Integer.valueOf(redosljed));
        return veza;
    }
}
