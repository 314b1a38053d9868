/*
 * Turns a POS Racun into the exporter's Racun by copying plain fields and replacing stored ids
 * with codes and names looked up through the injected services. doConvert fills the header, then
 * builds three nested arrays: payments through getNaplateRacuna, each payment's detail entries
 * through getDetaljiNaplate, and line items through getStavke. Absent values become sentinels.
 * Nullable BigDecimal amounts become 0 through getDouble, while a missing invoice number, exchange
 * rate or storno reference becomes -1. Every service arrives through a setter, so each one a given
 * invoice's data reaches must be injected before conversion.
 */
package hr.taltalix.pos.model.converters;

import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.CjenikVrstaNaplate;
import hr.taltalix.pos.data.CjenikVrstaNaplateService;
import hr.taltalix.pos.data.KonobarService;
import hr.taltalix.pos.data.NaplataRacunaService;
import hr.taltalix.pos.data.PorezniDogadjaj;
import hr.taltalix.pos.data.PorezniDogadjajService;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.data.PoreznaIsporukaService;
import hr.taltalix.posexporter.data.DetaljNaplate;
import hr.taltalix.posexporter.data.NaplataRacuna;
import hr.taltalix.posexporter.data.Stavka;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.exolab.castor.types.Date;
import org.springframework.binding.convert.ConversionContext;
import org.springframework.binding.convert.support.AbstractConverter;

public class RacunToExportConverter extends AbstractConverter {

    private ArtikalCjenikaService artikalCjenikaService;
    private CjenikVrstaNaplateService cjenikVrstaNaplateService;
    private CjenikService cjenikService;
    private KonobarService konobarService;
    private NaplataRacunaService naplataRacunaService;
    private StavkaService stavkaService;
    private RacunService racunService;
    private PorezniDogadjajService porezniDogadjajService;
    private PoreznaIsporukaService poreznaIsporukaService;

    @Override
    protected Object doConvert(Object source, Class targetClass, ConversionContext context) throws Exception {
        Racun racun = (Racun) source;
        hr.taltalix.posexporter.data.Racun racunExport = new hr.taltalix.posexporter.data.Racun();

        racunExport.setBrojIspisa(racun.getBrojIspisa());
        // The price list is fetched by id twice, once for its code and once for its name. If the
        // lookup returns null, the getSifra call throws a NullPointerException.
        racunExport.setCjenikSifra(cjenikService.findById(racun.getCjenikId()).getSifra());
        racunExport.setCjenikNaziv(cjenikService.findById(racun.getCjenikId()).getNaziv());
        racunExport.setDatum(new Date(racun.getDatum()));
        racunExport.setDatumVrijeme(racun.getDatumVrijeme());
        racunExport.setVrijemeOtvaranja(racun.getVrijemeOtvaranja());
        racunExport.setDomacaValuta(racun.getDomacaValuta());
        racunExport.setGodina(racun.getGodina());
        racunExport.setKonobarPodaci(racun.getKonobarPodaci());
        String sifra = konobarService.findById(racun.getKonobarId()).getSifra();
        racunExport.setKorisnikSifra(sifra);
        // When no creator id is stored, the creator code falls back to the waiter's code fetched
        // just above, so both fields match.
        racunExport.setCreatorSifra(null != racun.getCreatorId() ? konobarService.findById(racun.getCreatorId()).getSifra() : sifra);
        // Payments are loaded by the invoice's own id and then converted one by one in
        // getNaplateRacuna.
        racunExport.setNaplataRacuna(getNaplateRacuna(naplataRacunaService.findNaplataRacunaList(racun.getId())));
        racunExport.setPorezniDogadjajSifra(getPorezniDogadjajSifra(racun));
        racunExport.setPorezniDogadjajNaziv(racun.getPorezniDogadjajNaziv());
        racunExport.setRedniBrojNarudzbe(racun.getRedniBrojNarudzbe());
        Integer redniBrojRacuna = racun.getRedniBrojRacuna();
        // An invoice that has no number yet is exported with -1. For example, null gives -1 and 42
        // gives 42.
        racunExport.setRedniBrojRacuna(null == redniBrojRacuna ? -1 : redniBrojRacuna);
        racunExport.setStavka(getStavke(stavkaService.findByRacun(racun)));
        racunExport.setStol(racun.getStol());
        racunExport.setBrojGostiju(racun.getBrojGostiju());
        // For a storno invoice, the referenced original invoice is loaded and its order number,
        // not its invoice number, is exported. Without a storno id, or when the lookup returns
        // null, the field is -1.
        Racun storno = null != racun.getStornoId() ? racunService.findById(racun.getStornoId()) : null;
        racunExport.setStorno(null == storno ? -1 : storno.getRedniBrojNarudzbe());

        // strana valuta
        racunExport.setStranaValuta(racun.getStranaValuta());
        BigDecimal tecaj = racun.getTecaj();
        // A missing rate becomes -1 here, while the Kasa converter exports 0 for the same case, so
        // the two converters use different sentinels.
        racunExport.setTecaj(null == tecaj ? -1 : tecaj.doubleValue());
        racunExport.setNapomena(racun.getNapomena());
        racunExport.setIznosPopust(getDouble(racun.getIznosPopust()));
        racunExport.setStopaPopust(getDouble(racun.getStopaPopust()));
        racunExport.setTotal(getDouble(racun.getTotal()));
        // getPopustTip must be non-null here, because toString is called on it directly.
        racunExport.setPopustTip(racun.getPopustTip().toString());

        // fiskalizacija
        racunExport.setZastitniKod(racun.getZastitniKod());
        racunExport.setJir(racun.getJir());
        racunExport.setKonobarOib(racun.getKonobarOib());
        racunExport.setParagonRbr(racun.getParagonRbr());
        racunExport.setSifraMjestaPrihoda(racun.getSifraMjestaPrihoda());
        racunExport.setPoslanoVanjskiSustav(racun.isPoslanoVanjskiSustav());
        return racunExport;
    }

