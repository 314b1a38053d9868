/*
 * Converts a point-of-sale register (Kasa) from the persistence model into a new export-model
 * Kasa, as a converter for the Spring binding conversion framework. doConvert copies the
 * register's scalar settings directly and fills each collection through a private helper. Each
 * helper queries one of the injected services, maps every record into a fresh export object,
 * collects them in a HashSet and returns them as an array. Nested helpers build the tree beneath:
 * price lists carry their articles with tax groups and cost centres, menu layers carry their
 * items, and waiters carry their permitted price lists and actions. References to other records
 * are mostly exported as codes (sifra) looked up by id, and missing Long ids become -1. All
 * thirteen services must be injected through the setters before a conversion, because every one of
 * them is queried.
 */
package hr.taltalix.pos.model.converters;

import hr.taltalix.pos.data.AkcijaKase;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.ChronJobService;
import hr.taltalix.pos.data.CjenikKonobara;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.GrupaArtikalaService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.KeyboardItem;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.KonobarService;
import hr.taltalix.pos.data.KupacService;
import hr.taltalix.pos.data.MenuItem;
import hr.taltalix.pos.data.OrdermanService;
import hr.taltalix.pos.data.PoreznaIsporukaDogadjajaService;
import hr.taltalix.pos.data.PoreznaIsporukaService;
import hr.taltalix.pos.data.ScancodeAkcija;
import hr.taltalix.pos.data.ScancodeTip;
import hr.taltalix.pos.data.VrstaNaplateService;
import hr.taltalix.pos.data.VrstaNaplateSlikaService;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.posexporter.data.Artikal;
import hr.taltalix.posexporter.data.ArtikalCjenika;
import hr.taltalix.posexporter.data.ArtikalKeyboardItem;
import hr.taltalix.posexporter.data.ChronJob;
import hr.taltalix.posexporter.data.ChronObject;
import hr.taltalix.posexporter.data.Cjenik;
import hr.taltalix.posexporter.data.CjenikVrstaNaplate;
import hr.taltalix.posexporter.data.FunkcijaKeyboardItem;
import hr.taltalix.posexporter.data.GrupaArtikala;
import hr.taltalix.posexporter.data.GrupaKasa;
import hr.taltalix.posexporter.data.GrupaStavaka;
import hr.taltalix.posexporter.data.Korisnik;
import hr.taltalix.posexporter.data.Kupac;
import hr.taltalix.posexporter.data.MenuArtikal;
import hr.taltalix.posexporter.data.MenuFunkcija;
import hr.taltalix.posexporter.data.MenuSloj;
import hr.taltalix.posexporter.data.MjestoTroska;
import hr.taltalix.posexporter.data.OmanGrupaArtikalaVeza;
import hr.taltalix.posexporter.data.OmanGrupaArtikla;
import hr.taltalix.posexporter.data.OrdermanScancodeAkcija;
import hr.taltalix.posexporter.data.ParametarKase;
import hr.taltalix.posexporter.data.PoreznaGrupa;
import hr.taltalix.posexporter.data.PoreznaIsporuka;
import hr.taltalix.posexporter.data.PoreznaIsporukaDogadjaja;
import hr.taltalix.posexporter.data.PorezniDogadjaj;
import hr.taltalix.posexporter.data.PrintParametri;
import hr.taltalix.posexporter.data.VrstaNaplate;
import hr.taltalix.posexporter.data.VrstaNaplateSlika;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Collection;
import java.util.Set;

import org.exolab.castor.types.Date;
import org.springframework.binding.convert.ConversionContext;
import org.springframework.binding.convert.support.AbstractConverter;

public class KasaToExportConverter extends AbstractConverter {

	/**
	 * Each of these thirteen services is set through a setter below and queried during a single
	 * doConvert call. A converter missing any of them fails with a NullPointerException partway
	 * through building the export object.
	 */
	private KasaService kasaService;
	private ArtikalService artikalService;
	private CjenikService cjenikService;
	private KonobarService konobarService;
	private VrstaNaplateService vrstaNaplateService;
	private VrstaNaplateSlikaService vrstaNaplateSlikaService;
	private GrupaArtikalaService grupaArtikalaService;
	private ChronJobService chronJobService;
	private OrdermanService ordermanService;
	private PoreznaIsporukaService poreznaIsporukaService;
	private PoreznaIsporukaDogadjajaService poreznaIsporukaDogadjajaService;
	private KupacService kupacService;
	private ParametriKaseService parametriKaseService;

