/*
 * Checks the Spring converter beans that turn a till, its running state and a stored bill into the
 * posexporter data model. Setup saves one till through KasaService; fixture and bills then insert
 * master data and two bills as raw SQL through a Hibernate session. Each test fetches a converter
 * by bean name through convert and compares chosen fields as joined strings or sorted maps. The
 * helpers are public static and take the context as a parameter. The inserted rows refer to the
 * till as id 1, so they assume the till saved in fixture is the first in a fresh database.
 */
package hr.taltalix.pos.model.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.AkcijaKase;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.posexporter.data.Cjenik;
import hr.taltalix.posexporter.data.Korisnik;
import hr.taltalix.posexporter.data.KasaPromet;
import hr.taltalix.posexporter.data.MenuSloj;
import hr.taltalix.posexporter.data.Racun;
import hr.taltalix.posexporter.data.Stavka;

import java.math.BigDecimal;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.binding.convert.Converter;
import org.springframework.binding.convert.support.AbstractConverter;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P18: a till's master data, its state and its bills convert into the export model.
 */
public class ExportConvertersTest {

    /**
     * Context shared by all tests, with the fixture and bills loaded once before them.
     */
    private static ClassPathXmlApplicationContext ctx;
    /**
     * The till from fixture, passed to the converters and services in the tests.
     */
    private static Kasa kasa;

    @BeforeClass
    public static void setUp() throws Exception {
        ctx = PosContextTestSupport.newContext();
        kasa = fixture(ctx, java.sql.Date.valueOf("2024-03-01"));
        bills(ctx);
    }

    @AfterClass
    public static void tearDown() {
        ctx.close();
    }

