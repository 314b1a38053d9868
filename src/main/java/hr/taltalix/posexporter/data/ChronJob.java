/*
 * Holds a scheduled job's export data as a plain bean: its objects, name, period, time and active
 * flag.
 */
package hr.taltalix.posexporter.data;

/**
 * Export form of a scheduled job with its objects.
 */
public class ChronJob {

	/**
	 * Starts as an empty array, so an unset job returns no objects rather than null. The setter
	 * stores the caller's array itself, null included.
	 */
	private ChronObject[] chronObject = new ChronObject[0];
	private int consumes;
	private String naziv;
	/**
	 * A Long may be null, unlike consumes, which reads 0 until set.
	 */
	private Long period;
	private java.util.Date vrijeme;
	private boolean aktivno;

	public ChronObject[] getChronObject() {
		return chronObject;
	}

	public void setChronObject(ChronObject[] chronObject) {
		this.chronObject = chronObject;
	}

	public int getConsumes() {
		return consumes;
	}

	public void setConsumes(int consumes) {
		this.consumes = consumes;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public Long getPeriod() {
		return period;
	}

	public void setPeriod(Long period) {
		this.period = period;
	}

	public java.util.Date getVrijeme() {
		return vrijeme;
	}

	public void setVrijeme(java.util.Date vrijeme) {
		this.vrijeme = vrijeme;
	}

	public boolean getAktivno() {
		return aktivno;
	}

	public void setAktivno(boolean aktivno) {
		this.aktivno = aktivno;
	}
}