	/**
	 * The cast below is unchecked, so source must be the pos Kasa declared by getSourceClasses.
	 * Every call builds a new export Kasa, and the collection fields come from helpers that run
	 * their own service queries, so one conversion issues many queries against the data layer.
	 */
	@Override
	protected Object doConvert(Object source, Class targetClass, ConversionContext context) throws Exception {

		hr.taltalix.pos.data.Kasa mKasa = (hr.taltalix.pos.data.Kasa) source;

		hr.taltalix.posexporter.data.Kasa eKasa = new hr.taltalix.posexporter.data.Kasa();

		eKasa.setArtikalKeyboardItem(getArtikalKeyboardItems(mKasa));
		eKasa.setAutomatskeNarudzbe(mKasa.isAutomatskeNarudzbe());
		eKasa.setChronJob(getChronJobs(mKasa));
		eKasa.setCjenik(getCjenici(mKasa));
		// The export model uses Castor's Date type, so the java date is wrapped; a null date stays
		// null rather than being wrapped.
		eKasa.setDatum(null != mKasa.getDatum() ? new Date(mKasa.getDatum()) : null);
		eKasa.setDefaultCjenikSifra(mKasa.getDefaultCjenikSifra());
		eKasa.setDefaultSmjestajniObjekt(mKasa.getDefaultSmjestajniObjekt());
		eKasa.setDefaultVrstaNaplateSifra(mKasa.getDefaultVrstaNaplateSifra());
		eKasa.setDomacaValuta(mKasa.getDomacaValuta());
		eKasa.setDozvoljenUnos(mKasa.isDozvoljenUnos());
		eKasa.setFunkcijaKeyboardItem(getFunkcijaKeyboardItems(mKasa));
		eKasa.setGasId(getLong(mKasa.getGasId()));
		eKasa.setGodina(mKasa.getGodina());
		eKasa.setGrupaArtikala(getGrupaArtikala(mKasa));
		eKasa.setGrupaKasa(getGrupaKasa(mKasa.getGrupaKasa()));
		eKasa.setGrupaStavaka(getGrupeStavaka(mKasa));
		// A missing rate correction is exported as 0.0. Example: a null BigDecimal gives 0D, and a
		// correction of 1.5 gives 1.5.
		double tecaj = mKasa.getKorekcijaTecaja() != null ? mKasa.getKorekcijaTecaja().doubleValue() : 0D;
		eKasa.setKorekcijaTecaja(tecaj);
		eKasa.setKorisnik(getKonobari(mKasa));
		eKasa.setMaxBrojIspisaRacuna(mKasa.getMaxBrojIspisaRacuna());
		eKasa.setPrijenosOtvorenih(mKasa.isPrijenosOtvorenih());
		eKasa.setMenuSloj(getMenuSlojevi(mKasa));
		eKasa.setOrdermanScancodeAkcija(getOrdermanScancodeAkcijaArray(mKasa));
		eKasa.setPoreznaIsporuka(getPoreznaIsporukaArray(mKasa));
		eKasa.setPoreznaIsporukaDogadjaja(getPoreznaIsporukaDogadjajaArray(mKasa));
		eKasa.setNaziv(mKasa.getNaziv());

		eKasa.setJedanCjenikPoRacunu(mKasa.isJedanCjenikPoRacunu());
		eKasa.setJednaNaplataPoRacunu(mKasa.isJednaNaplataPoRacunu());
		eKasa.setPrijavaPriNaplati(mKasa.isPrijavaPriNaplati());
		eKasa.setPrikazProtuvrijednosti(mKasa.isPrikazProtuvrijednosti());
		eKasa.setPrikazOsnoviceNaRacunu(mKasa.isPrikazOsnoviceNaRacunu());
		eKasa.setIspisGrupeStavaka(mKasa.isIspisGrupeStavaka());
		eKasa.setObavezanUnosStornoNapomene(mKasa.isObavezanUnosStornoNapomene());
		eKasa.setPrintParametri(getPrintParametri(mKasa.getPrintParametri()));
		eKasa.setSifra(mKasa.getSifra());
		// The exchange rate and currency get the same null handling as the correction: a null rate
		// becomes 0 and a null currency becomes an empty string, so the export fields are never
		// null.
		eKasa.setTecaj(null != mKasa.getTecaj() ? mKasa.getTecaj().doubleValue() : 0);
		eKasa.setValuta(null != mKasa.getValuta() ? mKasa.getValuta() : "");
		eKasa.setVrstaNaplate(getVrsteNaplate(mKasa));
		eKasa.setVrstaNaplateSlika(getVrsteNaplateSlika(mKasa));

		// The next order number and the next receipt number are computed by kasaService when the
		// conversion runs. They are not read from a field of the Kasa.
		eKasa.setSlijedeciBrojNarudzbe(kasaService.findBrojSlijedeceNarudzbe(mKasa));
		
		eKasa.setSlijedeciBrojRacuna(kasaService.findBrojSlijedecegRacuna(mKasa));

		eKasa.setBrojIspisaKorekcija(mKasa.getBrojIspisaKorekcija());

		eKasa.setIzvozPriZatvaranju(mKasa.isIzvozPriZatvaranju());

		eKasa.setInternaKasa(mKasa.isInternaKasa());

		eKasa.setRadOtvorenimRacunima(mKasa.isRadOtvorenimRacunima());

		eKasa.setViseKorisnikaPoStolu(mKasa.isViseKorisnikaPoStolu());

		eKasa.setNaplataNaDanOdlaska(mKasa.isNaplataNaDanOdlaska());
		
		// Orderman article groups are exported with their id, name and scancode. The link records
		// set below refer to these groups by id.
		eKasa.setOmanGrupaArtikla(getOmanGrupaArtikala(mKasa));
		
		eKasa.setOmanGrupaArtikalaVeza(getOmanGrupaArtikalaVeza(mKasa));
		
		eKasa.setOmanGrupaArtikalaVeza(getOmanGrupaArtikalaVeza(mKasa));
		
		// Customers come from kupacService.findAll and do not depend on mKasa, so every register's
		// export carries the same full customer list.
		eKasa.setKupac(getKupci());
		
		eKasa.setOibObveznika(mKasa.getOibObveznika());
		eKasa.setOznakaPoslovnogProstora(mKasa.getOznakaPoslovnogProstora());
		eKasa.setUSustavuPdv(mKasa.getUSustavuPdv());
		// The fiscalisation-enabled value is wrapped the same way as datum, and null stays null.
		eKasa.setFiskalizacijaEnabled(null != mKasa.getFiskalizacijaEnabled() ? new Date(mKasa.getFiskalizacijaEnabled()) : null);
		eKasa.setOfline(mKasa.isOfline());
		
		// Each cash-register parameter is stamped with this register's id inside getParametreKase.
		eKasa.setParametarKase(getParametreKase(mKasa));
		
		return eKasa;
	}

	/**
	 * Copies each customer field one to one into a new export Kupac. Because the results pass
	 * through a HashSet, the array order does not follow the order returned by findAll.
	 */
	private Kupac[] getKupci() {
		Set<Kupac> list = new HashSet<Kupac>();
		
		List<hr.taltalix.pos.data.Kupac> kupci = kupacService.findAll();
		for (hr.taltalix.pos.data.Kupac kupac : kupci) {
			Kupac k = new Kupac();
			k.setAdresa(kupac.getAdresa());
			k.setEMail(kupac.geteMail());
			k.setFaks(kupac.getFaks());
			k.setGrad(kupac.getGrad());
			k.setMaticniBroj(kupac.getMaticniBroj());
			k.setNaziv(kupac.getNaziv());
			k.setOdgovornaOsoba(kupac.getOdgovornaOsoba());
			k.setOib(kupac.getOib());
			k.setPostanskiBroj(kupac.getPostanskiBroj());
			k.setSifra(kupac.getSifra());
			k.setTelefon(kupac.getTelefon());
			k.setUrl(kupac.getUrl());
			list.add(k);
		}
		return list.toArray(new Kupac[list.size()]);
	}

