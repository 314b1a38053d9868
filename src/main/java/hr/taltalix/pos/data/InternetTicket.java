/*
 * Holds one internet voucher record: the register, the year, the requesting waiter, a note and the
 * username and password handed out. Three constructors fill different sets of links. One binds the
 * ticket to a receipt with an expiry date, one binds it to a receipt item with a duration, and one
 * binds it to an accommodation object and a guest. Fields a constructor does not take stay null,
 * and id stays -1 until setId is called.
 */
package hr.taltalix.pos.data;

import java.util.Date;

/**
 * Tablica za internet bonove.
 */
public class InternetTicket {
	private long id = -1;
	private Long idKase;
	private Long idRacuna;
	private Long idStavke;
	private Long idSmjestajnogObjekta;
	private Long idGosta;
	private Integer rbrNarudzbe;
	private String godina;
	private Date datumZahtjeva;
	private Date datumIstekaRacuna;
	private Integer trajanje;
	/**
	 * The empty string survives only with the no-argument constructor; every other constructor
	 * overwrites it with the passed value, which may be null.
	 */
	private String konobar = "";
	private String username;
	private String password;
	private String napomena;

	/**
	 * Builds a receipt-bound ticket: sets datumIstekaRacuna and leaves idStavke and trajanje null.
	 */
	public InternetTicket(long idKase, long idRacuna, String godina, Integer rbrNarudzbe,
	                      Date datumIstekaRacuna, Date datumZahtjeva, String konobar,
	                      String username, String password, String napomena) {
		this.idKase = idKase;
		this.idRacuna = idRacuna;

		this.godina = godina;
		this.rbrNarudzbe = rbrNarudzbe;
		this.datumIstekaRacuna = datumIstekaRacuna;
		this.datumZahtjeva = datumZahtjeva;
		this.konobar = konobar;
		this.username = username;
		this.password = password;
		this.napomena = napomena;
	}

	/**
	 * Builds an item-bound ticket: stores idStavke and the duration trajanje, and leaves
	 * datumIstekaRacuna null.
	 */
	public InternetTicket(long idKase, long idRacuna, long idStavke,
	                      String godina, Integer rbrNarudzbe, Integer trajanje, Date datumZahtjeva,
	                      String konobar,
	                      String username, String password, String napomena) {
		this.idKase = idKase;
		this.idRacuna = idRacuna;
		this.idStavke = idStavke;

		this.godina = godina;
		this.rbrNarudzbe = rbrNarudzbe;
		this.trajanje = trajanje;
		this.datumZahtjeva = datumZahtjeva;
		this.konobar = konobar;
		this.username = username;
		this.password = password;
		this.napomena = napomena;
	}

	/**
	 * Builds a guest-bound ticket with no receipt or item, so idRacuna, idStavke, rbrNarudzbe and
	 * trajanje stay null. Here konobar and godina come before datumZahtjeva, a different parameter
	 * order from the other constructors.
	 */
	public InternetTicket(long idKase, long idSmjestajnogObjekta, long idGosta,
						  String konobar, String godina, Date datumZahtjeva,
						  String username, String password, String napomena) {

		this.idKase = idKase;
		this.idSmjestajnogObjekta = idSmjestajnogObjekta;
		this.idGosta = idGosta;

		this.konobar = konobar;
		this.godina = godina;
		this.datumZahtjeva = datumZahtjeva;
		this.username = username;
		this.password = password;
		this.napomena = napomena;
	}


	public InternetTicket() {
	}

	/**
	 * The primitive id is boxed, so this never returns null.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * The value is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * idKase is unboxed, so calling this on an instance built with the no-argument constructor
	 * before setIdKase throws a NullPointerException.
	 */
	public long getIdKase() {
		return idKase;
	}

	public void setIdKase(Long idKase) {
		this.idKase = idKase;
	}

	public Long getIdRacuna() {
		return idRacuna;
	}

	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	public Long getIdStavke() {
		return idStavke;
	}

	public void setIdStavke(Long idStavke) {
		this.idStavke = idStavke;
	}

	public Long getIdSmjestajnogObjekta() {
		return idSmjestajnogObjekta;
	}

	public void setIdSmjestajnogObjekta(Long idSmjestajnogObjekta) {
		this.idSmjestajnogObjekta = idSmjestajnogObjekta;
	}

	public Long getIdGosta() {
		return idGosta;
	}

	public void setIdGosta(Long idGosta) {
		this.idGosta = idGosta;
	}

	public String getGodina() {
		return godina;
	}

	public void setGodina(String godina) {
		this.godina = godina;
	}

	public Integer getRbrNarudzbe() {
		return rbrNarudzbe;
	}

	public void setRbrNarudzbe(Integer rbrNarudzbe) {
		this.rbrNarudzbe = rbrNarudzbe;
	}

	public Date getDatumZahtjeva() {
		return datumZahtjeva;
	}

	public void setDatumZahtjeva(Date datumZahtjeva) {
		this.datumZahtjeva = datumZahtjeva;
	}

	public Date getDatumIstekaRacuna() {
		return datumIstekaRacuna;
	}

	public void setDatumIstekaRacuna(Date datumIstekaRacuna) {
		this.datumIstekaRacuna = datumIstekaRacuna;
	}

	public Integer getTrajanje() {
		return trajanje;
	}

	public void setTrajanje(Integer trajanje) {
		this.trajanje = trajanje;
	}

	public String getKonobar() {
		return konobar;
	}

	public void setKonobar(String konobar) {
		this.konobar = konobar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNapomena() {
		return napomena;
	}

	public void setNapomena(String napomena) {
		this.napomena = napomena;
	}
}