    /**
     * Till K1 with article groups, two price lists, payment types, cost centres, tax data, waiters
     * (with actions and price lists), menus and keyboard items. Returns the till.
     */
    public static Kasa fixture(ClassPathXmlApplicationContext c, Date datum) throws Exception {
        // Registers an action bean named AKCIJA_STORNO for code STORNO, the action code the first
        // waiter's row refers to.
        c.getBeanFactory().registerSingleton("AKCIJA_STORNO", new AkcijaKase("STORNO"));
        Kasa k = new Kasa();
        k.setSifra("K1");
        k.setNaziv("Bar");
        k.setGodina(2024);
        k.setDatum(datum);
        k.setTecaj(new BigDecimal("7.5"));
        k.setDozvoljenUnos(true);
        // Saved through the service so the till gets its id; every raw insert below hard-codes
        // that id as 1.
        c.getBean(KasaService.class).save(k);
        // Tables are filled parents first, so every foreign id already exists. The order runs tax
        // supplies, tax groups, tax events, article groups, cost centres, articles, price lists
        // and their entries, payment types and their links, waiters, menus, and keys.
        sql(c, "INSERT INTO M_POS_POREZNE_ISPORUKE (ID, ID_KASE, SIFRA, NAZIV, STOPA, AKTIVNO) VALUES (1, 1, 'PDV25', 'PDV 25%', 25, 'Y')",
            "INSERT INTO M_POS_POREZNE_GRUPE (ID, ID_KASE, SIFRA, NAZIV, PDV, PPOT, ID_POCETNE_POREZNE_ISPORUKE, ID_ZAVRSNE_POREZNE_ISPORUKE, AKTIVNO) VALUES (1, 1, 'PG1', 'Opca', 25, 3, 1, 1, 'Y')",
            "INSERT INTO M_POS_POREZNI_DOGADJAJI (ID, ID_KASE, SIFRA, NAZIV, OPIS, AKTIVNO) VALUES (1, 1, 'PD1', 'Prodaja', 'redovna', 'Y')",
            "INSERT INTO M_POS_POR_ISPORUKE_DOGADJAJA (ID_POREZNOG_DOGADJAJA, ID_POCETNE_ISPORUKE, ID_ZAVRSNE_ISPORUKE, AKTIVNO) VALUES (1, 1, 1, 'Y')",
            "INSERT INTO M_POS_GRUPE_ARTIKALA (ID, ID_KASE, ID_NADREDJENE_GRUPE, SIFRA, NAZIV, AKTIVNO) VALUES (1, 1, NULL, 'PIC', 'Pica', 'Y'), (2, 1, 1, 'TOP', 'Topli', 'Y')",
            "INSERT INTO M_POS_MJESTA_TROSKA (ID, ID_KASE, SIFRA, NAZIV, ISPIS_NARUDZBE, AKTIVNO) VALUES (1, 1, 'SANK', 'Sank', 'Y', 'Y'), (2, 1, 'KUH', 'Kuhinja', 'Y', 'Y')",
            "INSERT INTO M_POS_ARTIKLI (ID, ID_KASE, SIFRA, NAZIV, ID_POREZNE_GRUPE, IZMJENJIVA_CIJENA, POSTOTAK_RACUNA, ID_GRUPE_ARTIKALA) VALUES (1, 1, 'KAVA', 'Kava', 1, 'N', 'N', 2), (2, 1, 'JUHA', 'Juha', 1, 'N', 'N', 1)",
            "INSERT INTO M_POS_CJENICI (ID, ID_KASE, SIFRA, NAZIV, AKTIVNO) VALUES (1, 1, 'C1', 'Redovni', 'Y'), (2, 1, 'C2', 'Happy hour', 'Y')",
            "INSERT INTO M_POS_ARTIKLI_CJENIKA (ID, ID_ARTIKLA, ID_CJENIKA, ID_MJESTA_TROSKA, CIJENA, MAKSIMALAN_POPUST, OBAVEZAN_POPUST, AKTIVNO) VALUES (1, 1, 1, 1, 10, 0, 0, 'Y'), (2, 2, 1, 2, 25, 0, 0, 'Y'), (3, 1, 2, 1, 7, 0, 0, 'Y')",
            "INSERT INTO M_POS_VRSTE_NAPLATE (ID, ID_KASE, SIFRA, NAZIV, OBR, OBAVEZNI_PODACI, BROJ_KOPIJA, PLUGIN_TIP, REDOSLJED) VALUES (1, 1, 'G', 'Gotovina', 'N', 'N', 1, 0, 1), (2, 1, 'KK', 'Kartica', 'N', 'Y', 2, 0, 2)",
            "INSERT INTO M_POS_CJENICI_VRSTE_NAPLATE (ID_CJENIKA, ID_VRSTE_NAPLATE, AKTIVNO) VALUES (1, 1, 'Y'), (1, 2, 'Y'), (2, 1, 'Y')",
            "INSERT INTO M_POS_KONOBARI (ID, ID_KASE, SIFRA, IME, LOZINKA, AKTIVNO) VALUES (1, 1, 'ANA', 'Ana', '11', 'Y'), (2, 1, 'IVO', 'Ivo', '22', 'Y')",
            "INSERT INTO M_POS_CJENICI_KONOBARA (ID_KONOBARA, ID_CJENIKA) VALUES (1, 1), (1, 2), (2, 1)",
            "INSERT INTO M_POS_AKCIJE_KONOBARA (ID_KONOBARA, SIFRA_AKCIJE) VALUES (1, 'STORNO')",
            "INSERT INTO M_POS_MENU_SLOJEVI (ID, ID_KASE, NAZIV, SIRINA, VISINA, REDOSLJED, VELICINA_FONTA, TIP, FONT_BOLD) VALUES (1, 1, 'Glavni', 4, 3, 1, 10, 0, 'N'), (2, 1, 'Stalni', 4, 1, 2, 10, 1, 'N')",
            "INSERT INTO M_POS_MENU_ITEMI (KLASA, ID_MENU_SLOJA, MENU_NAZIV, POZICIJA_X, POZICIJA_Y, VELICINA_FONTA, DULJINA_JEDNOG_RETKA, FONT_BOLD, ARTIKAL_SIFRA, SIFRA, AKCIJA) VALUES"
                + " ('hr.taltalix.pos.data.MenuArtikal', 1, 'Kava', 0, 0, 10, 10, 'N', 'KAVA', NULL, NULL), ('hr.taltalix.pos.data.MenuFunkcija', 2, 'Naplata', 1, 0, 10, 10, 'Y', NULL, 'NAPLATA', 'naplati')",
            "INSERT INTO M_POS_KEYBOARD_ITEMI (KLASA, ID_KASE, TIPKA, ARTIKAL_SIFRA, SIFRA, PARAMETAR) VALUES"
                + " ('hr.taltalix.pos.data.ArtikalKeyboardItem', 1, 'F1', 'KAVA', NULL, NULL), ('hr.taltalix.pos.data.FunkcijaKeyboardItem', 1, 'F12', NULL, 'NAPLATA', 'G')");
        // Only the till is returned; the inserted rows are reached through it by id.
        return k;
    }

