/*
 * Integration tests for bills and their items, payments, payment details and fiscalisation, built
 * on the fixtures in RacunTestSupport. One context, cash desk R1, price list C1, articles Kava
 * (order printing on) and Sok (off) and two payment kinds are made once for the class. Each test
 * then adds bills with its own order number (7, 8, 9, 10) so their rows do not mix. The expected
 * sums are plain arithmetic on the amounts given to the helpers.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.BasicRacunDependentService;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikVrstaNaplate;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.DetaljNaplateService;
import hr.taltalix.pos.data.FiskalizacijaRacuna;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.NaplataRacunaService;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.model.StavkaFactory;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P9: bills with items, payments, payment details and fiscalisation records; paid and discount
 * sums; the cash-desk state; items made, copied and cancelled by the item factory.
 */
public class RacunJobTest {

    /**
     * Midnight of the day all bills fall on; R1 and R2 are dated to it, and the cash-desk state
     * test compares against it.
     */
    private static final Date DAN = RacunTestSupport.datum(2024, 3, 4, 0, 0);

    private static ClassPathXmlApplicationContext context;
    private static RacunTestSupport podaci;
    private static Kasa kasa;
    private static Cjenik cjenik;
    private static ArtikalCjenika kava;
    private static ArtikalCjenika sok;
    private static CjenikVrstaNaplate gotovina;
    private static CjenikVrstaNaplate kartica;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        podaci = new RacunTestSupport(context);
        kasa = podaci.kasa("R1", DAN);
        cjenik = podaci.cjenik(kasa, "C1");
        kava = podaci.artikal(kasa, cjenik, "A1", "Kava", "10.00", true);
        sok = podaci.artikal(kasa, cjenik, "A2", "Sok", "15.00", false);
        gotovina = podaci.vrstaNaplate(kasa, cjenik, "G", "Gotovina");
        kartica = podaci.vrstaNaplate(kasa, cjenik, "K", "Kartica");
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void racunSDvijeStavkeINaplatomUDvijeVrsteSeSpremaIPronalazi() {
        // Order number 7 with bill number 1 and a total of 35.00, which the two items below add up
        // to.
        Racun racun = podaci.racun(kasa, null, "Ana", 7, 1, RacunTestSupport.datum(2024, 3, 4, 10, 0), "35.00");
        // 2 × Kava for 20.00 plus 1 × Sok for 15.00 gives 35.00.
        podaci.stavka(racun, kava, "2", "20.00", null);
        podaci.stavka(racun, sok, "1", "15.00", null);
        // Cash pays 20.00 with no discount and card pays 15.00 with a 3.00 discount and one
        // detail, so the paid total is 35.00 and the discount is 3.00.
        podaci.naplata(racun, gotovina, "20.00", "0.00");
        podaci.naplata(racun, kartica, "15.00", "3.00", "Broj kartice", "4111");
        // Looked up with the raw interface type, so the generic parameter is unchecked.
        BasicRacunDependentService<FiskalizacijaRacuna> fiskalizacije = podaci.bean("fiskalizacijaRacunaService", BasicRacunDependentService.class);
        fiskalizacije.save(new FiskalizacijaRacuna(racun.getId(), "PORUKA-1", new Date(), null, "OK"));

        // The 7 matches the order number set at 384, not the bill number 1.
        Racun nadjen = podaci.bean("racunService", RacunService.class).find(kasa, 2024, 7);
        assertEquals(racun.getId(), nadjen.getId());
        assertEquals(2, podaci.bean("stavkaService", StavkaService.class).findByRacun(nadjen).size());
        NaplataRacunaService naplate = podaci.bean("naplataRacunaService", NaplataRacunaService.class);
        List<NaplataRacuna> lista = naplate.findByRacun(nadjen);
        assertEquals(2, lista.size());
        // Index 1 is the card payment, the second one saved and the only one with a detail.
        assertEquals(1, lista.get(1).getDetalji().size());
        assertEquals("Kartica", naplate.findVrstaNaplate(lista.get(1)).getNaziv());
        // Details are found by year, order number, price-list code "C1" and payment-kind code "K".
        List<DetaljNaplate> detalji = podaci.bean("detaljNaplateService", DetaljNaplateService.class)
                .findByNaplataRacuna(2024, 7, "C1", "K");
        assertEquals(1, detalji.size());
        assertEquals("4111", detalji.get(0).getVrijednost());
        assertEquals(new BigDecimal("35.00"), naplate.findNaplaceno(nadjen));
        assertEquals(new BigDecimal("3.00"), naplate.findPopust(nadjen));
        assertEquals(2, naplate.countNaplata(nadjen));
        assertEquals("OK", fiskalizacije.findByRacun(nadjen).get(0).getPoruka());
        // The lookup by year and order number returns the same payments in the same order as
        // findByRacun.
        assertEquals(lista, naplate.findNaplataRacunaList(2024, 7));
        // After the details of the card payment are deleted, a fresh load of that payment shows
        // none.
        podaci.bean("detaljNaplateService", DetaljNaplateService.class).deleteByNaplataRacuna(lista.get(1));
        assertTrue(naplate.findByRacun(nadjen).get(1).getDetalji().isEmpty());
    }

