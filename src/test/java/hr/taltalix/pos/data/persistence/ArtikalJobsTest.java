/*
 * Exercises the article, price-list, cost-centre and payment-type services against a fresh
 * database. setUp builds one context and two tills, kasa and drugaKasa, which every test shares.
 * Each test saves its own rows through the services and then asserts what their finders return,
 * often repeating a lookup with drugaKasa to show rows stay with their till. Because the tests
 * share a database and run in no guaranteed order, each test uses codes and tills whose counts no
 * other test touches.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.CjenikVrstaNaplate;
import hr.taltalix.pos.data.CjenikVrstaNaplateService;
import hr.taltalix.pos.data.GrupaArtikala;
import hr.taltalix.pos.data.GrupaArtikalaService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.MjestoTroska;
import hr.taltalix.pos.data.MjestoTroskaService;
import hr.taltalix.pos.data.PoreznaGrupa;
import hr.taltalix.pos.data.PoreznaGrupaService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.VrstaNaplateService;
import hr.taltalix.pos.data.VrstaNaplateSlika;
import hr.taltalix.pos.data.VrstaNaplateSlikaService;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * P3: artikli, grupe artikala, cjenici i artikli cjenika, vrste naplate i njihove slike, veze
 * cjenika i vrsta naplate, mjesta troška.
 */
public class ArtikalJobsTest {

    /**
     * Created once in setUp and closed in tearDown; every test reads its services from it.
     */
    private static ClassPathXmlApplicationContext context;
    private static Kasa kasa;
    private static Kasa drugaKasa;

    /**
     * The two tills are saved once here, so their ids exist before any test sets kasaId on a row.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        context = PosContextTestSupport.newContext();
        kasa = PosContextTestSupport.novaKasa(context, "A1");
        drugaKasa = PosContextTestSupport.novaKasa(context, "A2");
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    /**
     * Fetches the single bean of the given type, so it fails if the context defines none or
     * several.
     */
    private static <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    @Test
    public void artikalUCjenikuSMjestomTroska() {
        GrupaArtikala grupa = new GrupaArtikala("PIC", "Pića");
        grupa.setKasaId(kasa.getId());
        bean(GrupaArtikalaService.class).save(grupa);
        MjestoTroska sank = new MjestoTroska("S", "Šank");
        sank.setKasaId(kasa.getId());
        sank.setGasId(Long.valueOf(71));
        bean(MjestoTroskaService.class).save(sank);
        Cjenik cjenik = new Cjenik("C1", "Osnovni");
        cjenik.setKasaId(kasa.getId());
        cjenik.setGasId(Long.valueOf(81));
        bean(CjenikService.class).save(cjenik);
        Artikal kava = new Artikal("100", "Kava");
        kava.setKasaId(kasa.getId());
        kava.setGrupaArtikalaId(grupa.getId());
        kava.setGasId(Long.valueOf(91));
        bean(ArtikalService.class).save(kava);
        // The entry ties the article to the price list at 8.50 and carries its own cost centre,
        // which is read back later through findArtikalCjenika.
        ArtikalCjenika ac = new ArtikalCjenika(kava, cjenik, new BigDecimal("8.50"));
        ac.setMjestoTroska(sank);
        bean(ArtikalCjenikaService.class).save(ac);

        GrupaArtikalaService grupe = bean(GrupaArtikalaService.class);
        assertEquals("Pića", grupe.findByKasaSifra(kasa, "PIC").getNaziv());
        // The count is 1 only because no other test adds an article group to kasa.
        assertEquals(1, grupe.findAktivneByKasa(kasa).size());
        assertTrue(grupe.findByKasa(drugaKasa).isEmpty());

        ArtikalService artikli = bean(ArtikalService.class);
        assertEquals(grupa.getId(), artikli.findByKasaSifra(kasa, "100").getGrupaArtikalaId().longValue());
        assertEquals("Kava", artikli.findByGasId(kasa, Long.valueOf(91)).getNaziv());
        assertEquals("Kava", artikli.findNaziv(kasa, "100"));
        // The same code 100 under drugaKasa finds nothing, so article lookups are scoped by till.
        assertNull(artikli.findByKasaSifra(drugaKasa, "100"));
        assertTrue(artikli.isAktivan(kava.getId()));
        assertEquals("Kava", artikli.findByArtikalCjenikaId(ac.getId()).getNaziv());

        ArtikalCjenika nadjen = artikli.findArtikalCjenika(cjenik, "100");
        assertEquals(new BigDecimal("8.50"), nadjen.getCijena());
        assertEquals("S", nadjen.getMjestoTroska().getSifra());
        assertTrue(bean(CjenikService.class).cjenikContains(cjenik, kava));
        assertEquals(1, artikli.findArtikliCjenika(kasa, cjenik).size());

        ArtikalCjenikaService acs = bean(ArtikalCjenikaService.class);
        assertEquals(new BigDecimal("8.50"), acs.findCijena(ac.getId()));
        assertEquals("C1", acs.findCjenikByArtikalCjenikaId(ac.getId()).getSifra());
        // Resolves the entry from the till id plus the price-list and article codes, not from
        // entity ids.
        assertEquals(Long.valueOf(ac.getId()), acs.findIdByKasaCjenikAndArtikal(kasa.getId(), "C1", "100"));
        assertTrue(acs.isArtikalAktivan(kava.getId()));

        CjenikService cjenici = bean(CjenikService.class);
        assertEquals("Osnovni", cjenici.findByKasaSifra(kasa, "C1").getNaziv());
        assertEquals("Osnovni", cjenici.findByGasId(kasa, Long.valueOf(81)).getNaziv());
        assertEquals(Long.valueOf(81), cjenici.findGasId(cjenik.getId()));
        assertTrue(cjenici.exists(kasa, "C1"));
        assertFalse(cjenici.exists(drugaKasa, "C1"));

        MjestoTroskaService mjesta = bean(MjestoTroskaService.class);
        assertEquals("Šank", mjesta.findByKasaSifra(kasa, "S").getNaziv());
        assertEquals("Šank", mjesta.findByGasId(kasa, Long.valueOf(71)).getNaziv());
        assertEquals(1, mjesta.findAktivniByKasa(kasa).size());

        // The copy constructor is expected to expose the source's price list through getCjenikId.
        assertEquals(cjenik.getId(), new ArtikalCjenika(ac).getCjenikId());
        // Only the ninth constructor argument is checked here; it comes back from
        // getPovratnaNaknada.
        assertEquals(new BigDecimal("0.50"), new Artikal(1L, "101", "Sok", "Sok", null, false, null, null, new BigDecimal("0.50")).getPovratnaNaknada());
        // An empty list of till ids must give an empty result rather than an error.
        assertTrue(cjenici.findAktivneWhereKasaIdEquals(new java.util.ArrayList<Long>()).isEmpty());
    }

