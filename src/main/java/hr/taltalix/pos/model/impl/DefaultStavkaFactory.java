/*
 * Builds bill items (Stavka) from a price-list article and a quantity, and also copies or reverses
 * existing items. Every public path ends in the private create(Long, ArtikalCjenika, BigDecimal).
 * That method fills in identifiers, the tax delivery, the cost centre and the discount cap from
 * the article. It then reads the price-list entry again through the service to set the order flag,
 * the names and the unit price. create(Stavka) rebuilds an item from its stored price-list id, and
 * storno builds on that copy, so the service must be set before any create or storno call.
 */
package hr.taltalix.pos.model.impl;

import hr.taltalix.pos.calc.DefaultIznosRounder;
import hr.taltalix.pos.calc.IznosRounder;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.GrupaStavaka;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.model.StavkaFactory;

import java.math.BigDecimal;
import java.util.Date;

public class DefaultStavkaFactory implements StavkaFactory {

	private ArtikalCjenikaService artikalCjenikaService;

	/**
	 * Used only by getMaksimalanPopust to round the discount cap.
	 */
	private IznosRounder iznosRounder = new DefaultIznosRounder(2);

	/**
	 * Looks up the current price-list entry by the source's id, so the names and price come from
	 * that entry and not from the source. It then overwrites the derived fields with the source's
	 * values. Copying the order flag here replaces whatever collectPoslanaNarudzba decided,
	 * including a false value.
	 */
	public Stavka create(Stavka stavka) {
		final ArtikalCjenika cjenika = this.artikalCjenikaService.findById(stavka.getArtikalCjenikaId());
		final Stavka kopija = this.create(stavka.getRacunId(), cjenika, stavka.getKolicina());
		kopija.setRedniBroj(stavka.getRedniBroj());
		kopija.setPoslanaNarudzba(stavka.isPoslanaNarudzba());
		kopija.setKomentar(stavka.getKomentar());
		kopija.setSlikovniKomentar(stavka.getSlikovniKomentar());
		kopija.setGrupa(stavka.getGrupa());
		kopija.setPoreznaIsporukaId(stavka.getPoreznaIsporukaId());
		kopija.setMjestoTroskaGasId(stavka.getMjestoTroskaGasId());
		kopija.setMjestoTroskaSifra(stavka.getMjestoTroskaSifra());
		kopija.setMjestoTroskaNaziv(stavka.getMjestoTroskaNaziv());
		kopija.setIznosPovratnaNaknada(stavka.getIznosPovratnaNaknada());
		kopija.setKnjigovodstvenaGrupa(stavka.getKnjigovodstvenaGrupa());
		return kopija;
	}

	/**
	 * Names and unit prices are copied from the source, so the reversal matches the original item
	 * even if the price list has changed since. Quantity and all four amounts are negated: a
	 * quantity of 2 with an amount of 30.00 becomes -2 and -30.00. Each of these values must be
	 * non-null, because negate is called on it. Rates are copied unchanged.
	 */
	public Stavka storno(Stavka stavka) {
		final Stavka kopija = this.create(stavka);
		kopija.setNaziv(stavka.getNaziv());
		kopija.setKraciNaziv(stavka.getKraciNaziv());
		kopija.setJedinicnaCijenaOriginal(stavka.getJedinicnaCijenaOriginal());
		kopija.setJedinicnaCijena(stavka.getJedinicnaCijena());
		kopija.setKolicina(stavka.getKolicina().negate());
		kopija.setRaspodjelaKolicina(stavka.getRaspodjelaKolicina());
		kopija.setIznos(stavka.getIznos().negate());
		kopija.setIznosPopust(stavka.getIznosPopust().negate());
		kopija.setIznosPdv(stavka.getIznosPdv().negate());
		kopija.setIznosPpot(stavka.getIznosPpot().negate());
		kopija.setStopaPopustMax(stavka.getStopaPopustMax());
		kopija.setStopaPopust(stavka.getStopaPopust());
		kopija.setStopaPdv(stavka.getStopaPdv());
		kopija.setStopaPpot(stavka.getStopaPpot());
		kopija.setMjestoTroskaGasId(stavka.getMjestoTroskaGasId());
		kopija.setMjestoTroskaSifra(stavka.getMjestoTroskaSifra());
		kopija.setMjestoTroskaNaziv(stavka.getMjestoTroskaNaziv());
		kopija.setIznosPovratnaNaknada(stavka.getIznosPovratnaNaknada());
		kopija.setKnjigovodstvenaGrupa(stavka.getKnjigovodstvenaGrupa());
		return kopija;
	}

	public Stavka create(final Racun racun, final ArtikalCjenika cjenika, final BigDecimal kolicina) {
		return this.create(racun.getId(), cjenika, kolicina);
	}

