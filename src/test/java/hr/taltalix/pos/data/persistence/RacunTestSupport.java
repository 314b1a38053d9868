/*
 * Creates master data and bills for the tests by saving each one through its named Spring bean, in
 * an order where later records can use the ids of earlier ones. The order is cash desk, then price
 * list, then for each article its tax supply, tax group, article, cost centre and price-list
 * article, and for bills the bill, its items and its payments. Each helper fills in an entity,
 * saves it and returns it, so callers read the generated ids off the returned object. Amounts
 * arrive as strings and go through BigDecimal, so the scale the tests compare, such as "10.00", is
 * kept.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.CjenikVrstaNaplate;
import hr.taltalix.pos.data.CjenikVrstaNaplateService;
import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.MjestoTroska;
import hr.taltalix.pos.data.MjestoTroskaService;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.NaplataRacunaService;
import hr.taltalix.pos.data.PoreznaGrupa;
import hr.taltalix.pos.data.PoreznaGrupaService;
import hr.taltalix.pos.data.PoreznaIsporuka;
import hr.taltalix.pos.data.PoreznaIsporukaService;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.VrstaNaplateService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.springframework.context.ApplicationContext;

/**
 * Master data and bills stored through the context's services, as the till stores them.
 */
public final class RacunTestSupport {

    /**
     * Supplies every service bean; this class never closes it, the caller does.
     */
    private final ApplicationContext context;

    public RacunTestSupport(ApplicationContext context) {
        this.context = context;
    }

    /**
     * Looks beans up by id as well as type, so each id used below must exist in the context.
     */
    public <T> T bean(String id, Class<T> type) {
        return context.getBean(id, type);
    }

    public static Date datum(int godina, int mjesec, int dan, int sat, int minuta) {
        Calendar c = Calendar.getInstance();
        // clear() also zeroes seconds and milliseconds, so two calls with the same arguments give
        // equal Dates; the month is taken 1-based, so 3 becomes Calendar month index 2.
        c.clear();
        c.set(godina, mjesec - 1, dan, sat, minuta);
        return c.getTime();
    }

    public Kasa kasa(String sifra, Date datum) {
        Kasa kasa = new Kasa();
        kasa.setSifra(sifra);
        kasa.setNaziv("Kasa " + sifra);
        // The cash desk's year is read from datum in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(datum);
        kasa.setGodina(c.get(Calendar.YEAR));
        kasa.setDatum(datum);
        bean("kasaService", KasaService.class).save(kasa);
        return kasa;
    }

    public Cjenik cjenik(Kasa kasa, String sifra) {
        Cjenik cjenik = new Cjenik(sifra, "Cjenik " + sifra);
        cjenik.setKasaId(kasa.getId());
        bean("cjenikService", CjenikService.class).save(cjenik);
        return cjenik;
    }

    /** Article with its tax group and final tax supply, in the price list at a cost centre. */
    public ArtikalCjenika artikal(Kasa kasa, Cjenik cjenik, String sifra, String naziv, String cijena, boolean ispisNarudzbe) {
        // Each article gets its own supply with code "PDV" plus the article code at a 25.00 rate,
        // so A1 and A2 do not share one.
        PoreznaIsporuka isporuka = new PoreznaIsporuka("PDV" + sifra, "PDV 25%");
        isporuka.setKasaId(kasa.getId());
        isporuka.setStopa(new BigDecimal("25.00"));
        isporuka.setSzmpSifra("20");
        bean("poreznaIsporukaService", PoreznaIsporukaService.class).save(isporuka);
        PoreznaGrupa grupa = new PoreznaGrupa();
        grupa.setSifra("PG" + sifra);
        grupa.setKasaId(kasa.getId());
        // Only the end supply is set on the group; stavka() later reads it to fill in
        // poreznaIsporukaId.
        grupa.setZavrsnaPoreznaIsporuka(isporuka);
        bean("poreznaGrupaService", PoreznaGrupaService.class).save(grupa);
        Artikal artikal = new Artikal(sifra, naziv);
        artikal.setKasaId(kasa.getId());
        artikal.setPoreznaGrupa(grupa);
        bean("artikalService", ArtikalService.class).save(artikal);
        // Each article also gets its own cost centre "MT" plus its code, carrying the
        // order-printing flag that was passed in.
        MjestoTroska mjesto = new MjestoTroska("MT" + sifra, "Šank");
        mjesto.setKasaId(kasa.getId());
        mjesto.setIspisNarudzbe(ispisNarudzbe);
        bean("mjestoTroskaService", MjestoTroskaService.class).save(mjesto);
        // The price given here is the one the item factory later copies as the unit price.
        ArtikalCjenika ac = new ArtikalCjenika(artikal, cjenik, new BigDecimal(cijena));
        ac.setMjestoTroska(mjesto);
        bean("artikalCjenikaService", ArtikalCjenikaService.class).save(ac);
        return ac;
    }

