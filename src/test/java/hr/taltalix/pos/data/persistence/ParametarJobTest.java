/*
 * Integration tests for ParametarService and ParametriKaseService, run against one Spring context
 * that PosContextTestSupport builds once for the class, plus one test that builds
 * ParametarServiceImpl by hand over a dynamic-proxy SessionFactory. All tests share the one
 * context, so each uses its own keys or its own cash desk and does not depend on run order. Global
 * parameters are saved as strings and read back through typed getters. Cash-desk parameters are
 * keyed by cash desk, type and key.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NullParametarKase;
import hr.taltalix.pos.data.ParametarKase;
import hr.taltalix.pos.data.ParametarKaseKeyType;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.ParametarService;
import hr.taltalix.pos.data.ServiceException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P6 (HSQLDB): globalni parametri ključ/vrijednost i parametri kase (PMS postavke).
 */
public class ParametarJobTest {

    /**
     * Created before the first test and closed after the last; every test method reads its beans
     * from it.
     */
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
    public void globalniParametriSeVracajuUSvojemTipu() {
        ParametarService parametri = context.getBean(ParametarService.class);
        parametri.saveOrUpdate("naziv", "Restoran");
        parametri.saveOrUpdate("broj", "12");
        parametri.saveOrUpdate("iznos", "1.50");
        parametri.saveOrUpdate("datum", "15.03.2024 10:20:30");
        // Saving "naziv" a second time must replace the first value, so the later "Bistro" is what
        // getString returns.
        parametri.saveOrUpdate("naziv", "Bistro");

        assertEquals("Bistro", parametri.getString("naziv"));
        assertEquals(Long.valueOf(12), parametri.getLong("broj"));
        assertEquals(new BigDecimal("1.50"), parametri.getBigDecimal("iznos"));
        // GregorianCalendar months are zero-based, so month index 2 is the third month and matches
        // the "03" in the saved string; the seconds must survive the round trip too.
        assertEquals(new GregorianCalendar(2024, 2, 15, 10, 20, 30).getTime(), parametri.getDate("datum"));
        // A missing key gives null from the one-argument getter and the supplied default from the
        // two-argument one.
        assertNull(parametri.getString("nema"));
        assertEquals(Long.valueOf(7), parametri.getLong("nema", Long.valueOf(7)));
    }

    /** Čitanje parametra zatvara svoju naredbu na vezi sesije (veza i sesija su ovdje zamjene). */
    @Test
    public void citanjeZatvaraNaredbu() {
        // Every proxy handed out where the declared return type was PreparedStatement.
        final List<Object> naredbe = new ArrayList<Object>();
        // Every proxy on which close was called, whatever its interface.
        final List<Object> zatvoreni = new ArrayList<Object>();
        // One handler serves every call on every proxy, so any chain of calls from the
        // SessionFactory down to a statement and its result is answered without a database.
        InvocationHandler zamjena = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if ("close".equals(method.getName())) zatvoreni.add(proxy);
                // hashCode and equals need identity answers: hashCode returns a primitive int,
                // which a null from the fallback below could not supply, and containsAll at the
                // end compares proxies with equals.
                if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
                if ("equals".equals(method.getName())) return proxy == args[0];
                Class<?> tip = method.getReturnType();
                // Class-typed results get null and boolean results get false, so a
                // ResultSet.next() call reports no rows and the read falls back to its default.
                if (!tip.isInterface()) return boolean.class == tip ? Boolean.FALSE : null;
                // Each interface-typed call gets a new proxy with this same handler, so two
                // prepareStatement calls would give two separately tracked statements.
                Object novi = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {tip}, this);
                if (PreparedStatement.class == tip) naredbe.add(novi);
                return novi;
            }
        };
        ParametarServiceImpl parametri = new ParametarServiceImpl();
        // The service gets only the proxy factory; no Spring context takes part in this test.
        parametri.setSessionFactory((SessionFactory) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {SessionFactory.class}, zamjena));

        // No row comes back because next() is false, so the default "zadano" is returned.
        assertEquals("zadano", parametri.getString("naziv", "zadano"));
        // Exactly one statement is prepared per read, and containsAll, using the identity equals
        // above, shows that each one was closed.
        assertEquals(1, naredbe.size());
        assertTrue(zatvoreni.containsAll(naredbe));
    }

    @Test(expected = ServiceException.class)
    public void neispravanBrojJeGreska() {
        ParametarService parametri = context.getBean(ParametarService.class);
        // "12.5" saves fine as text, but the test passes only if getLong then throws
        // ServiceException on it.
        parametri.saveOrUpdate("krivi", "12.5");
        parametri.getLong("krivi");
    }

    @Test
    public void parametriKasePoTipuIKljucu() {
        // A cash desk of its own, so the counts at 115 and 122 see only this test's three rows.
        Kasa kasa = PosContextTestSupport.novaKasa(context, "PM1");
        ParametriKaseService parametriKase = context.getBean(ParametriKaseService.class);
        ParametarKase server = new ParametarKase(ParametarKaseType.OPERA, ParametarKaseKeyType.SERVER);
        server.setIdKase(kasa.getId());
        server.setValue("localhost");
        ParametarKase ukljucen = new ParametarKase(ParametarKaseType.OPERA, ParametarKaseKeyType.ENABLED);
        ukljucen.setIdKase(kasa.getId());
        ukljucen.setBooleanValue(true);
        ParametarKase protel = new ParametarKase(ParametarKaseType.PROTEL, ParametarKaseKeyType.SERVER);
        protel.setIdKase(kasa.getId());
        protel.setValue("127.0.0.1");
        parametriKase.save(Arrays.asList(server, ukljucen, protel));

        // Two rows are OPERA (SERVER and ENABLED) and one is PROTEL.
        assertEquals(2, parametriKase.findByKasaAndType(kasa, ParametarKaseType.OPERA).size());
        assertEquals("localhost", parametriKase.findByKasaTypeAndKey(kasa, ParametarKaseType.OPERA, ParametarKaseKeyType.SERVER).getValue());
        // The string key "SERVER" finds the same row as the enum key SERVER would.
        assertEquals(ParametarKaseType.PROTEL, parametriKase.findByKasaTypeAndStringKey(kasa, ParametarKaseType.PROTEL, "SERVER").getTip());
        // An absent key gives a NullParametarKase object rather than null.
        assertTrue(parametriKase.findByKasaTypeAndKey(kasa, ParametarKaseType.PROTEL, ParametarKaseKeyType.PORT) instanceof NullParametarKase);
        // OPERA has an ENABLED row set to true; PROTEL has no ENABLED row and counts as disabled.
        // One enabled type is enough for hasAnyPMSEnabled.
        assertTrue(parametriKase.isParametarKaseEnabledByKasa(kasa, ParametarKaseType.OPERA));
        assertFalse(parametriKase.isParametarKaseEnabledByKasa(kasa, ParametarKaseType.PROTEL));
        assertTrue(parametriKase.hasAnyPMSEnabled(kasa));
        assertEquals(3, parametriKase.findAllByKasa(kasa).size());

        // deleteAll removes every parameter of the cash desk, and afterwards no PMS type counts as
        // enabled.
        parametriKase.deleteAll(kasa);
        assertTrue(parametriKase.findAllByKasa(kasa).isEmpty());
        assertFalse(parametriKase.hasAnyPMSEnabled(kasa));
    }
}
