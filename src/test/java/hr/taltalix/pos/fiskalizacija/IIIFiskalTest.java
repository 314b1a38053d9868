/*
 * Tests the fiscal chain for a bill. IIIFiskalPorezCalculator produces per-rate tax and base
 * totals, and an IIIFiskalniRacun request is built from a bill and a till. The IIIFiskalClient
 * bean sends it to a local stub, and the service status is queried. Setup starts the stub, writes
 * its host and port into the client's preferences, and only then builds the Spring context.
 * Teardown closes both and restores the earlier preferences. Methods run in name order: d_ stops
 * the shared stub, so it must come after the send test in c_.
 */
package hr.taltalix.pos.fiskalizacija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hr.taltalix.common.utilities.UtilitiesConfiguration;
import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.calc.DefaultIznosRounder;
import hr.taltalix.pos.calc.IznosRounder;
import hr.taltalix.pos.calc.OsnovicaZaPorezCalculatorImpl;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.PovratnaNaknada;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.pms.PmsTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Fiskalizacija računa: porezi po stopama i osnovica iz stavki, zahtjev iz računa i kase, slanje
 * kroz IIIFiskalClient (iz Spring konteksta) zamjenskom servisu stubs/IIIFiskalStub.java i status.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IIIFiskalTest {

    /**
     * Two-decimal half-up rounder, used both to build the items' taxes and to check rounding of
     * negative amounts.
     */
    private static final IznosRounder ROUNDER = new DefaultIznosRounder(2);
    private static PmsTestSupport.Stub stub;
    private static Preferences prefs;
    /**
     * Holds the preferences node as it was before the tests, so teardown can re-import it.
     */
    private static final ByteArrayOutputStream STARE = new ByteArrayOutputStream();
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void pokreni() throws Exception {
        stub = new PmsTestSupport.Stub("IIIFiskalStub");
        // Postavke korisnika koji pokreće testove; vraćaju se na kraju.
        prefs = UtilitiesConfiguration.getClassPreferences(IIIFiskalClient.class);
        // Exported before any value is overwritten, so the original settings survive the run.
        prefs.exportNode(STARE);
        prefs.put("server", "localhost");
        prefs.putInt("port", stub.port);
        prefs.putBoolean("aktivno", true);
        // Flushed before the context is created, so the values are stored when the client bean is
        // built.
        prefs.flush();
        context = PosContextTestSupport.newContext();
    }

    @AfterClass
    public static void zaustavi() throws Exception {
        // Null checks let teardown run even if setup failed before creating the stub or the
        // context.
        if (context != null) context.close();
        if (stub != null) stub.stop();
        // clear drops the test values; importing the earlier export then puts back what was there.
        prefs.clear();
        Preferences.importPreferences(new ByteArrayInputStream(STARE.toByteArray()));
    }

    /**
     * Stavka s cijenom u koju su uračunati PDV i PNP (i povratna naknada po komadu, koja nije
     * oporeziva); porezi se izdvajaju i zaokružuju s DefaultIznosRounder(2) kao na kasi.
     */
    private static Stavka stavka(String kolicina, String iznos, String stopaPdv, String stopaPnp, String naknada) {
        Stavka s = new Stavka();
        s.setKolicina(new BigDecimal(kolicina));
        s.setIznos(new BigDecimal(iznos));
        s.setStopaPdv(new BigDecimal(stopaPdv));
        s.setStopaPpot(new BigDecimal(stopaPnp));
        s.setIznosPovratnaNaknada(new BigDecimal(naknada));
        // Net = (amount − quantity × refund) × 100 / (100 + VAT rate + consumption-tax rate), kept
        // at 10 decimals. Soda: 16.00 × 100 / 128 = 12.5. Beers: (26.60 − 1.00) × 100 / 128 =
        // 20.00.
        BigDecimal neto = s.getIznos().subtract(s.getKolicina().multiply(s.getIznosPovratnaNaknada())).multiply(new BigDecimal(100))
                .divide(new BigDecimal(100).add(s.getStopaPdv()).add(s.getStopaPpot()), 10, BigDecimal.ROUND_HALF_UP);
        // movePointLeft(2) turns the percentage into a fraction. Soda VAT: 12.5 × 25 / 100 =
        // 3.125, which rounds to 3.13. Its tax at 3 % is 0.375, which rounds to 0.38.
        s.setIznosPdv(ROUNDER.round(neto.multiply(s.getStopaPdv()).movePointLeft(2)));
        s.setIznosPpot(ROUNDER.round(neto.multiply(s.getStopaPpot()).movePointLeft(2)));
        return s;
    }

    /** Sok 16.00 (25 % + 3 %, PDV 3.125 → 3.13), jelo 113.00 (13 %), 2 piva 26.60 s naknadom 2 × 0.50. */
    private static List<Stavka> stavke() {
        // The three gross amounts add up to 155.60, the total that the request tests must use for
        // the service to accept them.
        return Arrays.asList(stavka("1", "16.00", "25", "3", "0"), stavka("1", "113.00", "13", "0", "0"),
                stavka("2", "26.60", "25.00", "3.00", "0.50"));
    }

    /**
     * Keys each tax entry by rate and joins base and amount with a space, for example 25.00 →
     * "32.49 8.13". A later entry with the same rate would replace an earlier one.
     */
    private static Map<String, String> poStopi(Collection<IIIFiskalPorez> porezi) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        for (IIIFiskalPorez p : porezi) {
            m.put(polje(p, "stopa"), polje(p, "osnovica") + " " + polje(p, "iznos"));
        }
        return m;
    }

    private static String polje(Object o, String ime) throws Exception {
        // getDeclaredField searches only the object's own class, and the cast assumes the field
        // holds a String.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(ime);
        f.setAccessible(true);
        return (String) f.get(o);
    }

    private static Racun racun(String total) {
        Racun racun = new Racun();
        racun.setRedniBrojRacuna(42);
        racun.setDatumVrijeme(new Date(1700000000000L));
        racun.setTotal(new BigDecimal(total));
        racun.setKonobarOib("12345678903");
        return racun;
    }

    private static Kasa kasa() {
        Kasa kasa = new Kasa();
        kasa.setSifra("3");
        kasa.setOibObveznika("98765432106");
        kasa.setUSustavuPdv(Boolean.TRUE);
        kasa.setOznakaPoslovnogProstora("PP1");
        return kasa;
    }

    /**
     * Taxes always come from the same three items, whatever total the bill carries; c_ relies on
     * that to cause a mismatch with 150.00. The refund of 2 × 0.50 matches the beer item.
     */
    private static IIIFiskalniRacun zahtjev(Racun racun) {
        OsnovicaZaPorezCalculatorImpl osnovica = new OsnovicaZaPorezCalculatorImpl();
        return IIIFiskalniRacun.createNewFiskalniRacun(racun, kasa(), IIIFiskalPorezCalculator.calculatePdv(stavke(), osnovica),
                IIIFiskalPorezCalculator.calculatePnp(stavke(), osnovica), null, null, "G",
                new PovratnaNaknada(new BigDecimal("2"), new BigDecimal("0.50")));
    }

    @Test
    public void a_poreziPoStopamaIOsnovica() throws Exception {
        OsnovicaZaPorezCalculatorImpl osnovica = new OsnovicaZaPorezCalculatorImpl();
        // osnovica = iznos − (PDV + PNP) − količina × naknada: 16.00 − 3.51 = 12.49; 26.60 − 5.60 − 1.00 = 20.00
        assertEquals(new BigDecimal("20.00"), osnovica.calculate(stavke().get(2)));
        // The 25 % entry sums soda and beers: base 12.49 + 20.00 = 32.49 and tax 3.13 + 5.00 =
        // 8.13. Food alone gives 100.00 base and 13.00 tax.
        Map<String, String> pdv = poStopi(IIIFiskalPorezCalculator.calculatePdv(stavke(), osnovica));
        assertEquals(2, pdv.size());
        assertEquals("32.49 8.13", pdv.get("25.00"));
        assertEquals("100.00 13.00", pdv.get("13.00"));
        Map<String, String> pnp = poStopi(IIIFiskalPorezCalculator.calculatePnp(stavke(), osnovica));
        // The 3 % tax is 0.38 + 0.60 = 0.98, over the same base of 32.49.
        assertEquals("32.49 0.98", pnp.get("3.00"));
        // half-up, i za storno (negativne) iznose
        assertEquals(new BigDecimal("-3.13"), ROUNDER.round(new BigDecimal("-3.125")));
    }

    /** Osnovica izvedena iz bruto iznosa ima više decimala; zaokružuje se half-up kao i porez. */
    @Test
    public void a_osnovicaSViseDecimala() throws Exception {
        // neto = bruto / 1.28 (PDV 25 % + PNP 3 %): 16.00 → 12.50, 26.60 → 20.78125
        Map<String, String> pdv = poStopi(IIIFiskalPorezCalculator.calculatePdv(Arrays.asList(stavke().get(0), stavke().get(2)),
                s -> s.getIznos().multiply(new BigDecimal("0.78125"))));
        // The base function here is amount × 0.78125: 12.50 + 20.78125 = 33.28125, which gives
        // 33.28. The tax still comes from the items: 3.13 + 5.00 = 8.13.
        assertEquals("33.28 8.13", pdv.get("25.00"));
    }

    @Test
    public void b_zahtjevIzRacunaIKase() throws Exception {
        Racun racun = racun("155.60");
        IIIFiskalniRacun zahtjev = zahtjev(racun);
        // Building the request assigns the bill a 36-character message id, and the request carries
        // the same id.
        assertTrue(racun.getIdFiskalnePoruke().matches("[0-9a-f-]{36}"));
        assertEquals(racun.getIdFiskalnePoruke(), zahtjev.getIdPoruke());
        assertEquals("98765432106", zahtjev.getOib());
        assertEquals(Integer.valueOf(42), zahtjev.getBrojcanaOznakaRacuna());
        assertEquals("PP1", zahtjev.getOznakaPoslovnogProstora());
        assertEquals("3", zahtjev.getOznakaNaplatnogUredjaja());
        // The bill time is sent as text in day.month.year'T'hour:minute:second form.
        assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy'T'HH:mm:ss").format(racun.getDatumVrijeme()),
                zahtjev.getDatumVrijemeRacuna());
        assertEquals("155.60", zahtjev.getIznosUkupno());
        assertEquals("12345678903", zahtjev.getOibOperatera());
        assertTrue(zahtjev.hasPovratnaNaknada());
        assertFalse(zahtjev.getOznakaNaknadneDostave());
        // Besides the refund, the request carries no untaxed amount, no protection code and no
        // paragon flag.
        assertTrue(zahtjev.hasNoIznosNePodlOpor() && !zahtjev.hasZastitniKod() && !zahtjev.isParagon());

        // A till without a business-premises code makes the factory throw; the null tax arguments
        // play no part in this case.
        Kasa bezProstora = kasa();
        bezProstora.setOznakaPoslovnogProstora(null);
        try {
            IIIFiskalniRacun.createNewFiskalniRacun(racun, bezProstora, null, null, null, null, "G", new PovratnaNaknada());
            fail();
        } catch (IIIFiskalException e) {
            assertEquals("Oznaka poslovnog prostora ne smije biti null!", e.getMessage());
        }
    }

    @Test
    public void c_fiskalizacijaJirIliGreska() throws Exception {
        // With the preferences written in setup, fiscalisation counts as enabled.
        assertTrue(IIIFiskalClient.isFiskalizacijaEnabled());
        IIIFiskalClient client = context.getBean("iiiFiskalClient", IIIFiskalClient.class);

        IIIFiskalniRacun zahtjev = zahtjev(racun("155.60"));
        // The stub accepts the matching request and returns a 36-character JIR, a 32-hex-digit
        // protection code and the request's message id.
        IIIFiskalResponse odgovor = client.posaljiFiskalniRacun(zahtjev);
        assertFalse(odgovor.isErrorResponse());
        assertEquals("FISKALIZIRAN", odgovor.getPoruka());
        assertTrue(odgovor.getJir().matches("[0-9a-f-]{36}"));
        assertTrue(odgovor.getZastitniKod().matches("[0-9a-f]{32}"));
        assertEquals(zahtjev.getIdPoruke(), odgovor.getIdPoruke());

        // ukupno koje se ne slaže s porezima i osnovicom servis odbija
        odgovor = client.posaljiFiskalniRacun(zahtjev(racun("150.00")));
        // The total of 150.00 differs from the 155.60 the items sum to (16.00 + 113.00 + 26.60),
        // so the stub answers with error code v100.
        assertTrue(odgovor.isErrorResponse());
        assertEquals("v100", odgovor.getSifraGreske());
        assertTrue(odgovor.getPoruka().startsWith("Iznosi se ne slazu"));
    }

    @Test
    public void d_statusServisa() throws Exception {
        IIIFiskalClient client = context.getBean("iiiFiskalClient", IIIFiskalClient.class);
        // Both parts of the status report Ok while the stub is running.
        assertEquals("<br/>I3fiskal service - Ok, <br/>Fiskal server PU - Ok", client.getServicesStatus());
        assertTrue(client.isAllServicesOnline());

        // Once the shared stub is stopped, the online check throws instead of returning false;
        // this is why the method sorts last.
        stub.stop();
        try {
            client.isAllServicesOnline();
            fail();
        } catch (IIIFiskalException e) {
            // The message names the configured host and the stub's port, which stays readable
            // after stop.
            assertTrue(e.getMessage(), e.getMessage().contains("Nije se mogu\u0107e spojiti na III Fiskal Service \nlocalhost:" + stub.port));
        }
    }
}