    /**
     * Returns the tax event code, or null when the invoice has no tax event id or no event is
     * found for that id.
     */
    private String getPorezniDogadjajSifra(Racun racun) {
        if (null == racun.getPorezniDogadjajId()) {
            return null;
        }
        PorezniDogadjaj dogadjaj = porezniDogadjajService.findById(racun.getPorezniDogadjajId());
        return null != dogadjaj ? dogadjaj.getSifra() : null;
    }

    /**
     * Collects the converted payments into a HashSet, so the array order follows hash iteration
     * rather than the source collection. Converted payments that are equal under equals collapse
     * into one entry. An empty collection yields an empty array.
     */
    private NaplataRacuna[] getNaplateRacuna(Collection<hr.taltalix.pos.data.NaplataRacuna> collection) {
        Set<NaplataRacuna> set = new HashSet<NaplataRacuna>();
        for (hr.taltalix.pos.data.NaplataRacuna naplataRacuna : collection) {
            set.add(getNaplataRacuna(naplataRacuna));
        }
        return set.toArray(new NaplataRacuna[set.size()]);
    }

    private NaplataRacuna getNaplataRacuna(hr.taltalix.pos.data.NaplataRacuna racuna) {
        NaplataRacuna naplataRacuna = new NaplataRacuna();
        naplataRacuna.setBrojGostiju(racuna.getBrojGostiju());
        // A single lookup supplies both the price-list code and the payment-type code, so its
        // cjenik and vrstaNaplate must both be present.
        CjenikVrstaNaplate naplate = cjenikVrstaNaplateService.findById(racuna.getCjenikVrstaNaplateId());
        naplataRacuna.setCjenikSifra(naplate.getCjenik().getSifra());
        naplataRacuna.setDetaljNaplate(getDetaljiNaplate(racuna.getDetalji()));
        naplataRacuna.setTotal(getDouble(racuna.getTotal()));
        naplataRacuna.setIznosPopust(getDouble(racuna.getIznosPopust()));
        naplataRacuna.setStopaPopust(getDouble(racuna.getStopaPopust()));
        naplataRacuna.setPopustTip(racuna.getPopustTip().toString());
        naplataRacuna.setVrstaNaplateSifra(naplate.getVrstaNaplate().getSifra());
        naplataRacuna.setSredstvoPlacanjaNaziv(racuna.getSredstvoPlacanjaNaziv());
        naplataRacuna.setSredstvoPlacanjaSifra(racuna.getSredstvoPlacanjaSifra());
        return naplataRacuna;
    }