    /**
     * Bill 10 (coffee x2, soup, a line voiding the soup; one card payment with a detail) and bill
     * 11 voiding it; the two point at each other.
     */
    public static void bills(ClassPathXmlApplicationContext c) throws Exception {
        sql(c, "INSERT INTO T_POS_RACUNI (ID, GODINA, REDNI_BROJ_NARUDZBE, REDNI_BROJ_RACUNA, ID_KASE, ID_CJENIKA, ID_KONOBARA, BROJ_ISPISA, DATUM, DATUM_VRIJEME, STOL, BROJ_GOSTIJU,"
                + " TOTAL, POPUST_TIP, STOPA_POPUST, IZNOS_POPUST, ID_POREZNOG_DOGADJAJA, POREZNI_DOGADJAJ_NAZIV, POSLANO_VANJSKI_SUSTAV, ID_STORNA, JIR) VALUES"
                + " (1, 2024, 10, 5, 1, 1, 1, 1, '2024-03-01', '2024-03-01 10:00:00', 3, 2, 20, 'POSTOTAK', 0, 0, 1, 'PD1 na dan racuna', 'N', 2, 'jir-10'),"
                + " (2, 2024, 11, 6, 1, 1, 2, 1, '2024-03-01', '2024-03-01 11:00:00', 3, 2, -20, 'POSTOTAK', 0, 0, NULL, NULL, 'N', 1, 'jir-11')",
            "INSERT INTO T_POS_STAVKE (ID_RACUNA, REDNI_BROJ, ID_ARTIKLA_CJENIKA, KOLICINA, JEDINICNA_CIJENA_ORIGINAL, JEDINICNA_CIJENA, POSLANA_NARUDZBA, IZMJENJIVA_CIJENA, ID_POREZNE_ISPORUKE,"
                + " NAZIV, IZNOS, IZNOS_PDV, STOPA_PDV, IZNOS_POVRATNA_NAKNADA, ID_STORNA) VALUES"
                + " (1, 1, 1, 2, 10, 10, 'Y', 'N', 1, 'Kava', 20, 4, 25, 0.5, NULL), (1, 2, 2, 1, 25, 25, 'Y', 'N', 1, 'Juha', 25, 5, 25, 0, NULL),"
                + " (1, 3, 2, -1, 25, 25, 'Y', 'N', 1, 'Juha', -25, -5, 25, 0, 2), (2, 1, 1, -2, 10, 10, 'Y', 'N', 1, 'Kava', -20, -4, 25, -0.5, NULL)",
            "INSERT INTO T_POS_NAPLATE_RACUNA (ID, ID_RACUNA, ID_CJENIKA_VRSTE_NAPLATE, BROJ_GOSTIJU, POPUST_TIP, STOPA_POPUST, IZNOS_POPUST, TOTAL) VALUES"
                + " (1, 1, 2, 2, 'POSTOTAK', 0, 0, 20), (2, 2, 2, 2, 'POSTOTAK', 0, 0, -20)",
            "INSERT INTO T_POS_DETALJI_NAPLATE (ID_NAPLATE_RACUNA, NAZIV, VRIJEDNOST) VALUES (1, 'KARTICA', '4111')");
    }

    /** Runs the INSERTs and gives the new rows version 0, as rows Hibernate saved would have. */
    public static void sql(ClassPathXmlApplicationContext c, String... rows) throws Exception {
        // Opens its own session so the raw statements run on that session's JDBC connection.
        Session s = c.getBean(SessionFactory.class).openSession();
        try {
            Statement st = s.connection().createStatement();
            for (String row : rows) {
                st.executeUpdate(row);
                // The third word of "INSERT INTO table ..." is the table name, so every statement
                // must start in exactly that form with single spaces. Only rows still without a
                // version are updated, so rows from earlier calls keep theirs.
                st.executeUpdate("UPDATE " + row.split(" ")[2] + " SET VERZIJA = 0 WHERE VERZIJA IS NULL");
            }
            // The commit comes before closing so the rows are stored for the services' own
            // sessions.
            s.connection().commit();
        } finally {
            s.close();
        }
    }

