/*
 * Checks KasaService for tills and till groups. It covers saving one or many, lookups by code, id,
 * group and active flag, the till's date, and its cash-register state. Both tests share one
 * database, so each uses codes (K1 to K3 with G1, K9 with G9) the other does not.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.GrupaKasa;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P2: kase i grupe kasa, datum kase, stanje blagajne.
 */
public class KasaServiceJobTest {

    private static ClassPathXmlApplicationContext context;
    private static KasaService kasaService;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        kasaService = context.getBean("kasaService", KasaService.class);
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    /**
     * Builds a till without saving it; callers save it themselves.
     */
    static Kasa kasa(String sifra, boolean aktivno, GrupaKasa grupa) {
        Kasa kasa = new Kasa();
        kasa.setSifra(sifra);
        kasa.setNaziv("Kasa " + sifra);
        kasa.setAktivno(aktivno);
        kasa.setGrupaKasa(grupa);
        return kasa;
    }

    /**
     * Collects codes into a sorted set, so assertions compare text that does not depend on result
     * order.
     */
    static String sifre(Collection<Kasa> kase) {
        Set<String> sifre = new TreeSet<String>();
        for (Kasa k : kase) {
            sifre.add(k.getSifra());
        }
        return sifre.toString();
    }

    @Test
    public void kaseIGrupeSeSnimajuINalaze() {
        GrupaKasa grupa = kasaService.save(new GrupaKasa("G1", "Restoran"));
        Kasa k1 = kasa("K1", true, grupa);
        k1.setGasId(Long.valueOf(501));
        Kasa k2 = kasa("K2", true, null);
        Kasa k3 = kasa("K3", false, grupa);
        kasaService.save(Arrays.asList(k1, k2, k3));

        assertTrue(kasaService.grupaKasaExists("G1"));
        assertFalse(kasaService.grupaKasaExists("G2"));
        assertTrue(kasaService.findGrupe().contains(grupa));
        // K3 is in G1 but inactive, so only K1 is active in the group while findIzGrupa returns
        // both.
        assertEquals("[K1]", sifre(kasaService.findAktivne(grupa)));
        assertEquals("[K1, K3]", sifre(kasaService.findIzGrupa(Collections.singleton(grupa))));
        assertEquals("[K2]", sifre(kasaService.findAktivneBezGrupe()));
        assertEquals("[K1, K2]", sifre(kasaService.findAktivne()));
        // K9 from the other test is saved inactive, which keeps this count at 2 whatever order the
        // tests run in.
        assertEquals(2, kasaService.countAktivne());
        // startsWith is used rather than equals because K9 may already be present.
        assertTrue(sifre(kasaService.findAll()).startsWith("[K1, K2, K3"));

        assertEquals("Kasa K3", kasaService.findBySifra("K3").getNaziv());
        assertNull(kasaService.findAktivnaBySifra("K3"));
        assertEquals(k1.getId(), kasaService.findById(k1.getId()).getId());
        assertEquals("Restoran", kasaService.findById(k1.getId()).getGrupaKasa().getNaziv());
        assertEquals(Long.valueOf(501), kasaService.findGasId(k1.getId()));
        assertEquals("K2 - Kasa K2", kasaService.findTitleById(k2.getId()));
        // A freshly reloaded till matches the saved one, so no update is reported.
        assertFalse(k1.updateNeeded(kasaService.findById(k1.getId())));
    }

    @Test
    public void datumIStanjeBlagajne() {
        Date danas = new GregorianCalendar(2024, 2, 15).getTime();
        Kasa kasa = kasa("K9", false, kasaService.save(new GrupaKasa("G9", "Bar")));
        kasa.setDatum(danas);
        kasaService.save(kasa);
        // Rewrapped as java.util.Date, so the comparison uses the millisecond value alone,
        // whatever Date subclass findDatum returns.
        assertEquals(danas, new Date(kasaService.findDatum(kasa).getTime()));

        // After state O, entry is expected to be allowed and the state read back as O for that
        // day; the till is reloaded before reading.
        kasaService.setStanjeBlagajne(kasa, "O");
        Kasa otvorena = kasaService.find(kasa);
        assertTrue(kasaService.findIsDozvoljenUnos(kasa));
        assertEquals("O", kasaService.findStanjeBlagajne(otvorena, danas));

        // State Z turns entry off on the reloaded till.
        kasaService.setStanjeBlagajne(kasa, "Z");
        Kasa zatvorena = kasaService.find(kasa);
        assertFalse(zatvorena.isDozvoljenUnos());
        // nema racuna za taj dan
        assertEquals("N", kasaService.findStanjeBlagajne(zatvorena, danas));
    }
}