    /**
     * Converts a nullable BigDecimal to a double and maps null to 0. For example, 12.50 gives 12.5
     * and null gives 0.0. Precision finer than a double can hold is lost.
     */
    private double getDouble(BigDecimal decimal) {
        return null == decimal ? 0 : decimal.doubleValue();
    }

    /**
     * Uses the same set-based conversion as getNaplateRacuna, applied to one payment's name/value
     * detail entries.
     */
    private DetaljNaplate[] getDetaljiNaplate(Collection<hr.taltalix.pos.data.DetaljNaplate> collection) {
        Set<DetaljNaplate> set = new HashSet<DetaljNaplate>();
        for (hr.taltalix.pos.data.DetaljNaplate naplate : collection) {
            set.add(getDetaljNaplate(naplate));
        }
        return set.toArray(new DetaljNaplate[set.size()]);
    }

    private DetaljNaplate getDetaljNaplate(hr.taltalix.pos.data.DetaljNaplate naplate) {
        DetaljNaplate detaljNaplate = new DetaljNaplate();
        detaljNaplate.setNaziv(naplate.getNaziv());
        detaljNaplate.setVrijednost(naplate.getVrijednost());
        return detaljNaplate;
    }

    /**
     * Uses the same set-based conversion for line items, which doConvert loads with
     * stavkaService.findByRacun.
     */
    private Stavka[] getStavke(Collection<hr.taltalix.pos.data.Stavka> collection) {
        Set<Stavka> set = new HashSet<Stavka>();
        for (hr.taltalix.pos.data.Stavka stavka : collection) {
            set.add(getStavka(stavka));
        }
        return set.toArray(new Stavka[set.size()]);
    }

    private Stavka getStavka(hr.taltalix.pos.data.Stavka stavka) {
        Stavka stavkaExport = new Stavka();
        // The article-price link supplies the article code, and its price-list id drives a second
        // lookup for the price-list code.
        ArtikalCjenika artikalCjenika = artikalCjenikaService.findById(stavka.getArtikalCjenikaId());
        stavkaExport.setArtikalSifra(artikalCjenika.getArtikal().getSifra());
        stavkaExport.setCjenikSifra(cjenikService.findById(artikalCjenika.getCjenikId()).getSifra());
        stavkaExport.setGrupa(stavka.getGrupa());
        stavkaExport.setJedinicnaCijenaOriginal(getDouble(stavka.getJedinicnaCijenaOriginal()));
        stavkaExport.setJedinicnaCijena(getDouble(stavka.getJedinicnaCijena()));
        stavkaExport.setKolicina(getDouble(stavka.getKolicina()));
        stavkaExport.setKomentar(stavka.getKomentar());
        stavkaExport.setNaziv(stavka.getNaziv());
        stavkaExport.setKraciNaziv(stavka.getKraciNaziv());
        stavkaExport.setPoslanaNarudzba(stavka.isPoslanaNarudzba());
        stavkaExport.setPostotakRacuna(getDouble(stavka.getPostotakRacuna()));
        stavkaExport.setRedniBroj(stavka.getRedniBroj());
        stavkaExport.setSlikovniKomentar(getInts(stavka.getSlikovniKomentar()));
        stavkaExport.setGasId(stavka.getGasId());
        stavkaExport.setIdKalkulacije(stavka.getIdKalkulacije());
        // A null distribution quantity becomes 0.
        stavkaExport.setRaspodjelaKolicina(null == stavka.getRaspodjelaKolicina() ? 0 : stavka.getRaspodjelaKolicina());

        stavkaExport.setIznos(getDouble(stavka.getIznos()));
        stavkaExport.setIznosPopust(getDouble(stavka.getIznosPopust()));
        stavkaExport.setIznosPdv(getDouble(stavka.getIznosPdv()));
        stavkaExport.setIznosPpot(getDouble(stavka.getIznosPpot()));
        stavkaExport.setStopaPopustMax(getDouble(stavka.getStopaPopustMax()));
        stavkaExport.setStopaPopust(getDouble(stavka.getStopaPopust()));
        stavkaExport.setStopaPdv(getDouble(stavka.getStopaPdv()));
        stavkaExport.setStopaPpot(getDouble(stavka.getStopaPpot()));
        stavkaExport.setVrijemeDodavanja(stavka.getVrijemeDodavanja());
        stavkaExport.setKnjigovodstvenaGrupa(stavka.getKnjigovodstvenaGrupa());
        stavkaExport.setParametar(stavka.getParametar());
        stavkaExport.setIznosPovratnaNaknada(getDouble(stavka.getIznosPovratnaNaknada()));
        // When the item has no cost centre of its own, the cost centre of its article-price link
        // is used, and the link is fetched again for each of the three fields. Otherwise the
        // item's stored id, code and name are copied unchanged.
        if (null == stavka.getMjestoTroskaGasId()) {
            stavkaExport.setMjestoTroskaId(artikalCjenikaService.findById(stavka.getArtikalCjenikaId()).getMjestoTroska().getGasId());
            stavkaExport.setMjestoTroskaSifra(artikalCjenikaService.findById(stavka.getArtikalCjenikaId()).getMjestoTroska().getSifra());
            stavkaExport.setMjestoTroskaNaziv(artikalCjenikaService.findById(stavka.getArtikalCjenikaId()).getMjestoTroska().getNaziv());
        } else {
            stavkaExport.setMjestoTroskaId(stavka.getMjestoTroskaGasId());
            stavkaExport.setMjestoTroskaSifra(stavka.getMjestoTroskaSifra());
            stavkaExport.setMjestoTroskaNaziv(stavka.getMjestoTroskaNaziv());
        }
        // The tax supply lookup runs for every item, so each item needs a tax supply id that
        // resolves.
        stavkaExport.setPoreznaIsporukaSifra(poreznaIsporukaService.findById(stavka.getPoreznaIsporukaId()).getSifra());

        // A storno item exports the ordinal of the item it reverses. Otherwise, or when that item
        // is not found, it exports -1.
        hr.taltalix.pos.data.Stavka stornoStavka = null != stavka.getStornoId() ? stavkaService.findById(stavka.getStornoId()) : null;
        stavkaExport.setStorno(null == stornoStavka ? -1 : stornoStavka.getRedniBroj());

        return stavkaExport;
    }

