/*
 * Checks KonobarService with two tills shared by both tests. Waiters are found by password per
 * till, change their passwords and are deactivated, and each waiter gets allowed actions and
 * allowed price lists. Each waiter has two passwords, lozinka and omanLozinka. The assertions show
 * that findByKasaLozinka with true matches only the first and with false only the second.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.AkcijaKase;
import hr.taltalix.pos.data.AkcijaKonobara;
import hr.taltalix.pos.data.BaseKonobar;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.KonobarService;

import java.util.Collection;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P5: konobari: traženje, prijava lozinkom, promjena lozinke, dozvoljene akcije i cjenici.
 */
public class KonobarJobTest {

    private static ClassPathXmlApplicationContext context;
    private static KonobarService konobari;
    private static Kasa kasa;
    private static Kasa drugaKasa;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        konobari = context.getBean(KonobarService.class);
        kasa = PosContextTestSupport.novaKasa(context, "W1");
        drugaKasa = PosContextTestSupport.novaKasa(context, "W2");
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    /**
     * Saves a waiter on the given till with both passwords; the name is derived from the code.
     */
    private static Konobar konobar(Kasa k, String sifra, String lozinka, String omanLozinka) {
        Konobar konobar = new Konobar(sifra, "Konobar " + sifra);
        konobar.setKasaId(k.getId());
        konobar.setLozinka(lozinka);
        konobar.setOmanLozinka(omanLozinka);
        konobari.save(konobar);
        return konobar;
    }

    @Test
    public void prijavaLozinkomIPromjenaLozinke() {
        Konobar ana = konobar(kasa, "01", "1111", "91");
        Konobar ivo = konobar(kasa, "02", "2222", "92");
        // The same code and passwords on the other till, so the lookups for kasa must stay within
        // that till.
        konobar(drugaKasa, "01", "1111", "91");

        assertEquals("01", konobari.findByKasaLozinka(kasa, "1111", true).getSifra());
        assertEquals("02", konobari.findAktivniByKasaLozinka(kasa, "2222").getSifra());
        assertNull(konobari.findByKasaLozinka(kasa, "3333", true));
        // Found through ivo's second password with false; such a result is expected not to be
        // local.
        Konobar orderman = konobari.findByKasaLozinka(kasa, "92", false);
        assertEquals("02", orderman.getSifra());
        assertFalse(orderman.isLocal());
        // tuđa lozinka ne prijavljuje: ni kao lozinka ni za drugu vrstu prijave
        assertNull(konobari.findByKasaLozinka(kasa, "91", true));
        assertNull(konobari.findByKasaLozinka(kasa, "1111", false));
        // ana matches on the first password and ivo on the second, so both come back. When nothing
        // matches, the result is null rather than an empty collection.
        assertEquals(ana.getId(), konobari.findKonobareByLozinka(kasa.getId(), "1111", "92").iterator().next().getId());
        assertEquals(2, konobari.findKonobareByLozinka(kasa.getId(), "1111", "92").size());
        assertNull(konobari.findKonobareByLozinka(kasa.getId(), "9999", "9998"));

        // After this call the old 2222 no longer matches and 2468 does, while 92 still works with
        // false.
        konobari.updateLozinke(kasa, ivo, "2468", "", false);
        assertNull(konobari.findByKasaLozinka(kasa, "2222", true));
        assertEquals("02", konobari.findByKasaLozinka(kasa, "2468", true).getSifra());
        assertEquals("02", konobari.findByKasaLozinka(kasa, "92", false).getSifra());
        // Afterwards the waiter with code 01 on drugaKasa also answers to 1357, so this update
        // reaches the same code on the other till.
        konobari.updateLozinka(kasa, ana, "1357", true);
        assertEquals("01", konobari.findByKasaLozinka(drugaKasa, "1357", true).getSifra());

        Konobar nadjen = konobari.findByKasaSifra(kasa, "01");
        assertTrue(konobari.konobarExists(kasa, "01"));
        // Once deactivated, ana no longer logs in by password, yet findById still returns her.
        konobari.deactivateKonobar(Collections.singleton(nadjen));
        assertNull(konobari.findByKasaLozinka(kasa, "1357", true));
        assertNull(konobari.findKonobareByLozinka(kasa.getId(), "1357", "1357"));
        assertEquals(1, konobari.findByKasa(kasa, false).size());
        assertEquals(1, konobari.findByKasaAktivni(kasa).size());
        assertEquals("01", konobari.findById(ana.getId()).getSifra());

        // The OIB must survive both copy constructors.
        ana.setOib("12345678903");
        assertEquals("12345678903", new Konobar(ana).getOib());
        assertEquals("12345678903", new BaseKonobar(ana).getOib());
    }

    @Test
    public void dozvoljeneAkcijeICjenici() {
        // marko has no second password; he lives on drugaKasa so his rows stay apart from the
        // first test's.
        Konobar marko = konobar(drugaKasa, "05", "5555", null);
        // The bean is registered under AKCIJA_STORNO. The action code NEPOSTOJECA has no such bean
        // and is expected to be left out of findDozvoljeneAkcije.
        context.getBeanFactory().registerSingleton("AKCIJA_STORNO", new AkcijaKase("STORNO"));
        konobari.save(new AkcijaKonobara("STORNO", marko));
        konobari.save(new AkcijaKonobara("NEPOSTOJECA", marko));

        Collection<AkcijaKase> akcije = konobari.findDozvoljeneAkcije(marko);
        assertEquals(1, akcije.size());
        AkcijaKase storno = akcije.iterator().next();
        assertEquals("STORNO", storno.getName());
        assertEquals("STORNO", konobari.findByKonobarAkcijaKase(marko, storno).getSifraAkcije());

        CjenikService cjenici = context.getBean(CjenikService.class);
        Cjenik dnevni = new Cjenik("D", "Dnevni");
        dnevni.setKasaId(drugaKasa.getId());
        cjenici.save(dnevni);
        Cjenik stari = new Cjenik("S", "Stari");
        stari.setKasaId(drugaKasa.getId());
        stari.setAktivno(false);
        cjenici.save(stari);
        // dnevni is saved twice, yet the allowed price lists stay at two, so a repeated pair is
        // not added again.
        konobari.save(marko, dnevni);
        konobari.save(marko, dnevni);
        konobari.save(marko, stari);

        assertEquals(2, konobari.findDozvoljeniCjenici(marko).size());
        // With true only the active price list, dnevni, is returned.
        assertEquals("Dnevni", konobari.findDozvoljeniCjeniciZaKonobara(marko, true).iterator().next().getNaziv());
        assertEquals(1, konobari.findDozvoljeniCjenici(marko, false).size());
        assertTrue(konobari.findCanChoose(marko, dnevni.getId()));
        // Removes every allowed price list except stari, so dnevni can no longer be chosen.
        konobari.deleteAllExcept(marko, Collections.singleton(stari));
        assertFalse(konobari.findCanChoose(marko, dnevni.getId()));
        assertTrue(konobari.findCanChoose(marko, stari.getId()));

        // Clears every allowed action, leaving none to resolve.
        konobari.deleteAllAkcije(marko);
        assertTrue(konobari.findDozvoljeneAkcije(marko).isEmpty());
    }
}