    @Test
    public void stavkaCjenikaDajeSvojeMjestoTroskaIPoreznuGrupu() {
        // A third till keeps these rows out of the counts the other tests make for kasa and
        // drugaKasa.
        Kasa treca = PosContextTestSupport.novaKasa(context, "A3");
        // Each entry gets its own cost centre, tax group and article, all saved before the entries
        // themselves are saved.
        ArtikalCjenika[] unosi = { new ArtikalCjenika(), new ArtikalCjenika() };
        for (ArtikalCjenika ac : unosi) {
            MjestoTroska mjesto = new MjestoTroska("M", "Mjesto");
            mjesto.setKasaId(treca.getId());
            bean(MjestoTroskaService.class).save(mjesto);
            PoreznaGrupa grupa = new PoreznaGrupa();
            grupa.setKasaId(treca.getId());
            bean(PoreznaGrupaService.class).save(grupa);
            ac.setArtikal(new Artikal());
            ac.getArtikal().setKasaId(treca.getId());
            ac.getArtikal().setPoreznaGrupa(grupa);
            bean(ArtikalService.class).save(ac.getArtikal());
            ac.setMjestoTroska(mjesto);
        }
        // Saved in the reverse order, so that no entry's id is its own cost centre's or tax group's.
        ArtikalCjenikaService acs = bean(ArtikalCjenikaService.class);
        acs.save(unosi[1]);
        acs.save(unosi[0]);

        for (ArtikalCjenika ac : unosi) {
            // Each entry must resolve to the cost centre it was given and to its article's tax
            // group, looked up by the entry's id alone.
            assertEquals(ac.getMjestoTroska().getId(), acs.findMjestoTroskaByArtikalCjenikaId(ac.getId()).getId());
            assertEquals(ac.getArtikal().getPoreznaGrupa().getId(), acs.findPoreznaGrupaByArtikalCjenikaId(ac.getId()).getId());
        }
    }