	/**
	 * Exports the payment-type images of the register. Each image stores a payment-type id, which
	 * is resolved to that type's sifra through vrstaNaplateService.findById, so that lookup must
	 * find the type.
	 */
	private VrstaNaplateSlika[] getVrsteNaplateSlika(hr.taltalix.pos.data.Kasa pKasa) {

		Set<VrstaNaplateSlika> list = new HashSet<VrstaNaplateSlika>();

		List<hr.taltalix.pos.data.VrstaNaplateSlika> vinList = vrstaNaplateSlikaService.findByKasa(pKasa);

		for (hr.taltalix.pos.data.VrstaNaplateSlika pSlika : vinList) {

			VrstaNaplateSlika vn = new VrstaNaplateSlika();

			vn.setVrstaNaplateSifra(vrstaNaplateService.findById(pSlika.getVrstaNaplateId()).getSifra());
			// The image bytes are widened to an int array by getIntsFromBytes.
			vn.setSlika(getIntsFromBytes(pSlika.getSlika()));
			list.add(vn);
		}
		return list.toArray(new VrstaNaplateSlika[list.size()]);
	}

	/**
	 * Copies each byte into an int of the same index, with Java's sign extension: 0x7F becomes
	 * 127, but 0xFF becomes -1 and not 255. The array has the same length as the input, and a null
	 * array throws a NullPointerException.
	 */
	private int[] getIntsFromBytes(byte[] slika) {
		int[] ret = new int[slika.length];
		for (int i = 0; i < slika.length; i++) {
			ret[i] = slika[i];
		}
		return ret;
	}

	/**
	 * Gathers menu layers from four sources: the register's ordinary layers, the layers generated
	 * for article groups, the optional small menu and the optional permanent menu. Each layer is
	 * converted with getMenuSloj, which loads the layer's items as well.
	 */
	private MenuSloj[] getMenuSlojevi(hr.taltalix.pos.data.Kasa mKasa) {

		Set<MenuSloj> list = new HashSet<MenuSloj>();

		Collection<hr.taltalix.pos.data.MenuSloj> svi = kasaService.findMenuSlojevi(mKasa);
		for (hr.taltalix.pos.data.MenuSloj sloj : svi) {

			MenuSloj s = getMenuSloj(mKasa, sloj);
			list.add(s);
		}

		Collection<hr.taltalix.pos.data.MenuSloj> grupe = kasaService.findSlojeveZaGrupeArtikala(mKasa);
		for (hr.taltalix.pos.data.MenuSloj sloj : grupe) {

			MenuSloj s = getMenuSloj(mKasa, sloj);
			list.add(s);
		}

		// The small menu and the permanent menu may be absent. The null checks skip a missing one
		// instead of passing null to getMenuSloj.
		hr.taltalix.pos.data.MenuSloj malimenu = kasaService.findMaliMenuSloj(mKasa);
		if (null != malimenu) {
			list.add(getMenuSloj(mKasa, malimenu));
		}

		hr.taltalix.pos.data.MenuSloj stalnimenu = kasaService.findStalniMenuSloj(mKasa);
		if (stalnimenu != null) {
			list.add(getMenuSloj(mKasa, stalnimenu));
		}

		return list.toArray(new MenuSloj[list.size()]);
	}

	/**
	 * Copies a layer's layout fields and attaches its items. The items are split into article
	 * items and function items by the two helpers it calls.
	 */
	private MenuSloj getMenuSloj(hr.taltalix.pos.data.Kasa mKasa, hr.taltalix.pos.data.MenuSloj sloj) {
		MenuSloj s = new MenuSloj();
		s.setBgColor(sloj.getBgColor());
		s.setFgColor(sloj.getFgColor());
		s.setMenuArtikal(getMenuArtikli(mKasa, sloj));
		s.setMenuFunkcija(getMenuFunkcije(mKasa, sloj));
		s.setNaziv(sloj.getNaziv());
		s.setRedosljed(sloj.getRedosljed());
		s.setSirina(sloj.getSirina());
		s.setTip(sloj.getTip());
		s.setVisina(sloj.getVisina());
		return s;
	}

	/**
	 * Fetches every item of the layer and keeps only MenuFunkcija instances. getMenuArtikli runs
	 * the same query and keeps the article items, so each layer's items are read twice, once per
	 * subtype.
	 */
	private MenuFunkcija[] getMenuFunkcije(hr.taltalix.pos.data.Kasa mKasa, hr.taltalix.pos.data.MenuSloj sloj) {

		Set<MenuFunkcija> list = new HashSet<MenuFunkcija>();

		for (MenuItem item : kasaService.findMenuItems(mKasa, sloj)) {

			if (item instanceof hr.taltalix.pos.data.MenuFunkcija) {

				hr.taltalix.pos.data.MenuFunkcija f = (hr.taltalix.pos.data.MenuFunkcija) item;

				MenuFunkcija mf = new MenuFunkcija();
				mf.setAkcija(f.getAkcija());
				mf.setBgColor(f.getBgColor());
				mf.setFgColor(f.getFgColor());
				mf.setFontBold(f.isFontBold());
				mf.setVelicinaFonta(f.getVelicinaFonta());
				mf.setDuljinaJednogRetka(f.getDuljinaJednogRetka());
				mf.setMenuNaziv(f.getMenuNaziv());
				mf.setSifra(f.getSifra());
				mf.setX(f.getX());
				mf.setY(f.getY());

				list.add(mf);
			}
		}
		return list.toArray(new MenuFunkcija[list.size()]);
	}

