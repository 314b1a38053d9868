/*
 * Binds a keyboard key to a function by the function's sifra, with a parametar string kept
 * alongside. All three are plain, unchecked strings.
 */
package hr.taltalix.posexporter.data;

/**
 * Keyboard key bound to a function.
 */
public class FunkcijaKeyboardItem {

	private String key;
	private String parametar;
	private String sifra;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParametar() {
		return parametar;
	}

	public void setParametar(String parametar) {
		this.parametar = parametar;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
}
