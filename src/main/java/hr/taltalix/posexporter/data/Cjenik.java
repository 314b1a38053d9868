/*
 * Holds a price list's export data as a plain bean. Its articles are held as ArtikalCjenika
 * objects, while its payment types are named by sifra through CjenikVrstaNaplate.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a price list with its articles and payment types.
 */
public class Cjenik {

	private String sifra;
	private String naziv;
	/**
	 * Both arrays start empty, so a price list with no entries returns length-0 arrays rather than
	 * null. The setters replace them with the caller's own array reference, null included.
	 */
	private ArtikalCjenika[] artikalCjenika = new ArtikalCjenika[0];
	private CjenikVrstaNaplate[] cjenikVrstaNaplate = new CjenikVrstaNaplate[0];
	private boolean aktivno;
	/**
	 * Primitive, so an unset gasId reads 0.
	 */
	private long gasId;
	/**
	 * The revenue-centre code is held as a plain string.
	 */
	private String sifraMjestaPrihoda;

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public ArtikalCjenika[] getArtikalCjenika() {
		return artikalCjenika;
	}

	public void setArtikalCjenika(ArtikalCjenika[] artikalCjenika) {
		this.artikalCjenika = artikalCjenika;
	}

	public CjenikVrstaNaplate[] getCjenikVrstaNaplate() {
		return cjenikVrstaNaplate;
	}

	public void setCjenikVrstaNaplate(CjenikVrstaNaplate[] cjenikVrstaNaplate) {
		this.cjenikVrstaNaplate = cjenikVrstaNaplate;
	}

	public boolean getAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}

	public long getGasId() {
		return gasId;
	}

	public void setGasId(long gasId) {
		this.gasId = gasId;
	}

	public String getSifraMjestaPrihoda() {
		return sifraMjestaPrihoda;
	}

	public void setSifraMjestaPrihoda(String sifraMjestaPrihoda) {
		this.sifraMjestaPrihoda = sifraMjestaPrihoda;
	}
}
