package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.InternetTicket;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.Racun;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P11: internet tiketi kase i računa.
 */
public class InternetTicketJobTest {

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
    public void tiketiKaseIRacuna() {
        Kasa kasa = new Kasa();
        kasa.setSifra("I1");
        Kasa druga = new Kasa();
        druga.setSifra("I2");
        context.getBean(KasaService.class).save(java.util.Arrays.asList(kasa, druga));
        Racun racun = new Racun();
        racun.setId(Long.valueOf(77));

        InternetTicketiService tiketi = context.getBean(InternetTicketiService.class);
        Date sada = new Date();
        tiketi.save(new InternetTicket(kasa.getId(), 77, "2024", 3, sada, sada, "Ana", "gost1", "tajna1", null));
        tiketi.save(new InternetTicket(kasa.getId(), 77, 501, "2024", 3, 60, sada, "Ana", "gost2", "tajna2", null));
        tiketi.save(new InternetTicket(druga.getId(), 78, "2024", 1, sada, sada, "Ivo", "gost3", "tajna3", null));

        assertEquals(2, tiketi.findByKasa(kasa).size());
        assertEquals(2, tiketi.findAllByKasaAndRacun(kasa, Long.valueOf(77)).size());
        assertEquals("gost1", tiketi.findFreeTicekt(kasa, racun).getUsername());
        assertEquals("gost2", tiketi.findprepaidTicket(kasa, racun).get(0).getUsername());
        assertEquals(1, tiketi.findprepaidTicket(kasa, racun).size());
        assertTrue(tiketi.racunContainsTicket(Long.valueOf(78)));
        assertFalse(tiketi.racunContainsTicket(Long.valueOf(79)));
        assertNull(tiketi.findFreeTicekt(druga, racun));

        tiketi.deleteAll(kasa);
        assertTrue(tiketi.findAllByKasa(kasa).isEmpty());
        assertEquals(1, tiketi.findAllByKasa(druga).size());
    }
}
