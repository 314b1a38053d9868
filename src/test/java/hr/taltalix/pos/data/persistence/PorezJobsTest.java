/*
 * Integration tests for tax groups, tax supplies, tax events and per-event supply mappings, over
 * one Spring context and two cash desks that are created once for the class. Data is saved through
 * each service and then found by code, by gasId, by id and by active flag. The first test works on
 * kasa and the second only on drugaKasa, so the counts in each stay correct in either run order.
 * The second desk also shows that lookups are scoped by cash desk.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.PoreznaGrupa;
import hr.taltalix.pos.data.PoreznaGrupaService;
import hr.taltalix.pos.data.PoreznaIsporuka;
import hr.taltalix.pos.data.PoreznaIsporukaDogadjaja;
import hr.taltalix.pos.data.PoreznaIsporukaDogadjajaService;
import hr.taltalix.pos.data.PoreznaIsporukaService;
import hr.taltalix.pos.data.PorezniDogadjaj;
import hr.taltalix.pos.data.PorezniDogadjajService;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P4: porezne grupe, porezne isporuke, porezni događaji i isporuke po događaju.
 */
public class PorezJobsTest {

    private static ClassPathXmlApplicationContext context;
    /**
     * Holds the first test's data.
     */
    private static Kasa kasa;
    /**
     * Holds the second test's data; it is also used to check that kasa's rows are not visible
     * through another desk.
     */
    private static Kasa drugaKasa;

    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        kasa = PosContextTestSupport.novaKasa(context, "P1");
        drugaKasa = PosContextTestSupport.novaKasa(context, "P2");
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void poreznaGrupaSIsporukamaIDogadjajem() {
        PoreznaIsporukaService isporuke = context.getBean(PoreznaIsporukaService.class);
        // pdv25 and pdv13 are active and stara is not; the filtered counts at 270 and 271 depend
        // on this split.
        PoreznaIsporuka pdv25 = isporuka("25", "PDV 25%", "25.00", true);
        pdv25.setGasId(Long.valueOf(125));
        isporuke.save(pdv25);
        PoreznaIsporuka pdv13 = isporuka("13", "PDV 13%", "13.00", true);
        isporuke.save(pdv13);
        PoreznaIsporuka stara = isporuka("05", "Stara", "5.00", false);
        isporuke.save(stara);

        PoreznaGrupa grupa = new PoreznaGrupa();
        grupa.setSifra("PG1");
        grupa.setNaziv("Hrana");
        grupa.setPdv(new BigDecimal("25.00"));
        grupa.setKasaId(kasa.getId());
        grupa.setGasId(Long.valueOf(33));
        // The group refers to pdv25 twice: as the start supply by id and as the end supply by
        // object, and 263 reads the end supply back through findById.
        grupa.setPocetnaPoreznaIsporukaId(pdv25.getId());
        grupa.setZavrsnaPoreznaIsporuka(pdv25);
        PoreznaGrupaService grupe = context.getBean(PoreznaGrupaService.class);
        grupe.save(grupa);

        PorezniDogadjaj dogadjaj = new PorezniDogadjaj("D1", "Happy hour");
        dogadjaj.setKasaId(kasa.getId());
        dogadjaj.setGasId(Long.valueOf(44));
        PorezniDogadjajService dogadjaji = context.getBean(PorezniDogadjajService.class);
        dogadjaji.save(dogadjaj);
        PoreznaIsporukaDogadjaja pid = new PoreznaIsporukaDogadjaja();
        pid.setPorezniDogadjaj(dogadjaj);
        pid.setPocetnaIsporukaId(pdv25.getId());
        pid.setZavrsnaIsporuka(pdv13);
        PoreznaIsporukaDogadjajaService pids = context.getBean(PoreznaIsporukaDogadjajaService.class);
        pids.save(pid);
        long pidId = pid.getId();
        // Clearing kasaId on the already saved mapping must leave the id it got on save unchanged.
        pid.setKasaId(null);
        assertEquals(pidId, pid.getId().longValue());

        assertEquals("Hrana", grupe.findByKasaSifra(kasa, "PG1").getNaziv());
        assertEquals("PG1", grupe.findByGasId(kasa, Long.valueOf(33)).getSifra());
        assertEquals("25", grupe.findById(grupa.getId()).getZavrsnaPoreznaIsporuka().getSifra());
        // The same code under another cash desk finds nothing.
        assertNull(grupe.findByKasaSifra(drugaKasa, "PG1"));

        // The rate comes back by supply id with its scale of two, so equals against "13.00" holds.
        assertEquals(new BigDecimal("13.00"), isporuke.findStopa(pdv13.getId()));
        assertEquals("PDV 25%", isporuke.findByKasaAndSifra(kasa, "25").getNaziv());
        assertEquals("25", isporuke.findByGasId(kasa, 125L).getSifra());
        // Three supplies in total; the active ones are 25 and 13, and 05 is the only inactive one.
        assertEquals(3, isporuke.findByKasa(kasa).size());
        assertEquals(2, isporuke.findByKasa(kasa, true).size());
        assertEquals("05", isporuke.findByKasa(kasa, false).get(0).getSifra());

        assertEquals("Happy hour", dogadjaji.findByKasaAndSifra(kasa, "D1").getNaziv());
        assertEquals("D1", dogadjaji.findByGasId(kasa, Long.valueOf(44)).getSifra());
        // The event was never given an active flag, yet findAktivno is true, so an event built
        // with the two-argument constructor is active.
        assertTrue(dogadjaji.findAktivno(dogadjaj.getId()));
        assertEquals(1, dogadjaji.findByKasa(kasa).size());

        // The mapping is keyed by event plus start supply: start pdv25 maps to end 13, and start
        // pdv13 has no mapping, so it gives null.
        PoreznaIsporukaDogadjaja nadjena = pids.findByDogadjajAndPocetnaIsporuka(dogadjaj, pdv25.getId());
        assertEquals("13", nadjena.getZavrsnaIsporuka().getSifra());
        assertNull(pids.findByDogadjajAndPocetnaIsporuka(dogadjaj, pdv13.getId()));
        // The one mapping counts under active for kasa and none under inactive.
        assertEquals(1, pids.findByKasa(kasa, true).size());
        assertTrue(pids.findByKasa(kasa, false).isEmpty());
    }