	/**
	 * Reads the article, its tax group and final tax delivery, and the cost centre, so all of
	 * these must be non-null on the given entry.
	 */
	private Stavka create(final Long racunId, final ArtikalCjenika cjenika, final BigDecimal kolicina) {
		final Stavka stavka = new Stavka();

		stavka.setIdKalkulacije(cjenika.getArtikal().getIdKalkulacije());
		stavka.setGasId(cjenika.getArtikal().getGasId());

		stavka.setRacunId(racunId);
		stavka.setArtikalCjenikaId(cjenika.getId());
		stavka.setPoreznaIsporukaId(cjenika.getArtikal().getPoreznaGrupa().getZavrsnaPoreznaIsporuka().getId());
		stavka.setKolicina(kolicina);

		// izmjenjiva cijena artikla
		stavka.setIzmjenjivaCijena(cjenika.getArtikal().isIzmjenjivaCijena());

		stavka.setStopaPopustMax(getMaksimalanPopust(cjenika));

		// nastav mjesto troška gas id
		stavka.setMjestoTroskaGasId(cjenika.getMjestoTroska().getGasId());
		// nastav mjesto troška šifru
		stavka.setMjestoTroskaSifra(cjenika.getMjestoTroska().getSifra());
		// nastav mjesto troška naziv
		stavka.setMjestoTroskaNaziv(cjenika.getMjestoTroska().getNaziv());

		stavka.setIznosPovratnaNaknada(cjenika.getArtikal().getPovratnaNaknada());

		stavka.setVrijemeDodavanja(new Date());
		stavka.setKnjigovodstvenaGrupa(cjenika.getArtikal().getKnjigovodstvenaGrupa());

		stavka.setParametar(cjenika.getArtikal().getParametar());

		// Re-reads the entry by id, so the order flag, the names and the price come from the
		// stored entry and not from the object passed in. The lookup must not return null.
		final ArtikalCjenika aktualnaCjenika = artikalCjenikaService.findById(stavka.getArtikalCjenikaId());

		this.collectPoslanaNarudzba(stavka, aktualnaCjenika);
		this.collectNaziv(stavka, aktualnaCjenika);
		this.collectJedinicnaCijenaOriginal(stavka, aktualnaCjenika);
		// Must run after collectJedinicnaCijenaOriginal, because it copies the original price that
		// step sets.
		this.collectJedinicnaCijena(stavka);

		return stavka;
	}

	/**
	 * Turns the stored fraction into a percentage: 0.15 times 100 gives 15.00, which then goes
	 * through the rounder. A missing cap becomes a rounded zero.
	 */
	private BigDecimal getMaksimalanPopust(final ArtikalCjenika cjenika) {
		final BigDecimal maksimalanPopust = cjenika.getMaksimalanPopust();
		if (null == maksimalanPopust) {
			return this.iznosRounder.round(BigDecimal.ZERO);
		}
		return this.iznosRounder.round(maksimalanPopust.multiply(new BigDecimal(100)));
	}

	public Stavka create(final Racun racun, final ArtikalCjenika cjenika, final BigDecimal kolicina,
			final GrupaStavaka grupa) {
		final Stavka stavka = this.create(racun, cjenika, kolicina);
		// A null group leaves the item's group null; otherwise the group's text is stored.
		stavka.setGrupa(null != grupa ? grupa.getTekst() : null);
		return stavka;
	}

	private void collectPoslanaNarudzba(final Stavka stavka, final ArtikalCjenika cjenika) {
		// The item counts as already sent when its cost centre does not print orders or the
		// article is a percentage-of-bill article. Otherwise the flag keeps the value the new
		// Stavka was created with.
		if (!cjenika.getMjestoTroska().isIspisNarudzbe() || cjenika.getArtikal().isPostotakRacuna()) {
			stavka.setPoslanaNarudzba(true);
		}
	}

	private void collectNaziv(final Stavka stavka, final ArtikalCjenika cjenika) {
		stavka.setNaziv(cjenika.getArtikal().getNaziv());
		stavka.setKraciNaziv(cjenika.getArtikal().getKraciNaziv());
	}

	public void collectJedinicnaCijenaOriginal(final Stavka stavka, final ArtikalCjenika cjenika) {
		stavka.setJedinicnaCijenaOriginal(cjenika.getCijena());
	}

	/**
	 * The working unit price starts out equal to the original price-list price.
	 */
	public void collectJedinicnaCijena(final Stavka stavka) {
		stavka.setJedinicnaCijena(stavka.getJedinicnaCijenaOriginal());
	}

	public void setArtikalCjenikaService(final ArtikalCjenikaService artikalCjenikaService) {
		this.artikalCjenikaService = artikalCjenikaService;
	}

}
