package hr.taltalix.pos.model;

import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.GrupaStavaka;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;

import java.math.BigDecimal;

/**
 * Izrađuje stavke računa iz artikla cjenika, te kopije i storno stavke postojećih stavki.
 */
public interface StavkaFactory {

	/**
	 * Nova stavka s količinom artikla cjenika na računu.
	 */
	Stavka create(Racun racun, ArtikalCjenika cjenika, BigDecimal kolicina);

	/**
	 * Kao create(racun, cjenika, kolicina), uz tekst grupe stavaka.
	 */
	Stavka create(Racun racun, ArtikalCjenika cjenika, BigDecimal kolicina, GrupaStavaka grupa);

	/**
	 * Kopija postojeće stavke.
	 */
	Stavka create(Stavka stavka);

	/**
	 * Storno stavka: kopija s negiranom količinom i iznosima.
	 */
	Stavka storno(Stavka stavka);
}
