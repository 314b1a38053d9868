/*
 * Checks the per-till counters for bill and order numbers through KasaService. The sljedeciBroj
 * methods hand out a number and advance the counter, while the findBroj methods only read it. The
 * save and set methods store the next value, fixSlijedeciBrojRacunaRacuna realigns the bill
 * counter with issued bills, and resetCounters puts both counters back to 1. RacunTestSupport
 * creates the tills and bills, and every test makes its own tills so the counters start fresh.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.dao.DataRetrievalFailureException;

/**
 * P8: next bill and order numbers per till and their counters.
 */
public class BrojeviJobTest {

    private static ClassPathXmlApplicationContext context;
    /**
     * Helper bound to the shared context; it saves tills and bills for the tests.
     */
    private static RacunTestSupport podaci;
    private static KasaService kasaService;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        podaci = new RacunTestSupport(context);
        kasaService = context.getBean("kasaService", KasaService.class);
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    /**
     * Every till gets the same date from RacunTestSupport.datum, with the time set to midnight.
     */
    private static Kasa kasa(String sifra) {
        return podaci.kasa(sifra, RacunTestSupport.datum(2024, 3, 4, 0, 0));
    }

    @Test
    public void brojeviRacunaKaseIduRedomNeovisnoODrugeKaseINarudzbi() {
        Kasa prva = kasa("B1");
        Kasa druga = kasa("B2");

        // Bills and orders of one till count separately, and the second till has its own counter.
        // Interleaved, prva's bills go 1, 2, 3, its orders 1, 2, and druga's bills 1, 2.
        assertEquals(Integer.valueOf(1), kasaService.sljedeciBrojRacuna(prva.getId()));
        assertEquals(Integer.valueOf(1), kasaService.sljedeciBrojNarudzbe(prva.getId()));
        assertEquals(Integer.valueOf(2), kasaService.sljedeciBrojRacuna(prva.getId()));
        assertEquals(Integer.valueOf(1), kasaService.sljedeciBrojRacuna(druga.getId()));
        assertEquals(Integer.valueOf(2), kasaService.sljedeciBrojNarudzbe(prva.getId()));
        assertEquals(Integer.valueOf(3), kasaService.sljedeciBrojRacuna(prva.getId()));
        assertEquals(Integer.valueOf(2), kasaService.sljedeciBrojRacuna(druga.getId()));
    }

    @Test
    public void citanjeNeTrosiBrojAZadaniBrojJeSljedeci() {
        Kasa kasa = kasa("B3");
        // A new till reads 1 for both counters. Reading does not consume: after storing 10, the
        // read gives 10, the next draw hands out 10, and the read then gives 11.
        assertEquals(1, kasaService.findBrojSlijedecegRacuna(kasa));
        assertEquals(1, kasaService.findBrojSlijedeceNarudzbe(kasa));

        kasaService.saveBrojSlijedecegRacuna(kasa, 10);
        kasaService.setBrojSlijedeceNarudzbe(kasa, 20);
        assertEquals(10, kasaService.findBrojSlijedecegRacuna(kasa));
        assertEquals(Integer.valueOf(10), kasaService.sljedeciBrojRacuna(kasa.getId()));
        assertEquals(Integer.valueOf(20), kasaService.sljedeciBrojNarudzbe(kasa.getId()));
        assertEquals(11, kasaService.findBrojSlijedecegRacuna(kasa));
        assertEquals(21, kasaService.findBrojSlijedeceNarudzbe(kasa));
    }

    @Test
    public void popravakSlijediNajveciIzdaniBrojAResetVracaObaBrojacaNaJedan() {
        Kasa kasa = kasa("B4");
        // After the fix the next bill number must be 42, one past the largest number issued here
        // (41), even though the counter was set to 3 and the later bill carries 7.
        podaci.racun(kasa, null, "Ana", 1, 41, RacunTestSupport.datum(2024, 3, 4, 10, 0), "10.00");
        podaci.racun(kasa, null, "Ana", 2, 7, RacunTestSupport.datum(2024, 3, 4, 11, 0), "10.00");
        kasaService.saveBrojSlijedecegRacuna(kasa, 3);

        kasaService.fixSlijedeciBrojRacunaRacuna(kasa);
        assertEquals(42, kasaService.findBrojSlijedecegRacuna(kasa));
        // B5 has no bills, so the fix brings its counter back to 1 despite the stored 5.
        Kasa novaGodina = kasa("B5");
        kasaService.saveBrojSlijedecegRacuna(novaGodina, 5);
        kasaService.fixSlijedeciBrojRacunaRacuna(novaGodina);
        assertEquals(Integer.valueOf(1), kasaService.sljedeciBrojRacuna(novaGodina.getId()));

        // An order number is drawn first, so the reset is seen to bring the order counter back
        // from 2 to 1 as well.
        kasaService.sljedeciBrojNarudzbe(kasa.getId());
        kasaService.resetCounters(kasa);
        assertEquals(1, kasaService.findBrojSlijedecegRacuna(kasa));
        assertEquals(1, kasaService.findBrojSlijedeceNarudzbe(kasa));
        assertEquals(Integer.valueOf(1), kasaService.sljedeciBrojRacuna(kasa.getId()));
    }

    /**
     * No till has id -1, so drawing a number for it must throw DataRetrievalFailureException.
     */
    @Test(expected = DataRetrievalFailureException.class)
    public void kasaBezIdaNeDobivaBroj() {
        kasaService.sljedeciBrojRacuna(Long.valueOf(-1));
    }
}
