/*
 * Bean of one key/value setting tied to a till by idKase; value stays a String with tip stored
 * beside it, and nothing here converts value according to tip.
 */
package hr.taltalix.posexporter.data;

/**
 * Key/value parameter of a till.
 */
public class ParametarKase {

	private Long idKase;
	private String key;
	private String value;
	private String tip;

	public Long getIdKase() {
		return idKase;
	}

	public void setIdKase(Long idKase) {
		this.idKase = idKase;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
