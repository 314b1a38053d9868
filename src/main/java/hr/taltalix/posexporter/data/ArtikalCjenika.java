/*
 * Holds one price-list entry as a plain bean: the whole Artikal object, its price and discount
 * limits as doubles, and the cost centre.
 */
package hr.taltalix.posexporter.data;

/**
 * Article of a price list with price, discounts and cost centre.
 */
public class ArtikalCjenika {

	/**
	 * This is a Long, so it is null until set. The doubles below read 0.0 until set; for example,
	 * a new entry has cijena 0.0.
	 */
	private Long id;
	private boolean aktivno;
	private Artikal artikal;
	/**
	 * The price and discounts are binary doubles, so values such as 0.1 are held only
	 * approximately.
	 */
	private double cijena;
	private double maksimalanPopust;
	private MjestoTroska mjestoTroska;
	private double obavezanPopust;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean getAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public void setArtikal(Artikal artikal) {
		this.artikal = artikal;
	}

	public double getCijena() {
		return cijena;
	}

	public void setCijena(double cijena) {
		this.cijena = cijena;
	}

	public double getMaksimalanPopust() {
		return maksimalanPopust;
	}

	public void setMaksimalanPopust(double maksimalanPopust) {
		this.maksimalanPopust = maksimalanPopust;
	}

	public MjestoTroska getMjestoTroska() {
		return mjestoTroska;
	}

	public void setMjestoTroska(MjestoTroska mjestoTroska) {
		this.mjestoTroska = mjestoTroska;
	}

	public double getObavezanPopust() {
		return obavezanPopust;
	}

	public void setObavezanPopust(double obavezanPopust) {
		this.obavezanPopust = obavezanPopust;
	}
}
