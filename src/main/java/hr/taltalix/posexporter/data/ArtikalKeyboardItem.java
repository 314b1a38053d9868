/*
 * Pairs a keyboard key string with an article sifra string, linking to the article by code rather
 * than by an Artikal reference.
 */
package hr.taltalix.posexporter.data;

/**
 * Keyboard key bound to an article.
 */
public class ArtikalKeyboardItem {

	private String key;
	private String artikalSifra;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getArtikalSifra() {
		return artikalSifra;
	}

	public void setArtikalSifra(String artikalSifra) {
		this.artikalSifra = artikalSifra;
	}
}