    public static Object convert(ClassPathXmlApplicationContext c, String converter, Object source) {
        // The bean is fetched through the binding Converter interface and cast to
        // AbstractConverter to call its one-argument convert; a bean of another type fails with
        // ClassCastException.
        return ((AbstractConverter) c.getBean(converter, Converter.class)).convert(source);
    }

    @Test
    public void tillConvertsWithAllItsMasterData() {
        hr.taltalix.posexporter.data.Kasa e = (hr.taltalix.posexporter.data.Kasa) convert(ctx, "kasaToExportConverter", kasa);

        assertEquals("K1", e.getSifra());
        assertEquals("2024-03-01", e.getDatum().toString());
        Map<String, String> grupe = new TreeMap<String, String>();
        for (hr.taltalix.posexporter.data.GrupaArtikala g : e.getGrupaArtikala()) {
            // Maps each group code to its parent's code; TreeMap gives a sorted, repeatable
            // toString.
            grupe.put(g.getSifra(), g.getParentSifra());
        }
        assertEquals("{PIC=null, TOP=PIC}", grupe.toString());
        Map<String, String> cjenici = new TreeMap<String, String>();
        for (Cjenik c : e.getCjenik()) {
            // Each entry reads: payment-type count, then article=price@cost centre/final tax
            // supply for every price-list entry.
            String s = c.getCjenikVrstaNaplate().length + " pay:";
            for (hr.taltalix.posexporter.data.ArtikalCjenika ac : c.getArtikalCjenika()) {
                s += " " + ac.getArtikal().getSifra() + "=" + ac.getCijena() + "@" + ac.getMjestoTroska().getSifra()
                    + "/" + ac.getArtikal().getPoreznaGrupa().getZavrsnaPoreznaIsporukaSifra();
            }
            cjenici.put(c.getSifra(), s);
        }
        // C1 has two payment types and two entries. The entry order is not asserted, so sorted
        // orders everything after the first two words. C2 needs no sorting, since it has one
        // entry.
        assertEquals("2 pay: JUHA=25.0@KUH/PDV25 KAVA=10.0@SANK/PDV25", sorted(cjenici.get("C1")));
        assertEquals("1 pay: KAVA=7.0@SANK/PDV25", cjenici.get("C2"));
        assertEquals(2, e.getVrstaNaplate().length);
        assertEquals("PDV25", e.getPoreznaIsporuka()[0].getSifra());
        assertEquals("PD1", e.getPoreznaIsporukaDogadjaja()[0].getPorezniDogadjaj().getSifra());
        Map<String, String> korisnici = new TreeMap<String, String>();
        for (Korisnik k : e.getKorisnik()) {
            String[] cj = k.getDozvoljeniCjenik();
            // Permitted price lists are sorted before comparison; the action codes are not, as
            // only one exists.
            Arrays.sort(cj);
            korisnici.put(k.getSifra(), Arrays.toString(cj) + Arrays.toString(k.getSifraAkcije()));
        }
        // The second waiter has no actions, which shows up as an empty array.
        assertEquals("{ANA=[C1, C2][STORNO], IVO=[C1][]}", korisnici.toString());
        Map<String, String> slojevi = new TreeMap<String, String>();
        for (MenuSloj s : e.getMenuSloj()) {
            slojevi.put(s.getNaziv(), s.getMenuArtikal().length + "/" + s.getMenuFunkcija().length);
        }
        // Counts are article items / function items: the main layer holds the coffee, the
        // permanent layer holds the payment function.
        assertEquals("{Glavni=1/0, Stalni=0/1}", slojevi.toString());
        assertEquals("KAVA", e.getArtikalKeyboardItem()[0].getArtikalSifra());
        assertEquals("NAPLATA", e.getFunkcijaKeyboardItem()[0].getSifra());
    }

