/*
 * Holds a pay card's data, which is a cvor value, a price-list id, two discount rates and guest,
 * agency and address ids, and derives one combined discount percentage from the two rates. The
 * static helpers read the same two rates from named details of a NaplataRacuna. Both a stored
 * payment and a card instance therefore go through one null-to-zero, sum-and-round rule in
 * getStopaPopusta.
 */
package hr.taltalix.pos.model.data;

import hr.taltalix.pos.data.DetaljNaplate;
import hr.taltalix.pos.data.NaplataRacuna;

import java.math.BigDecimal;

public class PayCard {

	private Long id;
	private String cvor;

	/**
	 * cjenikSifra, declared below, is not a constructor parameter; it stays null until
	 * setCjenikSifra is called.
	 */
	private Long cjenikGasId;
	
	private String cjenikSifra;
	private BigDecimal stopaPopusta1;
	private BigDecimal stopaPopusta2;
	
	private Long gostId;
	private Long agencijaId;
	private Long adresaId;

	public PayCard() {

	}

	/**
	 * Takes every field except cjenikSifra.
	 */
	public PayCard(Long id, String cvor, 

			Long cjenikGasId, 
			
			BigDecimal stopaPopusta1, 
			BigDecimal stopaPopusta2,
			
			Long gostId, 
			Long agencijaId,
			Long adresaId) {
		
		this.adresaId = adresaId;
		this.agencijaId = agencijaId;
		this.gostId = gostId;
		
		this.id = id;
		this.cvor = cvor;

		this.cjenikGasId = cjenikGasId;
		this.stopaPopusta1 = stopaPopusta1;
		this.stopaPopusta2 = stopaPopusta2;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCvor() {
		return cvor;
	}

	public void setCvor(String cvor) {
		this.cvor = cvor;
	}

	public Long getCjenikGasId() {
		return cjenikGasId;
	}
	
	public void setCjenikGasId(Long cjenikGasId) {
		this.cjenikGasId = cjenikGasId;
	}

	public BigDecimal getStopaPopusta1() {
		return stopaPopusta1;
	}

	public void setStopaPopusta1(BigDecimal stopaPopusta1) {
		this.stopaPopusta1 = stopaPopusta1;
	}

	public BigDecimal getStopaPopusta2() {
		return stopaPopusta2;
	}

	public void setStopaPopusta2(BigDecimal stopaPopusta2) {
		this.stopaPopusta2 = stopaPopusta2;
	}

	public Long getAgencijaId() {
		return agencijaId;
	}
	
	public void setAgencijaId(Long agencijaId) {
		this.agencijaId = agencijaId;
	}
	
	public Long getAdresaId() {
		return adresaId;
	}
	
	public void setAdresaId(Long adresaId) {
		this.adresaId = adresaId;
	}

	
	public Long getGostId() {
		return gostId;
	}
	
	public void setGostId(Long gostId) {
		this.gostId = gostId;
	}

	/**
	 * Looks up the detail with id "PayCardStopaPopusta1". It returns null when the payment has no
	 * such detail, and otherwise converts the detail's value with the BigDecimal constructor.
	 */
	public static BigDecimal getStopaPopusta1(NaplataRacuna naplataRacuna) {
		DetaljNaplate detalj = naplataRacuna
				.getDetaljById("PayCardStopaPopusta1");
		return (null != detalj) ? new BigDecimal(detalj.getVrijednost()) : null;
	}

	public static BigDecimal getStopaPopusta2(NaplataRacuna naplataRacuna) {
		DetaljNaplate detalj = naplataRacuna
				.getDetaljById("PayCardStopaPopusta2");
		return (null != detalj) ? new BigDecimal(detalj.getVrijednost()) : null;
	}

	/**
	 * Combines both rates stored on a payment. A payment with neither detail yields 0.00, not
	 * null.
	 */
	public static BigDecimal getStopaPopusta(NaplataRacuna naplataRacuna) {
		return getStopaPopusta(getStopaPopusta1(naplataRacuna),
				getStopaPopusta2(naplataRacuna));
	}

	/**
	 * A null rate counts as zero, the two rates are added, and the sum is rounded half-up to two
	 * decimals. For example, 10.125 and null give 10.13, and two nulls give 0.00, so the result is
	 * never null.
	 */
	public static BigDecimal getStopaPopusta(BigDecimal stopaPopusta1,
			BigDecimal stopaPopusta2) {
		return ((null != stopaPopusta1) ? stopaPopusta1 : BigDecimal.ZERO)
				.add((null != stopaPopusta2) ? stopaPopusta2 : BigDecimal.ZERO)
				.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Applies the same rule to this card's own two rate fields.
	 */
	public BigDecimal getPopustPostotak() {
		return getStopaPopusta(getStopaPopusta1(), getStopaPopusta2());
	}

	public String getCjenikSifra() {
		return cjenikSifra;
	}
	
	public void setCjenikSifra(String cjenikSifra) {
		this.cjenikSifra = cjenikSifra;
	}
	
	@Override
	public String toString() {
		return "PayCard{" +
				"id=" + id +
				", cvor='" + cvor + '\'' +
				", cjenikGasId=" + cjenikGasId +
				", cjenikSifra='" + cjenikSifra + '\'' +
				", stopaPopusta1=" + stopaPopusta1 +
				", stopaPopusta2=" + stopaPopusta2 +
				", gostId=" + gostId +
				", agencijaId=" + agencijaId +
				", adresaId=" + adresaId +
				'}';
	}
}
