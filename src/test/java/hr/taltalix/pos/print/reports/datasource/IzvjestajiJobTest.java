/*
 * Builds one till with two articles, two payment kinds, two waiters, three paid bills over two
 * days and one open order through RacunTestSupport, then checks each report service against totals
 * traced by hand from that data. setUp runs once for the class, so every test reads the same rows.
 * The second test puts its extra bill on a separate till, which leaves the other tests' figures
 * untouched. The last test feeds report rows into ArtikliByKonobariDataSource and reads them back
 * field by field, as JasperReports would.
 */
package hr.taltalix.pos.print.reports.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.AnalizaPrometa;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikliByKonobari;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikVrstaNaplate;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.KonobarService;
import hr.taltalix.pos.data.PrometPoKorisnicima;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.ZbirniBlagajnicki;
import hr.taltalix.pos.data.persistence.AnalizaPrometaDataService;
import hr.taltalix.pos.data.persistence.ArtikliByKonobariDataService;
import hr.taltalix.pos.data.persistence.PrometPoKorisnicimaDataService;
import hr.taltalix.pos.data.persistence.RacunTestSupport;
import hr.taltalix.pos.data.persistence.ZbirniBlagajnickiDataService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P13: the reports over three bills of two waiters (and an open order), and the JasperReports
 * data source over report rows.
 */
public class IzvjestajiJobTest {

    /**
     * Report bounds: midnight at the start of each of the two days, and the last minute of each
     * day.
     */
    private static final Date DAN1 = RacunTestSupport.datum(2024, 3, 4, 0, 0);
    private static final Date DAN2 = RacunTestSupport.datum(2024, 3, 5, 0, 0);
    private static final Date KRAJ_DAN1 = RacunTestSupport.datum(2024, 3, 4, 23, 59);
    private static final Date KRAJ_DAN2 = RacunTestSupport.datum(2024, 3, 5, 23, 59);

    private static ClassPathXmlApplicationContext context;
    private static RacunTestSupport podaci;
    private static Kasa kasa;
    private static Konobar ana;
    private static Konobar ivo;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        podaci = new RacunTestSupport(context);
        kasa = podaci.kasa("I1", DAN1);
        Cjenik cjenik = podaci.cjenik(kasa, "C1");
        ArtikalCjenika kava = podaci.artikal(kasa, cjenik, "A1", "Kava", "10.00", true);
        ArtikalCjenika sok = podaci.artikal(kasa, cjenik, "A2", "Sok", "10.00", true);
        CjenikVrstaNaplate gotovina = podaci.vrstaNaplate(kasa, cjenik, "G", "Gotovina");
        CjenikVrstaNaplate kartica = podaci.vrstaNaplate(kasa, cjenik, "K", "Kartica");
        ana = konobar("1", "Ana");
        ivo = konobar("2", "Ivo");