    @Test
    public void neaktivniDogadjajIDummyGrupa() {
        PorezniDogadjaj dogadjaj = new PorezniDogadjaj("D2", "Ugašen");
        dogadjaj.setKasaId(drugaKasa.getId());
        dogadjaj.setAktivno(false);
        PorezniDogadjajService dogadjaji = context.getBean(PorezniDogadjajService.class);
        dogadjaji.save(dogadjaj);
        assertFalse(dogadjaji.findAktivno(dogadjaj.getId()));
        assertEquals(1, dogadjaji.findByKasa(drugaKasa, false).size());
        assertTrue(dogadjaji.findByKasa(drugaKasa, true).isEmpty());

        PoreznaGrupaService grupe = context.getBean(PoreznaGrupaService.class);
        // Before any DUMMY group exists, findDummy returns an object with id -1, not null.
        assertEquals(-1, grupe.findDummy(drugaKasa).getId().longValue());
        PoreznaGrupa dummy = new PoreznaGrupa();
        dummy.setSifra("DUMMY");
        dummy.setNaziv("Bez poreza");
        dummy.setKasaId(drugaKasa.getId());
        // Once a group with code "DUMMY" is saved for the desk, findDummy returns that group
        // instead.
        grupe.save(dummy);
        assertEquals("Bez poreza", grupe.findDummy(drugaKasa).getNaziv());
    }

    /**
     * Builds an unsaved supply for the first cash desk; the rate string goes through BigDecimal,
     * so "25.00" keeps its scale of two.
     */
    private static PoreznaIsporuka isporuka(String sifra, String naziv, String stopa, boolean aktivno) {
        PoreznaIsporuka i = new PoreznaIsporuka(sifra, naziv);
        i.setKasaId(kasa.getId());
        i.setStopa(new BigDecimal(stopa));
        i.setAktivno(aktivno);
        return i;
    }
}
