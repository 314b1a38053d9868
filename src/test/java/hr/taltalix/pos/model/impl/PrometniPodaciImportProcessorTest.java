/*
 * Exports a till and two bills from a source database once, then imports them into a fresh
 * database in each test. Bill 11 voids bill 10. Setup builds the fixture, sets the next order and
 * bill numbers to 12 and 7, and converts the till and both bills through the named export
 * converters. Uvoz subclasses the import processor, wires every service from the target context
 * and runs update with the received till, bills and date. The tests read the target back: the
 * till's date and counters, bill fields, storno links between bills and between items, and payment
 * details, plus the partial-import and failure cases.
 */
package hr.taltalix.pos.model.impl;

import static hr.taltalix.pos.model.converters.ExportConvertersTest.bills;
import static hr.taltalix.pos.model.converters.ExportConvertersTest.convert;
import static hr.taltalix.pos.model.converters.ExportConvertersTest.fixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.KonobarService;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.NaplataRacunaService;
import hr.taltalix.pos.data.PoreznaIsporukaService;
import hr.taltalix.pos.data.PorezniDogadjajService;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.data.VrstaNaplateService;
import hr.taltalix.posexporter.data.KasaPromet;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P19: bills exported from one till's database are imported into a second database through a
 * subclass of the import processor.
 */
public class PrometniPodaciImportProcessorTest {

    private static ClassPathXmlApplicationContext source;
    private static KasaPromet promet;
    /**
     * Shared by every test. The second test changes racun10's storno and restores it in a finally
     * block, so later tests see the original value.
     */
    private static hr.taltalix.posexporter.data.Racun racun10, racun11;

    @BeforeClass
    public static void export() throws Exception {
        source = PosContextTestSupport.newContext();
        // The source till is dated 2024-03-01, one day after the target fixture in the first test,
        // so the import must move the target forward.
        Kasa kasa = fixture(source, java.sql.Date.valueOf("2024-03-01"));
        bills(source);
        // These counters, 12 and 7, are the values the target till is expected to take on.
        source.getBean(KasaService.class).setBrojSlijedeceNarudzbe(kasa, 12);
        source.getBean(KasaService.class).saveBrojSlijedecegRacuna(kasa, 7);
        promet = (KasaPromet) convert(source, "kasaToPrometExportConverter", kasa);
        RacunService racuni = source.getBean(RacunService.class);
        // Bills are found by till, year and bill number.
        racun10 = (hr.taltalix.posexporter.data.Racun) convert(source, "racunToExportConverter", racuni.find(kasa, 2024, 10));
        racun11 = (hr.taltalix.posexporter.data.Racun) convert(source, "racunToExportConverter", racuni.find(kasa, 2024, 11));
    }

    @AfterClass
    public static void tearDown() {
        source.close();
    }

    /** The caller's processor: imports one day's traffic of a till. */
    static class Uvoz extends AbstractPrometniPodaciImportProcessorImpl {
        private final KasaPromet kp;
        private final hr.taltalix.posexporter.data.Racun[] racuni;

        Uvoz(ClassPathXmlApplicationContext c, KasaPromet kp, hr.taltalix.posexporter.data.Racun... racuni) {
            this.kp = kp;
            this.racuni = racuni;
            setKasaService(c.getBean(KasaService.class));
            setRacunService(c.getBean(RacunService.class));
            setCjenikService(c.getBean(CjenikService.class));
            setKonobarService(c.getBean(KonobarService.class));
            setVrstaNaplateService(c.getBean(VrstaNaplateService.class));
            setArtikalService(c.getBean(ArtikalService.class));
            setPorezniDogadjajService(c.getBean(PorezniDogadjajService.class));
            setPoreznaIsporukaService(c.getBean(PoreznaIsporukaService.class));
            setNaplataRacunaService(c.getBean(NaplataRacunaService.class));
            setStavkaService(c.getBean(StavkaService.class));
        }

        @Override
        protected void doProcessorStuff() throws ProcessorException {
            // The till's date arrives as a Castor date and is turned into a java.util.Date for
            // update.
            update(kp, racuni, kp.getDatum().toDate());
        }
    }