        // r1 is Ana's 30.00 paid in cash: two coffees, one juice and a further coffee line marked
        // -2, which the article report leaves out of Ana's coffee count.
        Racun r1 = podaci.racun(kasa, ana.getId(), "Ana", 1, 1, RacunTestSupport.datum(2024, 3, 4, 10, 0), "30.00");
        podaci.stavka(r1, kava, "2", "20.00", null);
        podaci.stavka(r1, sok, "1", "10.00", null);
        podaci.stavka(r1, kava, "1", "10.00", Long.valueOf(-2));
        podaci.naplata(r1, gotovina, "30.00", "0.00");
        // r2 is Ivo's 20.00, split into 5.00 cash and 15.00 card, so this one bill feeds two
        // payment rows.
        Racun r2 = podaci.racun(kasa, ivo.getId(), "Ivo", 2, 2, RacunTestSupport.datum(2024, 3, 4, 12, 30), "20.00");
        podaci.stavka(r2, kava, "2", "20.00", null);
        podaci.naplata(r2, gotovina, "5.00", "0.00");
        podaci.naplata(r2, kartica, "15.00", "0.00");
        // r3 falls on the second day at 22:00, late enough to show whether a range ending at that
        // day's midnight still takes in the whole day.
        Racun r3 = podaci.racun(kasa, ana.getId(), "Ana", 3, 3, RacunTestSupport.datum(2024, 3, 5, 22, 0), "10.00");
        podaci.stavka(r3, sok, "1", "10.00", null);
        podaci.naplata(r3, kartica, "10.00", "0.00");
        // An open order with no bill number, no items and no payment; it appears only as Ana's
        // unpaid 7.00 and her one open bill.
        podaci.racun(kasa, ana.getId(), "Ana", 4, null, RacunTestSupport.datum(2024, 3, 4, 11, 0), "7.00");
    }

    private static Konobar konobar(String sifra, String ime) {
        Konobar konobar = new Konobar(sifra, ime);
        konobar.setKasaId(kasa.getId());
        podaci.bean("konobarService", KonobarService.class).save(konobar);
        return konobar;
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    private static List<String> artikli(List<ArtikliByKonobari> redovi) {
        List<String> result = new ArrayList<String>();
        for (ArtikliByKonobari r : redovi) {
            // stripTrailingZeros makes a quantity print as 2 whatever scale the query returns it
            // in.
            result.add(r.getKonobar() + " " + r.getIDArtikla() + " " + r.getnazivArtikla() + " "
                    + r.getKolicinaArtikla().stripTrailingZeros().toPlainString() + " " + r.getIznos());
        }
        return result;
    }

    private static List<String> promet(List<PrometPoKorisnicima> redovi) {
        List<String> result = new ArrayList<String>();
        for (PrometPoKorisnicima r : redovi) {
            result.add(r.getKonobar() + " " + r.getSredstvoNaplate() + " " + r.getIznosNETTO());
        }
        return result;
    }

    @Test
    public void izvjestajiPoKonobarimaArtiklimaKorisnicimaIVrstamaNaplate() {
        ArtikliByKonobariDataService artikliService = podaci.bean("artikliByKonobariDataService", ArtikliByKonobariDataService.class);
        // Over both days Ana's coffee is 2, from r1's first line only; her juice is 1 + 1 from r1
        // and r3; Ivo's coffee is 2 from r2.
        assertEquals(Arrays.asList("Ana A1 Kava 2 20.00", "Ana A2 Sok 2 20.00", "Ivo A1 Kava 2 20.00"),
                artikli(artikliService.findByRazdoblje(kasa, DAN1, KRAJ_DAN2)));

        PrometPoKorisnicimaDataService prometService = podaci.bean("prometPoKorisnicimaDataService", PrometPoKorisnicimaDataService.class);
        // Till totals come first: cash 30.00 + 5.00 = 35.00 and card 15.00 + 10.00 = 25.00. Each
        // waiter's rows follow. r3 at 22:00 counts although the range ends at DAN2 midnight.
        assertEquals(Arrays.asList("Ukupan promet kase Gotovina 35.00", "Ukupan promet kase Kartica 25.00",
                "Ana Gotovina 30.00", "Ana Kartica 10.00", "Ivo Gotovina 5.00", "Ivo Kartica 15.00"),
                promet(prometService.findByRazdoblje(kasa, DAN1, DAN2)));
        // Rows for a single waiter carry no waiter name, so each string starts with null.
        assertEquals(Arrays.asList("null Gotovina 5.00", "null Kartica 15.00"),
                promet(prometService.findByKasaKonobar(kasa, ivo, DAN1)));

        // Ana on the first day: r1's 30.00 is paid and the open order's 7.00 is unpaid; r3 belongs
        // to the second day.
        List<ZbirniBlagajnicki> zbirni = podaci.bean("zbirniBlagajnickiDataService", ZbirniBlagajnickiDataService.class).findByKonobar(ana, DAN1);
        assertEquals(1, zbirni.size());
        assertEquals("I1", zbirni.get(0).getKasa());
        assertEquals(new BigDecimal("30.00"), zbirni.get(0).getNaplaceno());
        assertEquals(new BigDecimal("7.00"), zbirni.get(0).getNenaplaceno());
        assertEquals(Integer.valueOf(1), zbirni.get(0).getBrojOtvorenihRacuna());

        // The first and last bill numbers are 1 and 3; the open order, having no bill number, does
        // not count.
        assertEquals(Integer.valueOf(1), artikliService.findPocetniRacunRedniBroj(kasa, DAN1, KRAJ_DAN2));
        assertEquals(Integer.valueOf(3), artikliService.findZavrsniRacunRedniBroj(kasa, DAN1, KRAJ_DAN2));
    }

    @Test
    public void izvjestajiObuhvacajuSamoTrazenoRazdobljeISate() {
        // Ending at the first day's last minute drops r3, so Ana's juice falls to 1.
        assertEquals(Arrays.asList("Ana A1 Kava 2 20.00", "Ana A2 Sok 1 10.00", "Ivo A1 Kava 2 20.00"),
                artikli(podaci.bean("artikliByKonobariDataService", ArtikliByKonobariDataService.class).findByRazdoblje(kasa, DAN1, KRAJ_DAN1)));
        PrometPoKorisnicimaDataService prometService = podaci.bean("prometPoKorisnicimaDataService", PrometPoKorisnicimaDataService.class);
        // The second day alone yields only r3's card payment.
        assertEquals(Arrays.asList("Ukupan promet kase Kartica 10.00", "Ana Kartica 10.00"),
                promet(prometService.findByRazdoblje(kasa, DAN2, DAN2)));
        assertEquals(Integer.valueOf(3), prometService.findPocetniRacunRedniBroj(kasa, DAN2, DAN2));
        Date dan3 = RacunTestSupport.datum(2024, 3, 6, 0, 0);
        // With no bill in range, the last number comes back null rather than zero.
        assertNull(prometService.findZavrsniRacunRedniBroj(kasa, dan3, dan3));

        AnalizaPrometaDataService analiza = podaci.bean("analizaPrometaDataService", AnalizaPrometaDataService.class);
        // The last two arguments act as an hour window within each day. A 00:00 to 23:59 window
        // taken from the first day still admits r3 at 22:00 on the second. That gives one row per
        // day: two bills totalling 30.00 + 20.00 = 50.00, then 10.00.
        List<AnalizaPrometa> cijeliDani = analiza.findByRazdobljePeriod(kasa, DAN1, DAN2, DAN1, KRAJ_DAN1);
        assertEquals(2, cijeliDani.size());
        assertEquals(Long.valueOf(2), cijeliDani.get(0).getBrojRacuna());
        assertEquals(new BigDecimal("50.00"), cijeliDani.get(0).getIznos());
        assertEquals(new BigDecimal("10.00"), cijeliDani.get(1).getIznos());

        // From 9:00 to 11:00 only r1 at 10:00 counts; r2 at 12:30 is outside, and the open order
        // at 11:00 adds nothing.
        List<AnalizaPrometa> jutro = analiza.findByRazdobljePeriod(kasa, DAN1, DAN2,
                RacunTestSupport.datum(2024, 3, 4, 9, 0), RacunTestSupport.datum(2024, 3, 4, 11, 0));
        assertEquals(1, jutro.size());
        assertEquals(Long.valueOf(1), jutro.get(0).getBrojRacuna());
        assertEquals(new BigDecimal("30.00"), jutro.get(0).getIznos());
        // A second till keeps this bill away from the rows the other tests read.
        Kasa druga = podaci.kasa("I2", DAN1);
        podaci.racun(druga, null, "Ana", 1, 1, new Date(DAN2.getTime() + 10000), "5.00");
        // The bill lies ten seconds into the second day, while the range ends half a minute before
        // the first day's midnight. Its time of day fits the 00:00 to 23:59 window, so only the
        // day range can exclude it, and the result must be empty.
        assertTrue(analiza.findByRazdobljePeriod(druga, DAN1, new Date(KRAJ_DAN1.getTime() + 30000), DAN1, KRAJ_DAN1).isEmpty());
    }

    /**
     * A report's data source, as the application subclasses it: rows of items by waiter, summed
     * per waiter and article.
     */
    private static JRField polje(String name) {
        // A design field with only its name set is enough, because the data source is queried by
        // field name.
        JRDesignField field = new JRDesignField();
        field.setName(name);
        return field;
    }

    @Test
    public void izvorPodatakaDajeRedoveIzvjestajaPoImenuPolja() throws Exception {
        List<ArtikliByKonobari> redovi = new ArrayList<ArtikliByKonobari>(podaci.bean("artikliByKonobariDataService",
                ArtikliByKonobariDataService.class).findByRazdoblje(kasa, DAN1, KRAJ_DAN2));
        // Adding the list to itself gives each of the three rows twice, six in all.
        redovi.addAll(redovi);
        IzvjestajDataSource izvor = new ArtikliByKonobariDataSource(redovi);
        List<String> procitano = new ArrayList<String>();
        // The source sums duplicates per waiter and article, so Ana's coffee reads 2 + 2 = 4 and
        // 20.00 + 20.00 = 40.00.
        while (izvor.next()) {
            procitano.add(izvor.getFieldValue(polje("konobar")) + " " + izvor.getFieldValue(polje("nazivArtikla")) + " "
                    + ((BigDecimal) izvor.getFieldValue(polje("kolicinaArtikla"))).stripTrailingZeros().toPlainString() + " "
                    + izvor.getFieldValue(polje("iznos")));
        }
        assertEquals(Arrays.asList("Ana Kava 4 40.00", "Ana Sok 4 40.00", "Ivo Kava 4 40.00"), procitano);
        // Once the rows are used up, next() stays false.
        assertFalse(izvor.next());
    }
}
