/*
 * Bean holding the header and footer text for bills as two strings, stored as given and null until
 * set.
 */
package hr.taltalix.posexporter.data;

/**
 * Header and footer printed on bills.
 */
public class PrintParametri {

	private String racunFooter;
	private String racunHeader;

	public String getRacunFooter() {
		return racunFooter;
	}

	public void setRacunFooter(String racunFooter) {
		this.racunFooter = racunFooter;
	}

	public String getRacunHeader() {
		return racunHeader;
	}

	public void setRacunHeader(String racunHeader) {
		this.racunHeader = racunHeader;
	}
}
