/*
 * Imports a register's turnover from the posexporter data types into the pos data model through
 * injected services, which must all be set before any import. update first refreshes the register
 * with updateKasa. It then saves each receipt with its items and payments, and only after all of
 * them are saved does it link cancellation pairs. Last, it records the date in kaseDatumi.
 * updateJir only copies the jir value onto receipts that are already stored. The services and the
 * kaseDatumi map are instance state shared by every call on one processor.
 */
package hr.taltalix.pos.model.impl;

import hr.taltalix.common.processor.AbstractProcessor;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.calc.DefaultIznosRounder;
import hr.taltalix.pos.calc.IznosRounder;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.CjenikVrstaNaplate;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.KonobarService;
import hr.taltalix.pos.data.NaplataRacunaService;
import hr.taltalix.pos.data.PopustTip;
import hr.taltalix.pos.data.PoreznaIsporukaService;
import hr.taltalix.pos.data.PorezniDogadjaj;
import hr.taltalix.pos.data.PorezniDogadjajService;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.VrstaNaplateService;
import hr.taltalix.posexporter.data.DetaljNaplate;
import hr.taltalix.posexporter.data.KasaPromet;
import hr.taltalix.posexporter.data.NaplataRacuna;
import hr.taltalix.posexporter.data.Racun;
import hr.taltalix.posexporter.data.Stavka;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractPrometniPodaciImportProcessorImpl extends
		AbstractProcessor {

	/**
	 * Shared by getStavka for every item amount and rate it rounds; unit prices and quantities are
	 * not passed through it.
	 */
	private IznosRounder iznosRounder = new DefaultIznosRounder(2); 
	
	private KasaService kasaService;

	private RacunService racunService;

	private CjenikService cjenikService;

	private KonobarService konobarService;

	private VrstaNaplateService vrstaNaplateService;

	private ArtikalService artikalService;

	private PorezniDogadjajService porezniDogadjajService;

	private PoreznaIsporukaService poreznaIsporukaService;

	private NaplataRacunaService naplataRacunaService;

	private StavkaService stavkaService;

	/**
	 * For each register, collects the dates passed to update in call order. Duplicates are kept
	 * and nothing here clears the map, so it grows across imports on the same instance.
	 */
	private Map<Kasa, List<Date>> kaseDatumi = new HashMap<Kasa, List<Date>>();

	/**
	 * Returns the live map itself, so callers see, and can change, what later imports add.
	 */
	public Map<Kasa, List<Date>> getKaseDatumi() {
		return kaseDatumi;
	}

	/**
	 * Creates the register's list on its first date, then appends.
	 */
	protected void addKasaDatum(Kasa kasa, Date datum) {
		List<Date> kd = kaseDatumi.get(kasa);
		if (null == kd) {
			kd = new LinkedList<Date>();
			kaseDatumi.put(kasa, kd);
		}

		kd.add(datum);
	}

	/**
	 * Each receipt is saved before any storno link is made, because a cancelling receipt may refer
	 * to one that comes later in the same array. A storno value of -1 or less means the receipt
	 * cancels nothing.
	 */
	protected void updateRacuni(Kasa kasa, Racun[] racuni) {
		for (Racun r : racuni) {
			updateRacun(kasa, r);
		}

		// storno veze tek nakon sto su svi racuni spremljeni
		for (Racun r : racuni) {
			if (r.getStorno() > -1) {
				updateStorno(kasa, r);
			}
		}
	}

	protected void updateRacuniJir(Kasa kasa, Racun[] racuni) {

		for (Racun racun : racuni) {
			updateRacunJir(kasa, racun);
		}

	}

	/**
	 * Finds the stored receipt by register, year and order number and throws if it is absent.
	 * Receipts flagged fiskaliziran or narudzba keep their existing jir and are not saved again.
	 */
	private void updateRacunJir(Kasa kasa, Racun racun) {
		hr.taltalix.pos.data.Racun r = racunService.find(kasa, racun.getGodina(),
				racun.getRedniBrojNarudzbe());

		if (null == r) {
			throw new ProcessorException("Račun: NRBR:"
					+ racun.getRedniBrojNarudzbe()
					+ "ne postoji u bazi podataka. RBR: "
					+ racun.getRedniBrojRacuna());
		}

		if (r.isFiskaliziran() || r.isNarudzba()) {
			return;
		}

		r.setJir(racun.getJir());
		racunService.save(r);
	}

	/**
	 * Always builds a new receipt entity from the exported one. It is saved before its items and
	 * payments because each of them copies this receipt's id into racunId.
	 */
	private void updateRacun(Kasa kasa, Racun racun) {
		hr.taltalix.pos.data.Racun r = new hr.taltalix.pos.data.Racun();
		r.setBrojIspisa(racun.getBrojIspisa());

		// The price list found by code is dereferenced directly; the waiter and creator lookups
		// below are used the same way.
		Cjenik cjenik = getCjenik(kasa, racun.getCjenikSifra());

		r.setCjenikId(cjenik.getId());
		r.setDatum(racun.getDatum().toDate());
		r.setDatumVrijeme(racun.getDatumVrijeme());
		r.setDomacaValuta(racun.getDomacaValuta());
		r.setGodina(racun.getGodina());
		r.setKasaId(kasa.getId());
		r.setKonobarId(getKorisnik(kasa, racun.getKorisnikSifra()).getId());
		r.setCreatorId(getKorisnik(kasa, racun.getCreatorSifra()).getId());
		r.setKonobarPodaci(racun.getKonobarPodaci());
		r.setKonobarOib(racun.getKonobarOib());
		r.setRedniBrojNarudzbe(racun.getRedniBrojNarudzbe());

		// -1 in the export means no receipt number and is stored as null; any other value, e.g.
		// 42, is stored as 42.
		int rbrRacuna = racun.getRedniBrojRacuna();
		r.setRedniBrojRacuna((-1 == rbrRacuna) ? null : Integer
				.valueOf(rbrRacuna));

		r.setStol(racun.getStol());
		r.setBrojGostiju(racun.getBrojGostiju());
		r.setStranaValuta(racun.getStranaValuta());

		r.setZastitniKod(racun.getZastitniKod());
		r.setJir(racun.getJir());
		r.setParagonRbr(racun.getParagonRbr());

		PorezniDogadjaj porezniDogadjaj = getPorezniDogadjaj(kasa, racun);
		if (null != porezniDogadjaj) {
			r.setPorezniDogadjajNaziv(porezniDogadjaj.getSifra() + " "
					+ porezniDogadjaj.getOpis());
			r.setPorezniDogadjajId(porezniDogadjaj.getId());
			// The exported tax-event name wins when present. Otherwise the code and description
			// are joined with one space, e.g. code "A" and description "B" become "A B".
			if (null != racun.getPorezniDogadjajNaziv()) {
				r.setPorezniDogadjajNaziv(racun.getPorezniDogadjajNaziv());
			} else {
				r.setPorezniDogadjajNaziv(porezniDogadjaj.getSifra() + " "
						+ porezniDogadjaj.getOpis());
			}

		}

		// -1 means no exchange rate and becomes null. Converting with new BigDecimal(double), here
		// and for the totals below, keeps the double's exact binary value, so 0.1 becomes a long
		// expansion rather than 0.1.
		double t = racun.getTecaj();
		r.setTecaj((-1 == t) ? null : new BigDecimal(t));

		r.setNapomena(racun.getNapomena());

		// Prefers the name carried by the export over the current price-list name.
		r.setCjenikNaziv((null != racun.getCjenikNaziv()) ? racun
				.getCjenikNaziv() : cjenik.getNaziv());

		r.setSifraMjestaPrihoda(cjenik.getSifraMjestaPrihoda());

		r.setTotal(new BigDecimal(racun.getTotal()));
		r.setStopaPopust(new BigDecimal(racun.getStopaPopust()));
		r.setIznosPopust(new BigDecimal(racun.getIznosPopust()));
		// PopustTip.valueOf throws IllegalArgumentException when the exported string names no
		// constant.
		r.setPopustTip(PopustTip.valueOf(racun.getPopustTip()));

		racunService.save(r);

		updateStavke(kasa, r, racun.getStavka());
		updateNaplateRacuna(kasa, r, racun.getNaplataRacuna());
	}

	/**
	 * A receipt without a tax-event code gets null without any lookup.
	 */
	private PorezniDogadjaj getPorezniDogadjaj(Kasa kasa, Racun r) {
		String sifra = r.getPorezniDogadjajSifra();
		if (null == sifra) {
			return null;
		}
		return porezniDogadjajService.findByKasaAndSifra(kasa, sifra);
	}

	/**
	 * Both receipts are looked up by year and order number, and getStorno() is treated as the
	 * cancelled receipt's order number. If either is missing, a ProcessorException stops the
	 * import. The link is stored on both sides and each receipt is saved again.
	 */
	private void updateStorno(Kasa kasa, Racun racun) {
		hr.taltalix.pos.data.Racun r = racunService.find(kasa, racun.getGodina(),
				racun.getRedniBrojNarudzbe());

		if (null == r) {
			throw new ProcessorException("Narudžba: "
					+ racun.getRedniBrojNarudzbe()
					+ "ne postoji u bazi podataka. RBR: "
					+ racun.getRedniBrojRacuna());
		}

		// dohvati stornirani racun:

		hr.taltalix.pos.data.Racun sr = racunService.find(kasa, racun.getGodina(),
				racun.getStorno());

		if (null == sr) {
			throw new ProcessorException("Storno: "
					+ racun.getRedniBrojNarudzbe()
					+ "ne postoji u bazi podataka. \n"
					+ " Nije prepisan sav promet za prijašnje datume. RBR: "
					+ racun.getRedniBrojRacuna());
		}

		r.setStornoId(sr.getId());

		sr.setStornoId(r.getId());

		racunService.save(r);
		racunService.save(sr);
	}

	private Cjenik getCjenik(Kasa kasa, String sifra) {
		return cjenikService.findByKasaSifra(kasa, sifra);
	}

	private Konobar getKorisnik(Kasa kasa, String sifra) {
		return konobarService.findByKasaSifra(kasa, sifra);
	}

	private void updateNaplateRacuna(Kasa kasa, hr.taltalix.pos.data.Racun racun,
			NaplataRacuna[] naplate) {
		for (NaplataRacuna n : naplate) {
			updateNaplataRacuna(kasa, racun, n);
		}
	}

	/**
	 * Builds one payment, resolves its price-list payment type from the two codes, and attaches
	 * the details built for it before saving the payment.
	 */
	private void updateNaplataRacuna(Kasa kasa, hr.taltalix.pos.data.Racun racun,
			NaplataRacuna n) {
		hr.taltalix.pos.data.NaplataRacuna r = new hr.taltalix.pos.data.NaplataRacuna();
		r.setBrojGostiju(n.getBrojGostiju());

		r.setCjenikVrstaNaplateId(getCjenikVrstaNaplate(kasa,
				n.getCjenikSifra(), n.getVrstaNaplateSifra()).getId());

		r.setDetalji(getDetaljiNeplate(r, n.getDetaljNaplate()));

		r.setTotal(new BigDecimal(n.getTotal()));
		r.setStopaPopust(new BigDecimal(n.getStopaPopust()));
		r.setIznosPopust(new BigDecimal(n.getIznosPopust()));
		r.setPopustTip(PopustTip.valueOf(n.getPopustTip()));
		r.setSredstvoPlacanjaNaziv(n.getSredstvoPlacanjaNaziv());
		r.setSredstvoPlacanjaSifra(n.getSredstvoPlacanjaSifra());

		r.setRacunId(racun.getId());

		naplataRacunaService.save(r);

	}

	/**
	 * Resolves the price list and the payment kind separately by code, then asks for the entity
	 * that pairs them.
	 */
	private CjenikVrstaNaplate getCjenikVrstaNaplate(Kasa kasa,
			String cjenikSifra, String vrstaNaplateSifra) {
		Cjenik c = cjenikService.findByKasaSifra(kasa, cjenikSifra);
		VrstaNaplate nv = vrstaNaplateService.findByKasaSifra(kasa,
				vrstaNaplateSifra);
		return vrstaNaplateService.findCjenikVrstaNaplate(c, nv);
	}

	/**
	 * Each exported detail becomes a new entity that points back to the still unsaved payment.
	 */
	private Set<hr.taltalix.pos.data.DetaljNaplate> getDetaljiNeplate(
			hr.taltalix.pos.data.NaplataRacuna naplataRacuna,
			DetaljNaplate[] detaljRacuna) {
		Set<hr.taltalix.pos.data.DetaljNaplate> detalji = new HashSet<hr.taltalix.pos.data.DetaljNaplate>();
		for (DetaljNaplate d : detaljRacuna) {
			hr.taltalix.pos.data.DetaljNaplate dd = getDetaljNeplate(naplataRacuna,
					d);
			if (null != dd) {
				detalji.add(dd);
			}
		}
		return detalji;
	}

	private hr.taltalix.pos.data.DetaljNaplate getDetaljNeplate(
			hr.taltalix.pos.data.NaplataRacuna naplataRacuna, DetaljNaplate d) {
		hr.taltalix.pos.data.DetaljNaplate r = new hr.taltalix.pos.data.DetaljNaplate();
		r.setNaplataRacuna(naplataRacuna);
		r.setNaziv(d.getNaziv());
		r.setVrijednost(d.getVrijednost());
		return r;
	}

	/**
	 * First pass saves every item so each gets an id; second pass links storno pairs by redniBroj
	 * within this receipt, so an item may cancel one listed after it.
	 */
	private void updateStavke(Kasa kasa, hr.taltalix.pos.data.Racun racun,
			Stavka[] stavke) {

		Set<hr.taltalix.pos.data.Stavka> dbStavke = new HashSet<hr.taltalix.pos.data.Stavka>();

		for (Stavka s : stavke) {
			hr.taltalix.pos.data.Stavka r = getStavka(kasa, racun, s);
			stavkaService.save(r);

			dbStavke.add(r);
		}

		for (Stavka s : stavke) {
			int stornoRedniBroj = s.getStorno();
			if (stornoRedniBroj > -1) {
				updateStorno(dbStavke, s.getRedniBroj(), stornoRedniBroj);
			}
		}
	}

	/**
	 * Scans this receipt's saved items for both sequence numbers and stops once both are found. If
	 * either number has no match, nothing is linked and no error is raised. Otherwise each item
	 * stores the other's id and both are saved again.
	 */
	private void updateStorno(Set<hr.taltalix.pos.data.Stavka> dbStavke,
			int redniBroj, int stornoRedniBroj) {

		hr.taltalix.pos.data.Stavka stavka1 = null, stavka2 = null;

		for (hr.taltalix.pos.data.Stavka ds : dbStavke) {
			if (ds.getRedniBroj() == redniBroj) {
				stavka1 = ds;
			}
			if (ds.getRedniBroj() == stornoRedniBroj) {
				stavka2 = ds;
			}

			if ((null != stavka2) && (null != stavka1)) {
				break;
			}
		}

		if ((null != stavka2) && (null != stavka1)) {
			stavka2.setStornoId(stavka1.getId());
			stavkaService.save(stavka2);

			stavka1.setStornoId(stavka2.getId());
			stavkaService.save(stavka1);
		}
	}

	/**
	 * The price-list article lookup throws ProcessorException when the article or price list is
	 * missing. Unit prices, quantity and percentage are converted from doubles unrounded, while
	 * amounts and rates go through iznosRounder. idKalkulacije, gasId and izmjenjivaCijena are
	 * copied from the article as it is at import time, not from the export.
	 */
	private hr.taltalix.pos.data.Stavka getStavka(Kasa kasa,
			hr.taltalix.pos.data.Racun racun, Stavka s) {
		hr.taltalix.pos.data.Stavka r = new hr.taltalix.pos.data.Stavka();
		ArtikalCjenika artikalCjenika = getArtikalCjenika(kasa,
				s.getCjenikSifra(), s.getArtikalSifra());
		r.setArtikalCjenikaId(artikalCjenika.getId());

		r.setGrupa(s.getGrupa());
		r.setJedinicnaCijena(new BigDecimal(s.getJedinicnaCijena()));
		r.setJedinicnaCijenaOriginal(new BigDecimal(s
				.getJedinicnaCijenaOriginal()));
		r.setKolicina(new BigDecimal(s.getKolicina()));
		r.setKomentar(s.getKomentar());
		r.setNaziv(s.getNaziv());
		r.setKraciNaziv(s.getKraciNaziv());
		r.setPoslanaNarudzba(s.getPoslanaNarudzba());
		r.setPostotakRacuna(new BigDecimal(s.getPostotakRacuna()));
		r.setRacunId(racun.getId());
		r.setRedniBroj(s.getRedniBroj());

		r.setSlikovniKomentar(getBytes(s.getSlikovniKomentar()));
		// Pronadji poreznu isporuku...
		r.setPoreznaIsporukaId(poreznaIsporukaService.findByKasaAndSifra(kasa,
				s.getPoreznaIsporukaSifra()).getId());

		r.setIdKalkulacije(artikalCjenika.getArtikal().getIdKalkulacije());
		r.setGasId(artikalCjenika.getArtikal().getGasId());
		r.setIzmjenjivaCijena(artikalCjenika.getArtikal().isIzmjenjivaCijena());

		r.setIznos(iznosRounder.round(s.getIznos()));
		r.setIznosPopust(iznosRounder.round(s.getIznosPopust()));
		r.setIznosPdv(iznosRounder.round(s.getIznosPdv()));
		r.setIznosPpot(iznosRounder.round(s.getIznosPpot()));

		r.setStopaPopustMax(iznosRounder.round(s.getStopaPopustMax()));
		r.setStopaPopust(iznosRounder.round(s.getStopaPopust()));
		r.setStopaPdv(iznosRounder.round(s.getStopaPdv()));
		r.setStopaPpot(iznosRounder.round(s.getStopaPpot()));

		r.setMjestoTroskaGasId(s.getMjestoTroskaId());
		r.setMjestoTroskaSifra(s.getMjestoTroskaSifra());
		r.setMjestoTroskaNaziv(s.getMjestoTroskaNaziv());

		r.setIznosPovratnaNaknada(new BigDecimal(s.getIznosPovratnaNaknada()));

		r.setKnjigovodstvenaGrupa(s.getKnjigovodstvenaGrupa());

		return r;
	}

	/**
	 * Narrows each int to its low 8 bits, so 255 becomes -1 and 256 becomes 0; an empty array
	 * gives an empty byte array.
	 */
	private byte[] getBytes(int[] ints) {
		byte[] bytes = new byte[ints.length];
		for (int i = 0; i < ints.length; i++) {
			bytes[i] = (byte) ints[i];
		}
		return bytes;
	}

	/**
	 * Both lookups run before either result is checked, so the missing-article message can still
	 * name the price list when that list exists. Any exception, including the two thrown here, is
	 * rewrapped in a new ProcessorException with the same message, so callers only see that type.
	 */
	private ArtikalCjenika getArtikalCjenika(Kasa kasa, String cjenikSifra,
			String artikalSifra) {
		Artikal a = null;
		Cjenik c = null;

		try {
			a = artikalService.findByKasaSifra(kasa, artikalSifra);
			c = cjenikService.findByKasaSifra(kasa, cjenikSifra);

			if (null == a) {
				throw new ProcessorException("Artikal sifra: " + artikalSifra
						+ " ne postoji u cjeniku: " + cjenikSifra + " / "
						+ ((null != c) ? c.getNaziv() : null));
			}

			if (null == c) {
				throw new ProcessorException("Ne mogu pronaci cjenik:"
						+ cjenikSifra);
			}

			return artikalService.findArtikalCjenika(a, c);
		} catch (Exception e) {
			throw new ProcessorException(e.getMessage(), e);
		}
	}

	/**
	 * An inactive register stops the import before any receipt is written. The date, entry flag,
	 * year, rate and next order and receipt numbers are only replaced when the incoming date is on
	 * or after the stored one, or when none is stored. For example, with a stored date of the
	 * 10th, importing the 9th leaves the register unchanged but still returns it.
	 */
	protected Kasa updateKasa(KasaPromet kp) throws ProcessorException {
		String sifra = kp.getSifra();
		Kasa k = kasaService.findBySifra(sifra);

		if (!k.isAktivno()) {
			throw new ProcessorException(MessageFormat.format(
					"Kasa {0} nije aktivna!", sifra));
		}

		Date datum = kp.getDatum().toDate();
		if (null == k.getDatum() || k.getDatum().compareTo(datum) <= 0) {
			// update samo ako je veci ili jednak datum primljenog prometa u
			// odnosu na trzenicu
			k.setDatum(datum);

			k.setDozvoljenUnos(kp.getDozvoljenUnos());
			k.setGodina(kp.getGodina());
			k.setTecaj(new BigDecimal(kp.getTecaj()));

			kasaService.setBrojSlijedeceNarudzbe(k,
					kp.getSlijedeciBrojNarudzbe());
			kasaService.saveBrojSlijedecegRacuna(k,
					kp.getSlijedeciBrojRacuna());

			kasaService.save(k);

			// Reloads after saving, so the caller gets the register as stored rather than the
			// instance just modified.
			k = kasaService.findBySifra(sifra);
		}
		return k;
	}

	public void setKasaService(KasaService kasaService) {
		this.kasaService = kasaService;
	}

	public void setRacunService(RacunService racunService) {
		this.racunService = racunService;
	}

	public void setCjenikService(CjenikService cjenikService) {
		this.cjenikService = cjenikService;
	}

	public void setKonobarService(KonobarService konobarService) {
		this.konobarService = konobarService;
	}

	public void setVrstaNaplateService(VrstaNaplateService vrstaNaplateService) {
		this.vrstaNaplateService = vrstaNaplateService;
	}

	public void setArtikalService(ArtikalService artikalService) {
		this.artikalService = artikalService;
	}

	public void setPorezniDogadjajService(
			PorezniDogadjajService porezniDogadjajService) {
		this.porezniDogadjajService = porezniDogadjajService;
	}

	public void setPoreznaIsporukaService(
			PoreznaIsporukaService poreznaIsporukaService) {
		this.poreznaIsporukaService = poreznaIsporukaService;
	}

	/**
	 * The register is processed first because receipts need its id. Its date is recorded only
	 * after every receipt is saved, so a failing receipt leaves no entry in kaseDatumi.
	 */
	protected void update(KasaPromet kp, Racun[] racuni, Date datum) {
		Kasa k = updateKasa(kp);
		updateRacuni(k, racuni);

		addKasaDatum(k, datum);
	}

	/**
	 * Unlike update, this does not check whether the register is active, does not change its date
	 * and does not record anything in kaseDatumi.
	 */
	protected void updateJir(KasaPromet kp, Racun[] racuni, Date datum) {
		String sifra = kp.getSifra();
		Kasa k = kasaService.findBySifra(sifra);
		updateRacuniJir(k, racuni);

	}

	public void setNaplataRacunaService(
			NaplataRacunaService naplataRacunaService) {
		this.naplataRacunaService = naplataRacunaService;
	}

	public void setStavkaService(StavkaService stavkaService) {
		this.stavkaService = stavkaService;
	}

}