    @Test
    public void neplaceniRacunImaNulaNaplacenoIPopust() {
        // Order 8 has no bill number and no payments yet.
        Racun racun = podaci.racun(kasa, null, "Ana", 8, null, RacunTestSupport.datum(2024, 3, 4, 11, 0), "10.00");
        NaplataRacunaService naplate = podaci.bean("naplataRacunaService", NaplataRacunaService.class);
        assertFalse(naplate.findNaplacen(racun));
        // compareTo is used instead of equals, so a zero of any scale passes.
        assertEquals(0, BigDecimal.ZERO.compareTo(naplate.findNaplaceno(racun)));
        assertEquals(0, BigDecimal.ZERO.compareTo(naplate.findPopust(racun)));
        assertEquals(0, BigDecimal.ZERO.compareTo(naplate.findPopustPostotak(racun)));
        podaci.naplata(racun, gotovina, "3.00", "1.00");
        // 0.333333 is the 1.00 discount divided by the 3.00 paid, at six places; the bill total of
        // 10.00 does not enter it.
        assertEquals(new BigDecimal("0.333333"), naplate.findPopustPostotak(racun));
    }

    @Test
    public void stornoStavkaNijeValidna() {
        Racun racun = podaci.racun(kasa, null, "Ivo", 9, null, RacunTestSupport.datum(2024, 3, 4, 12, 0), "10.00");
        Stavka stavka = podaci.stavka(racun, kava, "1", "10.00", null);
        // The second item carries the first one's id as stornoId. Both are stored, but only the
        // first one counts as valid and goes to the fiscal tax list with its 10.00.
        podaci.stavka(racun, kava, "1", "10.00", Long.valueOf(stavka.getId()));
        StavkaService stavke = podaci.bean("stavkaService", StavkaService.class);
        assertEquals(2, stavke.findByRacun(racun).size());
        assertEquals(1, stavke.countValidneStavke(racun));
        assertEquals(stavka.getId(), stavke.findValidneStavke(racun).get(0).getId());
        List<Stavka> zaPorez = stavke.findStavkeZaFiskalPorez(racun);
        assertEquals(1, zaPorez.size());
        assertEquals(new BigDecimal("10.00"), zaPorez.get(0).getIznos());
    }

    @Test
    public void blagajnaSRacunimaTogDanaJeZatvorena() {
        // A second cash desk, so the count at 445 sees only the one bill made here.
        Kasa druga = podaci.kasa("R2", DAN);
        KasaService kase = podaci.bean("kasaService", KasaService.class);
        Date sutra = RacunTestSupport.datum(2024, 3, 5, 0, 0);
        podaci.racun(druga, null, "Ana", 1, 1, RacunTestSupport.datum(2024, 3, 4, 9, 0), "5.00");
        assertEquals(1, podaci.bean("racunService", RacunService.class).count(druga, DAN));
        // "Z" is returned for the day that has a bill and "N" for the next day, which has none.
        assertEquals("Z", kase.findStanjeBlagajne(druga, DAN));
        assertEquals("N", kase.findStanjeBlagajne(druga, sutra));
    }

    @Test
    public void tvornicaStavkiStvaraKopiraIStornira() {
        // The factory's items below are never saved; the bill only supplies their racunId.
        Racun racun = podaci.racun(kasa, null, "Ana", 10, null, RacunTestSupport.datum(2024, 3, 4, 13, 0), "0.00");
        StavkaFactory tvornica = podaci.bean("stavkaFactory", StavkaFactory.class);

        // Name and unit price 10.00 come from the price-list article. poslanaNarudzba is false for
        // Kava, whose cost centre prints orders, and true for Sok, whose cost centre does not.
        Stavka stavka = tvornica.create(racun, kava, new BigDecimal("2"));
        assertEquals(racun.getId(), stavka.getRacunId());
        assertEquals("Kava", stavka.getNaziv());
        assertEquals(new BigDecimal("10.00"), stavka.getJedinicnaCijena());
        assertFalse(stavka.isPoslanaNarudzba());
        assertTrue(tvornica.create(racun, sok, BigDecimal.ONE).isPoslanaNarudzba());

        // Line number and amounts are set first so that the copy and the cancellation can be
        // checked against them.
        stavka.setRedniBroj(1);
        stavka.setIznos(new BigDecimal("20.00"));
        stavka.setIznosPdv(new BigDecimal("4.00"));
        Stavka kopija = tvornica.create(stavka);
        assertEquals(1, kopija.getRedniBroj());
        assertEquals(stavka.getArtikalCjenikaId(), kopija.getArtikalCjenikaId());
        assertEquals(new BigDecimal("2"), kopija.getKolicina());

        // The cancellation negates quantity, amount and VAT (2 to -2, 20.00 to -20.00, 4.00 to
        // -4.00) and keeps the name, so an item plus its cancellation sums to zero.
        Stavka storno = tvornica.storno(stavka);
        assertEquals(new BigDecimal("-2"), storno.getKolicina());
        assertEquals(new BigDecimal("-20.00"), storno.getIznos());
        assertEquals(new BigDecimal("-4.00"), storno.getIznosPdv());
        assertEquals("Kava", storno.getNaziv());
        assertEquals(0, stavka.getIznos().add(storno.getIznos()).signum());
    }
}
