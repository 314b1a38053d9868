/*
 * Serializable summary row for one kasa, identified by its name string, with naplaceno and
 * nenaplaceno amounts and a count of brojOtvorenihRacuna. Equality and hashing use only the kasa
 * name, so two rows for the same name with different amounts are equal.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class ZbirniBlagajnicki implements Serializable {
	
	private String kasa;
	/**
	 * Starts at BigDecimal.ZERO only for the no-argument constructor; the other constructors store
	 * whatever amounts they are given, including null.
	 */
	private BigDecimal naplaceno = BigDecimal.ZERO;
	private BigDecimal nenaplaceno = BigDecimal.ZERO;
	private Integer brojOtvorenihRacuna = 0;
	
	public ZbirniBlagajnicki() {}
	
	/**
	 * Narrows the Long count with intValue, so counts above Integer.MAX_VALUE wrap around and a
	 * null count throws NullPointerException.
	 */
	public ZbirniBlagajnicki(String naziv, BigDecimal nap, BigDecimal nenap, Long broj) {
		this.brojOtvorenihRacuna = broj.intValue();
		this.kasa = naziv;
		this.naplaceno = nap;
		this.nenaplaceno = nenap;
	}
	
	/**
	 * Stores the Integer count as given, so unlike the Long constructor a null count is kept as
	 * null.
	 */
	public ZbirniBlagajnicki(String naziv, BigDecimal naplaceno, BigDecimal nenaplaceno, Integer brojOtvorenihRacuna) {
		this.brojOtvorenihRacuna = brojOtvorenihRacuna;
		this.kasa = naziv;
		this.naplaceno = naplaceno;
		this.nenaplaceno = nenaplaceno;
	}

	public Integer getBrojOtvorenihRacuna() {
		return brojOtvorenihRacuna;
	}

	public void setBrojOtvorenihRacuna(Integer brojOtvorenihRacuna) {
		this.brojOtvorenihRacuna = brojOtvorenihRacuna;
	}

	public String getKasa() {
		return kasa;
	}

	public void setKasa(String kasa) {
		this.kasa = kasa;
	}

	public BigDecimal getNaplaceno() {
		return naplaceno;
	}

	public void setNaplaceno(BigDecimal naplaceno) {
		this.naplaceno = naplaceno;
	}

	public BigDecimal getNenaplaceno() {
		return nenaplaceno;
	}

	public void setNenaplaceno(BigDecimal nenaplaceno) {
		this.nenaplaceno = nenaplaceno;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ZbirniBlagajnicki that = (ZbirniBlagajnicki) o;

		// Only the kasa name is compared; amounts and count are ignored, so a set of these rows
		// keeps at most one per name.
		if (kasa != null ? !kasa.equals(that.kasa) : that.kasa != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return kasa != null ? kasa.hashCode() : 0;
	}

}