    /**
     * Widens each byte to an int with sign extension, so a byte with bits 0xC8 becomes -56, not
     * 200, and {5, -3} stays {5, -3}. A null array gives an empty array.
     */
    private int[] getInts(byte[] bytes) {
        if (null == bytes) {
            return new int[0];
        }
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            ints[i] = bytes[i];
        }
        return ints;
    }

    /**
     * The source and target classes tell the conversion framework which type pair this converter
     * handles.
     */
    @Override
    public Class[] getSourceClasses() {
        return new Class[]{Racun.class};
    }

    @Override
    public Class[] getTargetClasses() {
        return new Class[]{hr.taltalix.posexporter.data.Racun.class};
    }

    /**
     * cjenikService, konobarService, naplataRacunaService and stavkaService are used on every
     * conversion. The others are used only when the invoice has payments, items, a storno id or a
     * tax event id.
     */
    public void setCjenikService(CjenikService cjenikService) {
        this.cjenikService = cjenikService;
    }

    public void setKonobarService(KonobarService konobarService) {
        this.konobarService = konobarService;
    }

    public void setNaplataRacunaService(NaplataRacunaService naplataRacunaService) {
        this.naplataRacunaService = naplataRacunaService;
    }

    public void setStavkaService(StavkaService stavkaService) {
        this.stavkaService = stavkaService;
    }

    public void setRacunService(RacunService racunService) {
        this.racunService = racunService;
    }

    public void setPorezniDogadjajService(PorezniDogadjajService porezniDogadjajService) {
        this.porezniDogadjajService = porezniDogadjajService;
    }

    public void setPoreznaIsporukaService(PoreznaIsporukaService poreznaIsporukaService) {
        this.poreznaIsporukaService = poreznaIsporukaService;
    }

    public void setCjenikVrstaNaplateService(CjenikVrstaNaplateService cjenikVrstaNaplateService) {
        this.cjenikVrstaNaplateService = cjenikVrstaNaplateService;
    }

    public void setArtikalCjenikaService(ArtikalCjenikaService artikalCjenikaService) {
        this.artikalCjenikaService = artikalCjenikaService;
    }
}
