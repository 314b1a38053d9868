/*
 * Covers timed jobs and their objects and plugins, internet tickets, and the POS log on one shared
 * context. Each test creates its own tills, so its counts see only its own rows. Job times are
 * built on whole hours, so the service's hour matching can be checked against known values.
 * Plugins are taken from beans registered in the context while the tests run.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.ChronJob;
import hr.taltalix.pos.data.ChronJobPlugin;
import hr.taltalix.pos.data.ChronJobService;
import hr.taltalix.pos.data.ChronObject;
import hr.taltalix.pos.data.ChronObjectService;
import hr.taltalix.pos.data.InternetTicket;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Log;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.Racun;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P10: vremenski zadaci kase, njihovi objekti i dodaci; P11: internet tiketi kase i računa; P12: POS
 * log drži ono što je zapisano, po kasi, danu, vrsti, konobaru i zaposleniku.
 */
public class ChronJobTest {

    /**
     * One hour in milliseconds; periods and time offsets below are multiples of it.
     */
    private static final long SAT = 3600000L;

    private static ClassPathXmlApplicationContext context;
    private static ChronJobService chronJobService;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        chronJobService = context.getBean(ChronJobService.class);
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    /**
     * Saves a job with the given start time, a period in milliseconds and an active flag. A null
     * period makes a job that the assertions expect to match only its own start hour.
     */
    private static ChronJob job(Kasa kasa, String naziv, Date vrijeme, Long period, boolean aktivno) {
        ChronJob job = new ChronJob();
        job.setKasaId(kasa.getId());
        job.setNaziv(naziv);
        job.setVrijeme(vrijeme);
        job.setPeriod(period);
        job.setAktivno(aktivno);
        chronJobService.save(job);
        return job;
    }

    @Test
    public void zadaciOvogSataIObjekti() {
        Kasa kasa = PosContextTestSupport.novaKasa(context, "C1");
        // Truncates the current time to the start of the hour, so the jobs below sit exactly on
        // hour boundaries.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date ovajSat = c.getTime();
        // izvoz, and svakiSat (hourly, started three hours ago), fall in this hour. ugasen is
        // inactive and poslije starts an hour later, so findForCurrentHour is expected to return
        // two jobs.
        ChronJob izvoz = job(kasa, "izvoz", ovajSat, null, true);
        job(kasa, "svakiSat", new Date(ovajSat.getTime() - 3 * SAT), Long.valueOf(SAT), true);
        job(kasa, "ugasen", ovajSat, null, false);
        job(kasa, "poslije", new Date(ovajSat.getTime() + SAT), null, true);

        // The copy carries izvoz's id, so the two objects attach to the existing job rather than
        // to a new one.
        ChronJob novi = new ChronJob(izvoz);
        novi.setId(izvoz.getId());
        chronJobService.save(novi, Arrays.asList(new ChronObject("B", "Blagajna", 20), new ChronObject("A", "Artikli", 10)));

        Collection<ChronJob> zaSat = chronJobService.findForCurrentHour(kasa);
        assertEquals(2, zaSat.size());
        assertEquals("izvoz", chronJobService.find(kasa, "izvoz").getNaziv());
        // The named lookup and findAll see only the three active jobs, and find(kasa) sees all
        // four; find with false yields the inactive ugasen.
        assertNull(chronJobService.find(kasa, "ugasen"));
        assertEquals(3, chronJobService.findAll(kasa).size());
        assertEquals(4, chronJobService.find(kasa).size());
        assertEquals(3, chronJobService.find(kasa, true).size());
        assertEquals("ugasen", chronJobService.find(kasa, false).get(0).getNaziv());

        List<ChronObject> objekti = chronJobService.findObjects(izvoz);
        assertEquals(2, objekti.size());
        // A is expected at index 1 and B at index 2, although B was passed first.
        for (ChronObject o : objekti) {
            assertEquals("A".equals(o.getSifra()) ? 1 : 2, o.getIndex().intValue());
        }
        assertEquals(2, context.getBean(ChronObjectService.class).findByChronJob(izvoz).size());
        // Removing the job's objects leaves the job itself, which findObjects then shows with an
        // empty list.
        context.getBean(ChronObjectService.class).deleteAll(izvoz);
        assertTrue(chronJobService.findObjects(izvoz).isEmpty());
    }

    @Test(timeout = 20000)
    public void ponavljajuciZadatakPogadjaSamoCijeleKorake() {
        Kasa kasa = PosContextTestSupport.novaKasa(context, "C2");
        // Calendar months are zero-based, so 2 is March; every time here falls on the same day.
        Date osam = new GregorianCalendar(2024, 2, 15, 8, 0).getTime();
        job(kasa, "svakiSat", osam, Long.valueOf(SAT), true);
        job(kasa, "jednom", new GregorianCalendar(2024, 2, 15, 10, 0).getTime(), null, true);

        // At 10:00 both jobs match: the hourly one (8:00 plus two steps) and the one-off. At 11:00
        // only the hourly job matches. At 11:30 neither matches, since no whole step lands there,
        // and 7:00 is before either start.
        assertEquals(2, chronJobService.countForHour(kasa, new GregorianCalendar(2024, 2, 15, 10, 0).getTime()));
        assertEquals(1, chronJobService.countForHour(kasa, new GregorianCalendar(2024, 2, 15, 11, 0).getTime()));
        assertEquals(0, chronJobService.countForHour(kasa, new GregorianCalendar(2024, 2, 15, 11, 30).getTime()));
        assertEquals(0, chronJobService.countForHour(kasa, new GregorianCalendar(2024, 2, 15, 7, 0).getTime()));

        Kasa mjesecna = PosContextTestSupport.novaKasa(context, "C3");
        // The period is 30 days, and 60 days after the start is exactly two steps, so that hour
        // counts once.
        job(mjesecna, "mjesecno", osam, Long.valueOf(30 * 24 * SAT), true);
        assertEquals(1, chronJobService.countForHour(mjesecna, new Date(osam.getTime() + 60 * 24 * SAT)));
    }