	/**
	 * This is the article counterpart of getMenuFunkcije: it exports the item's article code in
	 * place of an action and code.
	 */
	private MenuArtikal[] getMenuArtikli(hr.taltalix.pos.data.Kasa mKasa, hr.taltalix.pos.data.MenuSloj sloj) {

		Set<MenuArtikal> list = new HashSet<MenuArtikal>();

		for (MenuItem item : kasaService.findMenuItems(mKasa, sloj)) {

			if (item instanceof hr.taltalix.pos.data.MenuArtikal) {

				hr.taltalix.pos.data.MenuArtikal a = (hr.taltalix.pos.data.MenuArtikal) item;

				MenuArtikal ma = new MenuArtikal();
				ma.setArtikalSifra(a.getArtikalSifra());
				ma.setBgColor(a.getBgColor());
				ma.setFgColor(a.getFgColor());
				ma.setFontBold(a.isFontBold());
				ma.setVelicinaFonta(a.getVelicinaFonta());
				ma.setDuljinaJednogRetka(a.getDuljinaJednogRetka());
				ma.setFontBold(a.isFontBold());
				ma.setMenuNaziv(a.getMenuNaziv());
				ma.setX(a.getX());
				ma.setY(a.getY());
				// The parameter is copied only when it is present, so a null leaves the export
				// object's own default in place.
				if (a.getParametar() != null) {
					ma.setParametar(a.getParametar());
				}
				list.add(ma);
			}
		}
		return list.toArray(new MenuArtikal[list.size()]);

	}

	/**
	 * Exports the tax delivery events for the register, passing the same true flag that the other
	 * findByKasa calls pass. Each event is built by getPoreznaIsporukaDogadjaja.
	 */
	private PoreznaIsporukaDogadjaja[] getPoreznaIsporukaDogadjajaArray(hr.taltalix.pos.data.Kasa mKasa) {
		Set<PoreznaIsporukaDogadjaja> list = new HashSet<PoreznaIsporukaDogadjaja>();

		List<hr.taltalix.pos.data.PoreznaIsporukaDogadjaja> grupe = poreznaIsporukaDogadjajaService.findByKasa(mKasa, true);
		for (hr.taltalix.pos.data.PoreznaIsporukaDogadjaja poreznaIsporukaDogadjaja : grupe) {

			PoreznaIsporukaDogadjaja pid = getPoreznaIsporukaDogadjaja(poreznaIsporukaDogadjaja);
			list.add(pid);
		}
		return list.toArray(new PoreznaIsporukaDogadjaja[list.size()]);
	}

	/**
	 * The final delivery is converted in full through getPoreznaIsporuka, while the starting
	 * delivery is carried only as an id. Both getZavrsnaIsporuka and getPorezniDogadjaj must be
	 * non-null, because the converters dereference them.
	 */
	private PoreznaIsporukaDogadjaja getPoreznaIsporukaDogadjaja(hr.taltalix.pos.data.PoreznaIsporukaDogadjaja mZapis) {

		PoreznaIsporukaDogadjaja l = new PoreznaIsporukaDogadjaja();
		l.setAktivno(mZapis.isAktivno());
		l.setPocetnaIsporukaId(mZapis.getPocetnaIsporukaId());
		l.setPoreznaIsporuka(getPoreznaIsporuka(mZapis.getZavrsnaIsporuka()));
		l.setPorezniDogadjaj(getPorezniDogadjaj(mZapis.getPorezniDogadjaj()));
		return l;
	}

	/**
	 * Exports the register's tax deliveries themselves. Each record is converted through
	 * getPoreznaIsporuka, the same conversion used for the final delivery of an event.
	 */
	private PoreznaIsporuka[] getPoreznaIsporukaArray(hr.taltalix.pos.data.Kasa pKasa) {

		Set<PoreznaIsporuka> list = new HashSet<PoreznaIsporuka>();

		List<hr.taltalix.pos.data.PoreznaIsporuka> grupe = poreznaIsporukaService.findByKasa(pKasa, true);
		for (hr.taltalix.pos.data.PoreznaIsporuka poreznaIsporuka : grupe) {

			PoreznaIsporuka pi = getPoreznaIsporuka(poreznaIsporuka);
			list.add(pi);
		}
		return list.toArray(new PoreznaIsporuka[list.size()]);
	}

	/**
	 * Tax event: a null gasId becomes -1 through getLong, and the remaining fields are copied
	 * unchanged.
	 */
	private PorezniDogadjaj getPorezniDogadjaj(hr.taltalix.pos.data.PorezniDogadjaj mPd) {

		PorezniDogadjaj pd = new PorezniDogadjaj();
		pd.setAktivno(mPd.isAktivno());
		pd.setGasId(getLong(mPd.getGasId()));
		pd.setNaziv(mPd.getNaziv());
		pd.setSifra(mPd.getSifra());
		return pd;
	}

	/**
	 * The rate is converted from BigDecimal to double, so getStopa must not return null. A null
	 * gasId becomes -1.
	 */
	private PoreznaIsporuka getPoreznaIsporuka(hr.taltalix.pos.data.PoreznaIsporuka mPi) {
		PoreznaIsporuka pi = new PoreznaIsporuka();
		pi.setAktivno(mPi.isAktivno());
		pi.setGasId(getLong(mPi.getGasId()));
		pi.setNaziv(mPi.getNaziv());
		pi.setSifra(mPi.getSifra());
		pi.setSzmpSifra(mPi.getSzmpSifra());
		pi.setStopa(mPi.getStopa().doubleValue());
		return pi;
	}

	/**
	 * Exports the Orderman scancode actions of the register, one per ScancodeAkcija returned by
	 * ordermanService.
	 */
	private OrdermanScancodeAkcija[] getOrdermanScancodeAkcijaArray(hr.taltalix.pos.data.Kasa pKasa) {
		Set<OrdermanScancodeAkcija> list = new HashSet<OrdermanScancodeAkcija>();

		List<ScancodeAkcija> grupe = ordermanService.findByKasa(pKasa);
		for (ScancodeAkcija sa : grupe) {

			OrdermanScancodeAkcija osa = getOrdermanScancodeAkcija(sa);
			list.add(osa);
		}
		return list.toArray(new OrdermanScancodeAkcija[list.size()]);
	}

	/**
	 * Maps one scancode action. The enum type is exported as a string, and the button appearance
	 * fields are copied unchanged.
	 */
	private OrdermanScancodeAkcija getOrdermanScancodeAkcija(ScancodeAkcija sa) {

		OrdermanScancodeAkcija osa = new OrdermanScancodeAkcija();
		osa.setScancode(sa.getScancode());
		osa.setAkcija(sa.getSifraAkcije());
		// A missing type defaults to ARTIKAL. The default is written back onto the source
		// ScancodeAkcija itself, so after the export the source object holds ARTIKAL as well.
		if (sa.getTIP() == null) {
			sa.setTIP(ScancodeTip.ARTIKAL);
		}
		osa.setTip(sa.getTIP().toString());
		osa.setButtonColor(sa.getButtonColor());
 		osa.setButtonText(sa.getButtonText());
		osa.setButtonTextSize(sa.getButtonTextSize());
		osa.setButtonTextBoldState(sa.getButtonTextBoldState());
		return osa;
	}