    @Test
    public void tillStateConvertsToKasaPromet() {
        KasaService kasaService = ctx.getBean(KasaService.class);
        // Next order number 12 and next bill number 7 show up at the end of the joined string,
        // after code, date, year and rate 7.5.
        kasaService.setBrojSlijedeceNarudzbe(kasa, 12);
        kasaService.saveBrojSlijedecegRacuna(kasa, 7);

        KasaPromet p = (KasaPromet) convert(ctx, "kasaToPrometExportConverter", kasa);

        assertEquals("K1 2024-03-01 2024 7.5 12 7", p.getSifra() + " " + p.getDatum() + " " + p.getGodina() + " " + p.getTecaj()
            + " " + p.getSlijedeciBrojNarudzbe() + " " + p.getSlijedeciBrojRacuna());
    }

    @Test
    public void storedBillConvertsWithItemsPaymentsAndTotals() {
        // Looks the bill up by till, year and order number 10, which only bill 1 has.
        Racun r = (Racun) convert(ctx, "racunToExportConverter", ctx.getBean(RacunService.class).find(kasa, 2024, 10));

        // Waiter and creator both come from the bill's waiter id 1. Storno 11 is the order number
        // of bill 2, reached through ID_STORNA.
        assertEquals("10/5 C1 ANA ANA 2024-03-01 total 20.0 storno 11 PD1 (PD1 na dan racuna) jir-10", r.getRedniBrojNarudzbe() + "/"
            + r.getRedniBrojRacuna() + " " + r.getCjenikSifra() + " " + r.getKorisnikSifra() + " " + r.getCreatorSifra() + " " + r.getDatum()
            + " total " + r.getTotal() + " storno " + r.getStorno() + " " + r.getPorezniDogadjajSifra() + " (" + r.getPorezniDogadjajNaziv() + ") "
            + r.getJir());
        Map<Integer, String> stavke = new TreeMap<Integer, String>();
        for (Stavka s : r.getStavka()) {
            stavke.put(s.getRedniBroj(), s.getArtikalSifra() + " " + s.getKolicina() + " " + s.getIznos() + " " + s.getMjestoTroskaSifra()
                + " " + s.getPoreznaIsporukaSifra() + " " + s.getIznosPovratnaNaknada() + " " + s.getStorno());
        }
        assertEquals("{1=KAVA 2.0 20.0 SANK PDV25 0.5 -1, 2=JUHA 1.0 25.0 KUH PDV25 0.0 -1, 3=JUHA -1.0 -25.0 KUH PDV25 0.0 2}", stavke.toString());
        // Bill 1 has one payment, whose price-list payment link resolves to price list C1 and
        // payment type KK.
        assertEquals(1, r.getNaplataRacuna().length);
        hr.taltalix.posexporter.data.NaplataRacuna n = r.getNaplataRacuna()[0];
        assertEquals("C1 KK 20.0 KARTICA=4111", n.getCjenikSifra() + " " + n.getVrstaNaplateSifra() + " " + n.getTotal() + " "
            + n.getDetaljNaplate()[0].getNaziv() + "=" + n.getDetaljNaplate()[0].getVrijednost());
    }

    @Test
    public void tillWithUnsetDatesExportsWithoutDates() {
        // A second till with no date, no fiscal setting and no stored counters.
        Kasa nova = new Kasa();
        nova.setSifra("K2");
        nova.setGodina(2024);
        ctx.getBean(KasaService.class).save(nova);

        hr.taltalix.posexporter.data.Kasa e = (hr.taltalix.posexporter.data.Kasa) convert(ctx, "kasaToExportConverter", nova);
        KasaPromet p = (KasaPromet) convert(ctx, "kasaToPrometExportConverter", nova);

        assertNull(e.getDatum());
        assertNull(e.getFiskalizacijaEnabled());
        assertNull(p.getDatum());
        // With no counters stored, both next numbers export as 1.
        assertEquals("K2 1 1", p.getSifra() + " " + p.getSlijedeciBrojNarudzbe() + " " + p.getSlijedeciBrojRacuna());
    }

    /**
     * Keeps the first two space-separated words and sorts the rest, so "2 pay: B A" becomes "2
     * pay: A B". A string with fewer than two words makes copyOfRange throw.
     */
    private static String sorted(String s) {
        String[] parts = s.split(" ");
        String[] tail = Arrays.copyOfRange(parts, 2, parts.length);
        Arrays.sort(tail);
        return parts[0] + " " + parts[1] + " " + String.join(" ", tail);
    }
}
