/*
 * Holds one article group as a node in a tree: parentId links it to its parent group and kasaId
 * ties it to a cash register. equals and hashCode use only kasaId and sifra, so two groups with
 * the same code on the same register are equal whatever their id, name, parent or active flag.
 */
package hr.taltalix.pos.data;

/**
 * Entitet grupa artikala u strukturi stabla koji ima i vezu na kasu.
 */
public class GrupaArtikala extends VersionControl {
	/**
	 * Stays -1 until setId assigns a value.
	 */
	private long id = -1L;
	protected Long kasaId = null;
	private Long parentId;
	private String naziv;
	private String sifra;
	private boolean aktivno = true;

	public GrupaArtikala() {
	}

	public GrupaArtikala(String sifra, String naziv) {
		this.naziv = naziv;
		this.sifra = sifra;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public boolean isAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}

	public Long getKasaId() {
		return kasaId;
	}

	public void setKasaId(Long kasaId) {
		this.kasaId = kasaId;
	}

	/**
	 * getClass is used, so a subclass instance never equals a plain GrupaArtikala; two null kasaId
	 * values count as equal.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GrupaArtikala artikala = (GrupaArtikala) o;

		if (kasaId != null ? !kasaId.equals(artikala.kasaId) : artikala.kasaId != null) return false;
		if (sifra != null ? !sifra.equals(artikala.sifra) : artikala.sifra != null) return false;

		return true;
	}

	public int hashCode() {
		// Example: kasaId 5 and sifra "A" give 31 * 5 + 65 = 220; a null part adds 0.
		int result = kasaId != null ? kasaId.hashCode() : 0;
		result = 31 * result + (sifra != null ? sifra.hashCode() : 0);
		return result;
	}

	public String toString() {
		return "GrupaArtikala{" +
				"id=" + id +
				", kasaId=" + kasaId +
				", parentId=" + parentId +
				", naziv='" + naziv + '\'' +
				", sifra='" + sifra + '\'' +
				", aktivno=" + aktivno +
				'}';
	}
}