	/**
	 * Exports the register's article groups. Parent links are stored as a parent id in the model
	 * but exported as the parent's sifra.
	 */
	private GrupaArtikala[] getGrupaArtikala(hr.taltalix.pos.data.Kasa mKasa) {

		Set<GrupaArtikala> list = new HashSet<GrupaArtikala>();
		List<hr.taltalix.pos.data.GrupaArtikala> grupe = grupaArtikalaService.findByKasa(mKasa, true);
		for (hr.taltalix.pos.data.GrupaArtikala ga : grupe) {

			GrupaArtikala g = new GrupaArtikala();

			g.setNaziv(ga.getNaziv());

			// Top-level groups have a null parentId and leave parentSifra unset. Any other group
			// costs one extra findById, which must return the parent record.
			Long parentId = ga.getParentId();
			if (null != parentId) {

				hr.taltalix.pos.data.GrupaArtikala parent = grupaArtikalaService.findById(parentId);

				g.setParentSifra(parent.getSifra());
			}
			g.setSifra(ga.getSifra());
			g.setAktivno(ga.isAktivno());

			list.add(g);
		}
		return list.toArray(new GrupaArtikala[list.size()]);
	}

	/**
	 * Keeps only function keys from the register's keyboard items. getArtikalKeyboardItems runs
	 * the same query and keeps the article keys, so the keyboard items are read twice per
	 * conversion.
	 */
	private FunkcijaKeyboardItem[] getFunkcijaKeyboardItems(hr.taltalix.pos.data.Kasa mKasa) {

		Set<FunkcijaKeyboardItem> list = new HashSet<FunkcijaKeyboardItem>();

		Collection<KeyboardItem> items = kasaService.findKeyboardItems(mKasa);
		for (KeyboardItem keyboardItem : items) {

			if (keyboardItem instanceof hr.taltalix.pos.data.FunkcijaKeyboardItem) {

				hr.taltalix.pos.data.FunkcijaKeyboardItem fk = (hr.taltalix.pos.data.FunkcijaKeyboardItem) keyboardItem;

				FunkcijaKeyboardItem k = new FunkcijaKeyboardItem();

				k.setKey(fk.getKey());
				k.setParametar(fk.getParametar());
				k.setSifra(fk.getSifra());

				list.add(k);
			}
		}
		return list.toArray(new FunkcijaKeyboardItem[list.size()]);
	}

	/**
	 * Article keys carry only the key and the article's code.
	 */
	private ArtikalKeyboardItem[] getArtikalKeyboardItems(hr.taltalix.pos.data.Kasa mKasa) {

		Set<ArtikalKeyboardItem> list = new HashSet<ArtikalKeyboardItem>();

		Collection<KeyboardItem> items = kasaService.findKeyboardItems(mKasa);
		for (KeyboardItem keyboardItem : items) {

			if (keyboardItem instanceof hr.taltalix.pos.data.ArtikalKeyboardItem) {

				hr.taltalix.pos.data.ArtikalKeyboardItem fk = (hr.taltalix.pos.data.ArtikalKeyboardItem) keyboardItem;

				ArtikalKeyboardItem k = new ArtikalKeyboardItem();

				k.setKey(fk.getKey());
				k.setArtikalSifra(fk.getArtikalSifra());

				list.add(k);
			}
		}
		return list.toArray(new ArtikalKeyboardItem[list.size()]);
	}

	/**
	 * Exports the register's scheduled jobs. Each job triggers a further findObjects query through
	 * getChronObjects to fill its object list.
	 */
	private ChronJob[] getChronJobs(hr.taltalix.pos.data.Kasa mKasa) {
		Set<ChronJob> list = new HashSet<ChronJob>();

		List<hr.taltalix.pos.data.ChronJob> jobs = chronJobService.find(mKasa, true);
		for (hr.taltalix.pos.data.ChronJob chronJob : jobs) {

			ChronJob j = new ChronJob();

			j.setChronObject(getChronObjects(chronJob));
			j.setConsumes(chronJob.getConsumes());
			j.setNaziv(chronJob.getNaziv());
			j.setPeriod(chronJob.getPeriod());
			j.setVrijeme(chronJob.getVrijeme());
			j.setAktivno(chronJob.isAktivno());
			list.add(j);
		}
		return list.toArray(new ChronJob[list.size()]);
	}

	/**
	 * Copies each object's code, index and name. The index is carried as a field, because the
	 * set-to-array step does not keep the service's order.
	 */
	private ChronObject[] getChronObjects(hr.taltalix.pos.data.ChronJob mJob) {
		Set<ChronObject> list = new HashSet<ChronObject>();

		List<hr.taltalix.pos.data.ChronObject> objects = chronJobService.findObjects(mJob);
		for (hr.taltalix.pos.data.ChronObject chronObject : objects) {

			ChronObject c = new ChronObject();

			c.setSifra(chronObject.getSifra());
			c.setIndex(chronObject.getIndex());
			c.setNaziv(chronObject.getNaziv());
			list.add(c);
		}
		return list.toArray(new ChronObject[list.size()]);
	}

	/**
	 * A register without a group exports a null group instead of an empty object.
	 */
	private GrupaKasa getGrupaKasa(hr.taltalix.pos.data.GrupaKasa pGrupaKasa) {
		if (null == pGrupaKasa) {
			return null;
		}
		GrupaKasa eGk = new GrupaKasa();
		eGk.setSifra(pGrupaKasa.getSifra());
		eGk.setNaziv(pGrupaKasa.getNaziv());
		return eGk;
	}