    @Test
    public void dodaciSuBeanoviKonteksta() {
        // The plugin is registered after the context has started, and the test still expects
        // getChronPlugins to return it.
        context.getBeanFactory().registerSingleton("izvozPlugin", new ChronJobPlugin() {
            public String getCode() {
                return "IZVOZ";
            }

            public String getName() {
                return "Izvoz prometa";
            }
        });
        List<ChronJobPlugin> dodaci = chronJobService.getChronPlugins();
        assertEquals(1, dodaci.size());
        // A ChronObject built from a plugin takes the plugin's code as its sifra.
        assertEquals("IZVOZ", new ChronObject(dodaci.get(0)).getSifra());
    }

    @Test
    public void tiketiKaseIRacuna() {
        Kasa kasa = PosContextTestSupport.novaKasa(context, "I1");
        Kasa druga = PosContextTestSupport.novaKasa(context, "I2");
        Racun racun = new Racun();
        // The bill is never saved; only its id 77 is used, matching the bill number given to the
        // tickets.
        racun.setId(Long.valueOf(77));

        InternetTicketiService tiketi = context.getBean(InternetTicketiService.class);
        Date sada = new Date();
        // The shorter constructor gives the free ticket (gost1) and the longer one the prepaid
        // ticket (gost2), as the finders below expect.
        tiketi.save(new InternetTicket(kasa.getId(), 77, "2024", 3, sada, sada, "Ana", "gost1", "tajna1", null));
        tiketi.save(new InternetTicket(kasa.getId(), 77, 501, "2024", 3, 60, sada, "Ana", "gost2", "tajna2", null));
        tiketi.save(new InternetTicket(druga.getId(), 78, "2024", 1, sada, sada, "Ivo", "gost3", "tajna3", null));

        assertEquals(2, tiketi.findByKasa(kasa).size());
        assertEquals(2, tiketi.findAllByKasaAndRacun(kasa, Long.valueOf(77)).size());
        assertEquals("gost1", tiketi.findFreeTicekt(kasa, racun).getUsername());
        assertEquals("gost2", tiketi.findprepaidTicket(kasa, racun).get(0).getUsername());
        assertEquals(1, tiketi.findprepaidTicket(kasa, racun).size());
        // Checked by bill id alone with no till, so druga's ticket for bill 78 is found.
        assertTrue(tiketi.racunContainsTicket(Long.valueOf(78)));
        assertFalse(tiketi.racunContainsTicket(Long.valueOf(79)));
        assertNull(tiketi.findFreeTicekt(druga, racun));

        // Removes only kasa's tickets; druga keeps its single ticket.
        tiketi.deleteAll(kasa);
        assertTrue(tiketi.findAllByKasa(kasa).isEmpty());
        assertEquals(1, tiketi.findAllByKasa(druga).size());
    }

    @Test
    public void logDrziZapisano() {
        Kasa kasa = PosContextTestSupport.novaKasa(context, "L1");
        Kasa druga = PosContextTestSupport.novaKasa(context, "L2");
        Date sada = new Date();
        PosLogService log = context.getBean(PosLogService.class);
        log.save(new Log(kasa.getId(), "Recepcija", "Ana", sada, "Račun 5 poslan", LogType.OPERA_RACUNI, null));
        log.saveAll(Arrays.asList(
                new Log(kasa.getId(), "Recepcija", "Ivo", sada, "Račun 6 poslan", LogType.OPERA_RACUNI, null),
                new Log(kasa.getId(), "Recepcija", "Ana", sada, "Račun zatvoren", LogType.PROTEL, null),
                new Log(druga.getId(), "Recepcija", "Ana", sada, "Račun 1 poslan", LogType.OPERA_RACUNI, null)));

        Date jucer = new Date(sada.getTime() - 24 * SAT);
        Date sutra = new Date(sada.getTime() + 24 * SAT);
        assertEquals(3, log.findByKasaAndDateInterval(kasa, jucer, sutra).size());
        // A zero-length interval at the write time still matches all three of kasa's entries,
        // while one a day later matches none.
        assertEquals(3, log.findByKasaAndDateInterval(kasa, sada, sada).size());
        assertTrue(log.findByKasaAndDateInterval(kasa, sutra, sutra).isEmpty());
        assertEquals(2, log.findByKasaDateAndLogType(kasa, jucer, sutra, LogType.OPERA_RACUNI).size());
        // These counts span both tills. No other test in this class writes log entries, so there
        // are three OPERA_RACUNI entries and four entries in all.
        assertEquals(3, log.findAllByDateAndLogType(jucer, sutra, LogType.OPERA_RACUNI).size());
        assertEquals(4, log.findAllByDateInterval(jucer, sutra).size());
        // Of Ana's two entries for kasa, only the PROTEL one passes the type filter.
        Log nadjen = log.findByKasaNazivTypeKonobarForDay(kasa, "Ana", "Recepcija", LogType.PROTEL, sada).get(0);
        assertEquals("Račun zatvoren", nadjen.getOpis());
        assertEquals(LogType.PROTEL, nadjen.getTip());
    }
}
