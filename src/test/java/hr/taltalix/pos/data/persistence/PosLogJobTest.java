package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.Log;
import hr.taltalix.pos.data.LogType;

import java.util.Arrays;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P12: POS log drži ono što je zapisano, po kasi, danu, vrsti, konobaru i zaposleniku.
 */
public class PosLogJobTest {

    private static final long DAN = 24L * 3600000L;

    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void logDrziZapisano() {
        Kasa kasa = new Kasa();
        kasa.setSifra("L1");
        Kasa druga = new Kasa();
        druga.setSifra("L2");
        context.getBean(KasaService.class).save(Arrays.asList(kasa, druga));
        Date sada = new Date();
        PosLogService log = context.getBean(PosLogService.class);
        log.save(new Log(kasa.getId(), "Recepcija", "Ana", sada, "Račun 5 poslan", LogType.OPERA_RACUNI, null));
        log.saveAll(Arrays.asList(
                new Log(kasa.getId(), "Recepcija", "Ivo", sada, "Račun 6 poslan", LogType.OPERA_RACUNI, null),
                new Log(kasa.getId(), "Recepcija", "Ana", sada, "Račun zatvoren", LogType.PROTEL, null),
                new Log(druga.getId(), "Recepcija", "Ana", sada, "Račun 1 poslan", LogType.OPERA_RACUNI, null)));

        Date jucer = new Date(sada.getTime() - DAN);
        Date sutra = new Date(sada.getTime() + DAN);
        assertEquals(3, log.findByKasaAndDateInterval(kasa, jucer, sutra).size());
        assertEquals(3, log.findByKasaAndDateInterval(kasa, sada, sada).size());
        assertTrue(log.findByKasaAndDateInterval(kasa, sutra, sutra).isEmpty());
        assertEquals(2, log.findByKasaDateAndLogType(kasa, jucer, sutra, LogType.OPERA_RACUNI).size());
        assertEquals(3, log.findAllByDateAndLogType(jucer, sutra, LogType.OPERA_RACUNI).size());
        assertEquals(4, log.findAllByDateInterval(jucer, sutra).size());
        Log nadjen = log.findByKasaNazivTypeKonobarForDay(kasa, "Ana", "Recepcija", LogType.PROTEL, sada).get(0);
        assertEquals("Račun zatvoren", nadjen.getOpis());
        assertEquals(LogType.PROTEL, nadjen.getTip());
    }
}