	/**
	 * Each item group's text becomes the export naziv. No other field of the group is exported.
	 */
	private GrupaStavaka[] getGrupeStavaka(hr.taltalix.pos.data.Kasa mKasa) {

		Set<GrupaStavaka> list = new HashSet<GrupaStavaka>();
		Collection<hr.taltalix.pos.data.GrupaStavaka> grupe = kasaService.findGrupeStavaka(mKasa);
		for (hr.taltalix.pos.data.GrupaStavaka grupaStavaka : grupe) {
			GrupaStavaka gs = new GrupaStavaka();

			gs.setNaziv(grupaStavaka.getTekst());
			list.add(gs);
		}
		return list.toArray(new GrupaStavaka[list.size()]);
	}

	/**
	 * Converts the register's waiters into export users. Each waiter costs two more queries, one
	 * for permitted price lists and one for permitted actions, and a null gasId becomes -1.
	 */
	private Korisnik[] getKonobari(hr.taltalix.pos.data.Kasa mKasa) {
		Set<Korisnik> konoboriList = new HashSet<Korisnik>();
		Collection<Konobar> konobari = konobarService.find(mKasa);

		for (Konobar konobar : konobari) {
			Korisnik k = new Korisnik();
			k.setAktivno(konobar.isAktivno());
			k.setDozvoljeniCjenik(getDozvoljeniCjenici(konobar));
			k.setGasId(getLong(konobar.getGasId()));
			k.setIme(konobar.getIme());
			k.setLozinka(konobar.getLozinka());
			k.setSifra(konobar.getSifra());
			k.setSifraAkcije(getAkcijeKonobara(konobar));
			k.setOib(konobar.getOib());
			konoboriList.add(k);
		}
		return konoboriList.toArray(new Korisnik[konoboriList.size()]);
	}

	/**
	 * The action names are collected in a String set, so an action returned twice appears only
	 * once in the array.
	 */
	private String[] getAkcijeKonobara(Konobar pKonobar) {

		Set<String> slist = new HashSet<String>();

		Collection<AkcijaKase> akcije = konobarService.findDozvoljeneAkcije(pKonobar);

		for (AkcijaKase akcija : akcije) {

			slist.add(akcija.getName());
		}
		return slist.toArray(new String[slist.size()]);
	}

	/**
	 * Permitted price lists are stored by price-list id and exported as codes through
	 * cjenikService.findById. Two entries that resolve to the same code collapse into one string.
	 */
	private String[] getDozvoljeniCjenici(Konobar konobar) {

		Set<String> slist = new HashSet<String>();
		Collection<CjenikKonobara> dozvljeni = konobarService.findDozvoljeniCjenici(konobar, true);
		for (CjenikKonobara cjenikKonobara : dozvljeni) {
			slist.add(cjenikService.findById(cjenikKonobara.getCjenikId()).getSifra());
		}
		return slist.toArray(new String[slist.size()]);
	}

	/**
	 * A null parameter object exports as null. A present one never carries a null header or
	 * footer, because null text becomes an empty string.
	 */
	private PrintParametri getPrintParametri(hr.taltalix.pos.data.PrintParametri mPp) {

		PrintParametri pp = null;

		if (null != mPp) {

			pp = new PrintParametri();
			String racunFooter = mPp.getRacunFooter();
			pp.setRacunFooter(null != racunFooter ? racunFooter : "");
			String racunHeader = mPp.getRacunHeader();
			pp.setRacunHeader(null != racunHeader ? racunHeader : "");
		}
		return pp;
	}

	/**
	 * Exports the register's payment types, querying with the same true flag as the other
	 * per-register lookups.
	 */
	private VrstaNaplate[] getVrsteNaplate(hr.taltalix.pos.data.Kasa mKasa) {

		HashSet<VrstaNaplate> list = new HashSet<VrstaNaplate>();
		List<hr.taltalix.pos.data.VrstaNaplate> naplate = vrstaNaplateService.findByKasa(mKasa, true);
		for (hr.taltalix.pos.data.VrstaNaplate vrstaNaplate : naplate) {

			VrstaNaplate vn = getVrstaNaplate(vrstaNaplate);
			list.add(vn);
		}
		return list.toArray(new VrstaNaplate[list.size()]);
	}

	/**
	 * A null irn leaves the export field at its default instead of failing on doubleValue. A null
	 * gasId becomes -1.
	 */
	private VrstaNaplate getVrstaNaplate(hr.taltalix.pos.data.VrstaNaplate mVn) {

		VrstaNaplate vn = new VrstaNaplate();

		vn.setBrojKopija(mVn.getBrojKopija());
		BigDecimal irn = mVn.getIrn();
		if (null != irn) {
			vn.setIrn(irn.doubleValue());
		}
		vn.setNaziv(mVn.getNaziv());
		vn.setObavezniPodaci(mVn.isObavezniPodaci());
		vn.setObr(mVn.isObr());
		vn.setSifra(mVn.getSifra());
		vn.setPluginTip(mVn.getPluginTip());
		vn.setGasId(getLong(mVn.getGasId()));
		vn.setSifraZaFiskalizaciju(mVn.getSifraZaFiskalizaciju());
		return vn;

	}

	/**
	 * Exports the register's price lists. Each price list carries its articles for this register
	 * and its payment types, so every list triggers two more queries.
	 */
	private Cjenik[] getCjenici(hr.taltalix.pos.data.Kasa mKasa) {
		HashSet<Cjenik> set = new HashSet<Cjenik>();
		List<hr.taltalix.pos.data.Cjenik> cjenici = cjenikService.findByKasa(mKasa);

		for (hr.taltalix.pos.data.Cjenik mCjenik : cjenici) {
			Cjenik c = getCjenik(mKasa, mCjenik);
			set.add(c);
		}
		return set.toArray(new Cjenik[set.size()]);
	}

	/**
	 * Article prices depend on both the register and the price list, so mKasa is passed down
	 * together with the list.
	 */
	private Cjenik getCjenik(hr.taltalix.pos.data.Kasa mKasa, hr.taltalix.pos.data.Cjenik mCjenik) {

		Cjenik k = new Cjenik();
		k.setSifra(mCjenik.getSifra());
		k.setNaziv(mCjenik.getNaziv());
		k.setArtikalCjenika(getArtikliCjenika(mKasa, mCjenik));
		k.setCjenikVrstaNaplate(getCjeniciVrsteNaplate(mCjenik));
		k.setAktivno(mCjenik.isAktivno());
		k.setGasId(getLong(mCjenik.getGasId()));
		k.setSifraMjestaPrihoda(mCjenik.getSifraMjestaPrihoda());
		return k;
	}