    public CjenikVrstaNaplate vrstaNaplate(Kasa kasa, Cjenik cjenik, String sifra, String naziv) {
        VrstaNaplate vrsta = new VrstaNaplate();
        vrsta.setSifra(sifra);
        vrsta.setNaziv(naziv);
        vrsta.setKasaId(kasa.getId());
        bean("vrstaNaplateService", VrstaNaplateService.class).save(vrsta);
        // Links the payment kind to the price list; naplata() stores the id of this link, not of
        // the kind.
        CjenikVrstaNaplate cvn = new CjenikVrstaNaplate(cjenik, vrsta);
        bean("cjenikVrstaNaplateService", CjenikVrstaNaplateService.class).save(cvn);
        return cvn;
    }

    /** A bill (redniBrojRacuna set) or an open order (redniBrojRacuna null) of a waiter. */
    public Racun racun(Kasa kasa, Long konobarId, String konobar, int narudzba, Integer broj, Date vrijeme, String total) {
        Racun racun = new Racun();
        racun.setKasaId(kasa.getId());
        // The year comes from the cash desk, not from vrijeme.
        racun.setGodina(kasa.getGodina());
        racun.setKonobarId(konobarId);
        racun.setKonobarPodaci(konobar);
        racun.setRedniBrojNarudzbe(narudzba);
        racun.setRedniBrojRacuna(broj);
        racun.setDatumVrijeme(vrijeme);
        Calendar c = Calendar.getInstance();
        c.setTime(vrijeme);
        // MONTH is zero-based while datum() expects 1-based months, hence the +1; the result is
        // midnight of the day of vrijeme.
        racun.setDatum(datum(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0));
        racun.setTotal(new BigDecimal(total));
        bean("racunService", RacunService.class).save(racun);
        return racun;
    }

    public Stavka stavka(Racun racun, ArtikalCjenika ac, String kolicina, String iznos, Long stornoId) {
        Stavka stavka = new Stavka();
        stavka.setRacunId(racun.getId());
        stavka.setArtikalCjenikaId(ac.getId());
        // Walks price-list article, article, tax group and end supply, so ac must come from
        // artikal(), which sets up each link.
        stavka.setPoreznaIsporukaId(ac.getArtikal().getPoreznaGrupa().getZavrsnaPoreznaIsporuka().getId());
        stavka.setNaziv(ac.getArtikal().getNaziv());
        stavka.setKolicina(new BigDecimal(kolicina));
        stavka.setIznos(new BigDecimal(iznos));
        // Null for an ordinary item; an item that cancels another carries that item's id.
        stavka.setStornoId(stornoId);
        // Saved through saveAll with a one-element list.
        bean("stavkaService", StavkaService.class).saveAll(Arrays.asList(stavka));
        return stavka;
    }

    /** A payment of the bill, with one detail (naziv = vrijednost pairs) when detalj is given. */
    public NaplataRacuna naplata(Racun racun, CjenikVrstaNaplate cvn, String total, String popust, String... detalj) {
        NaplataRacuna naplata = new NaplataRacuna();
        naplata.setRacunId(racun.getId());
        naplata.setCjenikVrstaNaplateId(cvn.getId());
        // The payment-means name is copied from the payment kind's name.
        naplata.setSredstvoPlacanjaNaziv(cvn.getVrstaNaplate().getNaziv());
        naplata.setTotal(new BigDecimal(total));
        naplata.setIznosPopust(new BigDecimal(popust));
        // A detail is added only when exactly two strings are passed, as name and value; any other
        // count adds none.
        if (detalj.length == 2) {
            // The detail is attached before the save call, together with the payment it points
            // back to.
            naplata.addDetalj(new DetaljNaplate(detalj[0], detalj[1], naplata));
        }
        bean("naplataRacunaService", NaplataRacunaService.class).save(naplata);
        return naplata;
    }
}
