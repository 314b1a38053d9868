/*
 * Bean linking a PorezniDogadjaj to a PoreznaIsporuka by holding both objects directly, along with
 * a start supply id and an active flag.
 */
package hr.taltalix.posexporter.data;

/**
 * Tax supply of a tax event: initial supply id, final supply and event.
 */
public class PoreznaIsporukaDogadjaja {

	private boolean aktivno;
	/**
	 * Boxed Long, so absence is null here, unlike the primitive long pocetnaPoreznaIsporukaId in
	 * PoreznaGrupa, which reads 0.
	 */
	private Long pocetnaIsporukaId;
	private PoreznaIsporuka poreznaIsporuka;
	private PorezniDogadjaj porezniDogadjaj;

	public boolean getAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}

	public Long getPocetnaIsporukaId() {
		return pocetnaIsporukaId;
	}

	public void setPocetnaIsporukaId(Long pocetnaIsporukaId) {
		this.pocetnaIsporukaId = pocetnaIsporukaId;
	}

	public PoreznaIsporuka getPoreznaIsporuka() {
		return poreznaIsporuka;
	}

	public void setPoreznaIsporuka(PoreznaIsporuka poreznaIsporuka) {
		this.poreznaIsporuka = poreznaIsporuka;
	}

	public PorezniDogadjaj getPorezniDogadjaj() {
		return porezniDogadjaj;
	}

	public void setPorezniDogadjaj(PorezniDogadjaj porezniDogadjaj) {
		this.porezniDogadjaj = porezniDogadjaj;
	}
}