	/**
	 * The payment type of each link is exported by its sifra, so getVrstaNaplate must return a
	 * non-null object.
	 */
	private CjenikVrstaNaplate[] getCjeniciVrsteNaplate(hr.taltalix.pos.data.Cjenik mCjenik) {
		Set<CjenikVrstaNaplate> list = new HashSet<CjenikVrstaNaplate>();

		Collection<hr.taltalix.pos.data.CjenikVrstaNaplate> findCjeniciVrsteNaplate = vrstaNaplateService.findCjeniciVrsteNaplate(mCjenik);
		for (hr.taltalix.pos.data.CjenikVrstaNaplate cjenikVrstaNaplate : findCjeniciVrsteNaplate) {

			CjenikVrstaNaplate cvn = new CjenikVrstaNaplate();

			cvn.setVrstaNaplateSifra(cjenikVrstaNaplate.getVrstaNaplate().getSifra());
			cvn.setAktivno(cjenikVrstaNaplate.isAktivno());

			list.add(cvn);
		}

		return list.toArray(new CjenikVrstaNaplate[list.size()]);
	}

	/**
	 * Loads the article entries for this register and price-list pair. Each entry is converted
	 * with its article, tax group and cost centre.
	 */
	private ArtikalCjenika[] getArtikliCjenika(hr.taltalix.pos.data.Kasa mKasa, hr.taltalix.pos.data.Cjenik mCjenik) {
		HashSet<ArtikalCjenika> set = new HashSet<ArtikalCjenika>();
		List<hr.taltalix.pos.data.ArtikalCjenika> artikli = artikalService.findArtikliCjenika(mKasa, mCjenik);
		for (hr.taltalix.pos.data.ArtikalCjenika mAc : artikli) {
			ArtikalCjenika ac = getArtikalCjenika(mAc);
			set.add(ac);

		}
		return set.toArray(new ArtikalCjenika[set.size()]);
	}

	/**
	 * The three BigDecimal amounts are converted to double, so the price, the maximum discount and
	 * the mandatory discount must all be non-null. The article and the cost centre must also be
	 * present.
	 */
	private ArtikalCjenika getArtikalCjenika(hr.taltalix.pos.data.ArtikalCjenika mAc) {
		ArtikalCjenika ac = new ArtikalCjenika();
		ac.setId(mAc.getId());
		ac.setAktivno(mAc.isAktivno());
		ac.setArtikal(getArtikal(mAc.getArtikal()));
		ac.setCijena(mAc.getCijena().doubleValue());
		ac.setMaksimalanPopust(mAc.getMaksimalanPopust().doubleValue());
		ac.setMjestoTroska(getMjestoTroska(mAc.getMjestoTroska()));
		ac.setObavezanPopust(mAc.getObavezanPopust().doubleValue());
		return ac;
	}

	/**
	 * Cost centre: a null gasId becomes -1, and the remaining fields are copied unchanged.
	 */
	private MjestoTroska getMjestoTroska(hr.taltalix.pos.data.MjestoTroska mMt) {

		MjestoTroska k = new MjestoTroska();
		k.setSifra(mMt.getSifra());
		k.setNaziv(mMt.getNaziv());
		k.setIspisNarudzbe(mMt.isIspisNarudzbe());
		k.setAktivno(mMt.isAktivno());
		k.setGasId(getLong(mMt.getGasId()));
		return k;
	}

	/**
	 * Unboxes a nullable id, using -1 for missing values. Examples: null gives -1, and 42L gives
	 * 42. Every gasId and the starting tax delivery id pass through this method.
	 */
	private long getLong(Long pLong) {
		return null != pLong ? pLong : -1;
	}

	/**
	 * Copies the article's scalar fields and builds its tax group. getPoreznaGrupa must not return
	 * null, since the tax-group converter dereferences it.
	 */
	private Artikal getArtikal(hr.taltalix.pos.data.Artikal mA) {

		Artikal a = new Artikal();
		a.setSifra(mA.getSifra());
		a.setNaziv(mA.getNaziv());
		a.setIzmjenjivaCijena(mA.isIzmjenjivaCijena());
		a.setPostotakRacuna(mA.isPostotakRacuna());
		a.setPoreznaGrupa(getPoreznaGrupa(mA.getPoreznaGrupa()));
		a.setIdKalkulacije(mA.getIdKalkulacije());
		a.setBarcode(mA.getBarCode());
		a.setGasId(getLong(mA.getGasId()));
		a.setKnjigovodstvenaGrupa(mA.getKnjigovodstvenaGrupa());
		a.setTehnoloskaGrupa(mA.getTehnoloskaGrupa());
		a.setParametar(mA.getParametar());
		return a;
	}

	/**
	 * The VAT and other-tax rates become doubles and must be non-null. The starting tax delivery
	 * is exported as an id, with -1 when missing, and the final delivery as a sifra, which is left
	 * unset when there is none.
	 */
	private PoreznaGrupa getPoreznaGrupa(hr.taltalix.pos.data.PoreznaGrupa mPg) {
		PoreznaGrupa pg = new PoreznaGrupa();
		pg.setAktivno(mPg.isAktivno());
		pg.setGasId(getLong(mPg.getGasId()));
		pg.setNaziv(mPg.getNaziv());
		pg.setPdv(mPg.getPdv().doubleValue());
		pg.setPocetnaPoreznaIsporukaId(getLong(mPg.getPocetnaPoreznaIsporukaId()));
		pg.setPpot(mPg.getPpot().doubleValue());
		pg.setSifra(mPg.getSifra());
		hr.taltalix.pos.data.PoreznaIsporuka zavrsna = mPg.getZavrsnaPoreznaIsporuka();
		if (null != zavrsna) {
			pg.setZavrsnaPoreznaIsporukaSifra(zavrsna.getSifra());
		}
		return pg;
	}