    @Test
    public void exportedBillsAreWrittenIntoSecondDatabase() throws Exception {
        // A new database per test, closed in finally, keeps one test's imports from showing up in
        // another.
        ClassPathXmlApplicationContext target = PosContextTestSupport.newContext();
        try {
            Kasa kasa = fixture(target, java.sql.Date.valueOf("2024-02-29"));

            // Bill 10 comes before bill 11, so the voided bill exists when the storno that names
            // it arrives; the third test shows that bill 11 on its own fails.
            new Uvoz(target, promet, racun10, racun11).finish();

            KasaService kasaService = target.getBean(KasaService.class);
            kasa = kasaService.findBySifra("K1");
            // The target till now carries the source date and both counters.
            assertEquals("2024-03-01 12 7", kasa.getDatum() + " " + kasaService.findBrojSlijedeceNarudzbe(kasa) + " "
                + kasaService.findBrojSlijedecegRacuna(kasa));
            RacunService racunService = target.getBean(RacunService.class);
            Racun r10 = racunService.find(kasa, 2024, 10);
            Racun r11 = racunService.find(kasa, 2024, 11);
            assertEquals("5 20.00 2024-03-01 PD1 na dan racuna", r10.getRedniBrojRacuna() + " " + r10.getTotal() + " " + r10.getDatum() + " "
                + r10.getPorezniDogadjajNaziv());
            // The two bills point at each other.
            assertEquals(r11.getId(), r10.getStornoId());
            assertEquals(r10.getId(), r11.getStornoId());

            StavkaService stavkaService = target.getBean(StavkaService.class);
            Map<Integer, String> stavke = new TreeMap<Integer, String>();
            // Maps item id to ordinal so storno links can be shown by ordinal; database ids are
            // not fixed.
            Map<Long, Integer> redniBrojevi = new HashMap<Long, Integer>();
            for (Stavka s : stavkaService.findByRacun(r10)) {
                redniBrojevi.put(s.getId(), s.getRedniBroj());
            }
            // A second pass is needed because an item's storno may point at an item later in the
            // list, which the first pass must already have mapped.
            for (Stavka s : stavkaService.findByRacun(r10)) {
                // stripTrailingZeros makes a quantity stored as 2.000 print as "2".
                stavke.put(s.getRedniBroj(), s.getNaziv() + " " + s.getKolicina().stripTrailingZeros().toPlainString() + " " + s.getIznos()
                    + " " + s.getIznosPovratnaNaknada() + " storno " + redniBrojevi.get(s.getStornoId()));
            }
            // Item 1 has no storno; items 2 and 3 void each other, with quantities 1 and −1.
            assertEquals("{1=Kava 2 20.00 0.50 storno null, 2=Juha 1 25.00 0.00 storno 3, 3=Juha -1 -25.00 0.00 storno 2}", stavke.toString());
            NaplataRacuna n = target.getBean(NaplataRacunaService.class).findNaplataRacunaList(r10.getId()).get(0);
            // The first detail of the bill's first payment must carry the card entry across.
            assertEquals("20.00 KARTICA=4111", n.getTotal() + " " + n.getDetalji().iterator().next().getNaziv() + "="
                + n.getDetalji().iterator().next().getVrijednost());
        } finally {
            target.close();
        }
    }

    /**
     * A voiding bill that comes a day after the bill it voids links that earlier bill too; a till
     * whose date is unset takes the received state, and an older day then leaves it alone.
     */
    @Test
    public void laterStornoLinksEarlierBillAndOlderDayLeavesTillAlone() throws Exception {
        ClassPathXmlApplicationContext target = PosContextTestSupport.newContext();
        try {
            fixture(target, null);
            // -1 marks a bill that is not voided, as it would look if exported before bill 11
            // existed.
            racun10.setStorno(-1); // as exported on its own day, before it was voided
            try {
                new Uvoz(target, promet, racun10).finish();
            } finally {
                racun10.setStorno(11);
            }
            // Only the code, an earlier date and order number 1 are set.
            KasaPromet older = new KasaPromet();
            older.setSifra("K1");
            older.setDatum(new org.exolab.castor.types.Date(java.sql.Date.valueOf("2024-01-15")));
            older.setSlijedeciBrojNarudzbe(1);
            // Bill 11 arrives later with an older till day; importing it must still link bill 10.
            new Uvoz(target, older, racun11).finish();

            Kasa kasa = target.getBean(KasaService.class).findBySifra("K1");
            // The till keeps the 2024-03-01 date and counter 12 from the first import and ignores
            // the older day.
            assertEquals("2024-03-01 12", kasa.getDatum() + " " + target.getBean(KasaService.class).findBrojSlijedeceNarudzbe(kasa));
            RacunService racunService = target.getBean(RacunService.class);
            assertEquals(racunService.find(kasa, 2024, 11).getId(), racunService.find(kasa, 2024, 10).getStornoId());
        } finally {
            target.close();
        }
    }

    /** A storno naming a bill the receiving database lacks, or an inactive till, stops the import. */
    @Test
    public void missingVoidedBillOrInactiveTillStopsImport() throws Exception {
        ClassPathXmlApplicationContext target = PosContextTestSupport.newContext();
        try {
            Kasa kasa = fixture(target, null);
            try {
                // Bill 11 names bill 10, which this database does not have yet, so the import must
                // throw.
                new Uvoz(target, promet, racun11).finish();
                fail("storno of a bill not imported yet");
            } catch (ProcessorException expected) {
            }
            kasa = target.getBean(KasaService.class).findBySifra("K1");
            // Saved as inactive so the next import meets a disabled till.
            kasa.setAktivno(false);
            target.getBean(KasaService.class).save(kasa);
            try {
                new Uvoz(target, promet, racun10).finish();
                fail("inactive till");
            } catch (ProcessorException expected) {
            }
            // Neither failed import wrote bill 10.
            assertNull(target.getBean(RacunService.class).find(kasa, 2024, 10));
        } finally {
            target.close();
        }
    }
}