    @Test
    public void neaktivniSeRazlikujuOdAktivnih() {
        Cjenik stari = new Cjenik("C9", "Stari");
        stari.setKasaId(drugaKasa.getId());
        bean(CjenikService.class).save(stari);
        Artikal sok = new Artikal("200", "Sok");
        sok.setKasaId(drugaKasa.getId());
        bean(ArtikalService.class).save(sok);
        ArtikalCjenika ac = new ArtikalCjenika(sok, stari, BigDecimal.TEN);
        // The entry is stored inactive from the start, while the price list is deactivated only
        // after being saved, through deactivateCjenik.
        ac.setAktivno(false);
        bean(ArtikalCjenikaService.class).save(ac);
        MjestoTroska mt = new MjestoTroska("K", "Kuhinja");
        mt.setKasaId(drugaKasa.getId());
        mt.setAktivno(false);
        bean(MjestoTroskaService.class).save(mt);
        bean(CjenikService.class).deactivateCjenik(java.util.Collections.singleton(stari));

        CjenikService cjenici = bean(CjenikService.class);
        assertTrue(cjenici.findAktivniByKasa(drugaKasa).isEmpty());
        assertEquals(1, cjenici.findByKasa(drugaKasa, false).size());
        ArtikalService artikli = bean(ArtikalService.class);
        // sok itself is never deactivated. The test expects it to count as inactive because its
        // only price-list entry is inactive and its price list is deactivated.
        assertFalse(artikli.isAktivan(sok));
        assertFalse(artikli.findIsAktivan(drugaKasa, "200"));
        assertTrue(artikli.findByKasa(drugaKasa, true).isEmpty());
        // With true the till shows no articles, with false it shows sok, so the same till gives 0
        // and 1.
        assertEquals(1, artikli.findByKasa(drugaKasa, false).size());
        assertEquals(1, bean(ArtikalCjenikaService.class).findByKasa(drugaKasa, false).size());
        assertFalse(bean(ArtikalCjenikaService.class).isArtikalAktivan(sok.getId()));
        assertTrue(bean(MjestoTroskaService.class).findAktivniByKasa(drugaKasa).isEmpty());
        assertEquals(1, bean(MjestoTroskaService.class).findByKasa(drugaKasa, false).size());
    }

    @Test
    public void vrsteNaplateIVezeSCjenikomISlike() {
        Cjenik cjenik = new Cjenik("C2", "Terasa");
        cjenik.setKasaId(kasa.getId());
        bean(CjenikService.class).save(cjenik);
        VrstaNaplate gotovina = new VrstaNaplate("G", "Gotovina", 1);
        gotovina.setKasaId(kasa.getId());
        gotovina.setGasId(Long.valueOf(61));
        VrstaNaplate kartica = new VrstaNaplate("KR", "Kartica", 2);
        kartica.setKasaId(kasa.getId());
        // Order -1 is meant to put kartica ahead of gotovina; the ByRedosljed lookup below expects
        // kartica first.
        kartica.setRedosljed(-1);
        VrstaNaplateService vrste = bean(VrstaNaplateService.class);
        // Each call stores the payment type together with its link to cjenik; the link lookups by
        // codes C2 and G depend on it.
        vrste.saveVrstaNaplate(cjenik, gotovina);
        vrste.saveVrstaNaplate(cjenik, kartica);
        // The content is arbitrary; only the byte-for-byte round trip is checked.
        byte[] slika = { 1, 2, 3 };
        bean(VrstaNaplateSlikaService.class).save(new VrstaNaplateSlika(gotovina, slika, kasa));

        assertEquals("Gotovina", vrste.findByKasaSifra(kasa, "G").getNaziv());
        assertEquals("Gotovina", vrste.findByGasId(kasa, Long.valueOf(61)).getNaziv());
        assertTrue(vrste.exists(kasa, "KR"));
        assertFalse(vrste.exists(drugaKasa, "KR"));
        assertEquals("Kartica", vrste.findNazivById(kartica.getId()));
        assertEquals(2, vrste.findByCjenik(cjenik).size());
        assertEquals("Kartica", vrste.findAktivniCjeniciVrsteNaplateByRedosljed(cjenik.getId()).iterator().next().getNaziv());

        CjenikVrstaNaplateService veze = bean(CjenikVrstaNaplateService.class);
        CjenikVrstaNaplate veza = veze.findByKasaCjenikSifraAndVrstaNaplateSifra(kasa.getId(), "C2", "G");
        assertEquals("Gotovina", veze.findVrstaNaplateByCjenikVrstaNaplateId(veza.getId()).getNaziv());
        assertEquals("C2", veze.findCjenikByCjenikVrstaNaplateId(veza.getId()).getSifra());
        assertTrue(veze.exists(cjenik.getId(), gotovina));

        // After the kartica link is deactivated, the active lookup and veze.findByKasa(kasa,
        // false) see one link, while findCjeniciVrsteNaplate still returns both. Deactivation
        // therefore keeps the row.
        vrste.deactivateCjenikVrstaNaplate(cjenik, kartica);
        assertEquals(1, vrste.findAktivniCjeniciVrsteNaplate(cjenik).size());
        assertEquals(1, veze.findByKasa(kasa, false).size());
        assertEquals(2, vrste.findCjeniciVrsteNaplate(cjenik).size());

        VrstaNaplateSlikaService slike = bean(VrstaNaplateSlikaService.class);
        assertArrayEquals(slika, slike.findByVrstaNaplate(gotovina).getSlika());
        assertArrayEquals(slika, slike.findByVrstaNaplateAndKasa(gotovina, kasa).getSlika());
        // The image was saved for kasa, so pairing it with drugaKasa finds nothing.
        assertNull(slike.findByVrstaNaplateAndKasa(gotovina, drugaKasa));
        assertEquals(1, slike.findByKasa(kasa).size());
    }
}
