/*
 * Bean of an article group with boxed id, name and scancode.
 */
package hr.taltalix.posexporter.data;

/**
 * Orderman article group.
 */
public class OmanGrupaArtikla {

	/**
	 * Boxed types, so an unset id or scancode reads as null rather than 0.
	 */
	private Long id;
	private String naziv;
	private Integer scancode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public Integer getScancode() {
		return scancode;
	}

	public void setScancode(Integer scancode) {
		this.scancode = scancode;
	}
}
