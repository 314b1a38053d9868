package hr.taltalix.posexporter.data;

/**
 * Link of an Orderman article group to a price list article.
 */
public class OmanGrupaArtikalaVeza {

	private Long idGrupe;
	private Long idArtiklaCjenika;

	public Long getIdGrupe() {
		return idGrupe;
	}

	public void setIdGrupe(Long idGrupe) {
		this.idGrupe = idGrupe;
	}

	public Long getIdArtiklaCjenika() {
		return idArtiklaCjenika;
	}

	public void setIdArtiklaCjenika(Long idArtiklaCjenika) {
		this.idArtiklaCjenika = idArtiklaCjenika;
	}
}