	/**
	 * Exports the Orderman article groups of the register through the overloaded getGrupaArtikala
	 * that takes an OmanGrupaArtikla.
	 */
	private OmanGrupaArtikla[] getOmanGrupaArtikala(hr.taltalix.pos.data.Kasa mKasa) {
		HashSet<OmanGrupaArtikla> set = new HashSet<OmanGrupaArtikla>();
		List<hr.taltalix.pos.data.OmanGrupaArtikla> grupe = ordermanService.findByKasaOmanGrupe(mKasa);
		for (hr.taltalix.pos.data.OmanGrupaArtikla mGrupe : grupe) {
			OmanGrupaArtikla k = getGrupaArtikala(mGrupe);
			set.add(k);
		}
		return set.toArray(new OmanGrupaArtikla[set.size()]);
	}
	
	/**
	 * Runs the same group query as getOmanGrupaArtikala, then fetches the links of each group. All
	 * the links are flattened into one array of group-id and price-list-article-id pairs.
	 */
	private OmanGrupaArtikalaVeza[] getOmanGrupaArtikalaVeza(hr.taltalix.pos.data.Kasa mKasa) {
		HashSet<OmanGrupaArtikalaVeza> set = new HashSet<OmanGrupaArtikalaVeza>();
		List<hr.taltalix.pos.data.OmanGrupaArtikla> grupe = ordermanService.findByKasaOmanGrupe(mKasa);
		for (hr.taltalix.pos.data.OmanGrupaArtikla ga : grupe) {
			List<hr.taltalix.pos.data.OmanGrupaArtikalaVeza> veza = ordermanService.findByGrupaOmanGartVeza(ga);
			for (hr.taltalix.pos.data.OmanGrupaArtikalaVeza mOmanGrupaArtikalaVeza : veza) {
				OmanGrupaArtikalaVeza gav = getGrupaArtikalaVeza(mOmanGrupaArtikalaVeza);
				set.add(gav);
			}
		}
		return set.toArray(new OmanGrupaArtikalaVeza[set.size()]);
	}

	/**
	 * Exports key, value and type for each parameter, tagged with the register's id. getTip must
	 * not return null, because its toString is called.
	 */
	private ParametarKase[] getParametreKase(hr.taltalix.pos.data.Kasa mKasa) {
		HashSet<ParametarKase> set = new HashSet<ParametarKase>();
		List<hr.taltalix.pos.data.ParametarKase> parametriKase = parametriKaseService.findAllByKasa(mKasa);
		for(hr.taltalix.pos.data.ParametarKase pk : parametriKase) {
			ParametarKase k = new ParametarKase();
			k.setIdKase(mKasa.getId());
			k.setKey(pk.getKey());
			k.setValue(pk.getValue());
			k.setTip(pk.getTip().toString());
			set.add(k);
		}
		return set.toArray(new ParametarKase[set.size()]);
	}
	
	/**
	 * This overload differs from the earlier getGrupaArtikala only in its parameter type. It
	 * copies the group's id, name and scancode.
	 */
	private OmanGrupaArtikla getGrupaArtikala(hr.taltalix.pos.data.OmanGrupaArtikla mGrupeA) {

		OmanGrupaArtikla ga = new OmanGrupaArtikla();
		ga.setId(mGrupeA.getId());
		ga.setNaziv(mGrupeA.getNaziv());
		ga.setScancode(mGrupeA.getScancode());
		return ga;
	}

	/**
	 * Only the two ids of the link are exported, and they match the group ids and the
	 * ArtikalCjenika ids exported elsewhere.
	 */
	private OmanGrupaArtikalaVeza getGrupaArtikalaVeza(hr.taltalix.pos.data.OmanGrupaArtikalaVeza mGrupeAVeza) {
		OmanGrupaArtikalaVeza gav = new OmanGrupaArtikalaVeza();
		gav.setIdGrupe(mGrupeAVeza.getGrupaId());
		gav.setIdArtiklaCjenika(mGrupeAVeza.getArtikalCjenikaId());
		return gav;
	}

	/**
	 * Declares the pos Kasa as the only source type, which makes the unchecked cast in doConvert
	 * hold for the conversion framework's calls.
	 */
	@Override
	public Class[] getSourceClasses() {
		return new Class[] { Kasa.class };
	}

	/**
	 * Declares the export-model Kasa as the only target type, matching the object that doConvert
	 * returns.
	 */
	@Override
	public Class[] getTargetClasses() {
		return new Class[] { hr.taltalix.posexporter.data.Kasa.class };
	}

	public void setArtikalService(ArtikalService pArtikalService) {
		artikalService = pArtikalService;
	}

	public void setCjenikService(CjenikService pCjenikService) {
		cjenikService = pCjenikService;
	}

	public void setKonobarService(KonobarService pKonobarService) {
		konobarService = pKonobarService;
	}

	public void setVrstaNaplateService(VrstaNaplateService pVrstaNaplateService) {
		vrstaNaplateService = pVrstaNaplateService;
	}

	public void setVrstaNaplateSlikaService(VrstaNaplateSlikaService pVrstaNaplateSlikaService) {
		vrstaNaplateSlikaService = pVrstaNaplateSlikaService;
	}

	public void setGrupaArtikalaService(GrupaArtikalaService pGrupaArtikalaService) {
		grupaArtikalaService = pGrupaArtikalaService;
	}

	public void setChronJobService(ChronJobService pChronJobService) {
		chronJobService = pChronJobService;
	}

	public void setOrdermanService(OrdermanService pOrdermanService) {
		ordermanService = pOrdermanService;
	}

	public void setPoreznaIsporukaService(PoreznaIsporukaService pPoreznaIsporukaService) {
		poreznaIsporukaService = pPoreznaIsporukaService;
	}

	public void setPoreznaIsporukaDogadjajaService(PoreznaIsporukaDogadjajaService pPoreznaIsporukaDogadjajaService) {
		poreznaIsporukaDogadjajaService = pPoreznaIsporukaDogadjajaService;
	}

	public void setKasaService(KasaService pKasaService) {
		kasaService = pKasaService;
	}
	
	public void setKupacService(KupacService k) {
		kupacService = k;
	}

	/**
	 * parametriKaseService is the only service with a getter as well as a setter.
	 */
	public ParametriKaseService getParametriKaseService() {
		return parametriKaseService;
	}

	public void setParametriKaseService(ParametriKaseService parametriKaseService) {
		this.parametriKaseService = parametriKaseService;
	}

	
}
