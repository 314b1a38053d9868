/*
 * Bean describing one article button of a menu layer: which article it refers to, where it sits
 * through x and y, and how its text is drawn; values pass through getters and setters unchanged.
 */
package hr.taltalix.posexporter.data;

/**
 * Article item of a menu layer.
 */
public class MenuArtikal {

	private String artikalSifra;
	/**
	 * Boxed Integer colours can be null, which stays distinct from a colour value of zero, unlike
	 * the primitive font and position fields that default to zero or false.
	 */
	private Integer bgColor;
	private Integer fgColor;
	private boolean fontBold;
	private float velicinaFonta;
	private int duljinaJednogRetka;
	private String menuNaziv;
	private int x;
	private int y;
	/**
	 * Also boxed, so null means no parametar was given.
	 */
	private Integer parametar;

	public String getArtikalSifra() {
		return artikalSifra;
	}

	public void setArtikalSifra(String artikalSifra) {
		this.artikalSifra = artikalSifra;
	}

	public Integer getBgColor() {
		return bgColor;
	}

	public void setBgColor(Integer bgColor) {
		this.bgColor = bgColor;
	}

	public Integer getFgColor() {
		return fgColor;
	}

	public void setFgColor(Integer fgColor) {
		this.fgColor = fgColor;
	}

	public boolean getFontBold() {
		return fontBold;
	}

	public void setFontBold(boolean fontBold) {
		this.fontBold = fontBold;
	}

	public float getVelicinaFonta() {
		return velicinaFonta;
	}

	public void setVelicinaFonta(float velicinaFonta) {
		this.velicinaFonta = velicinaFonta;
	}

	public int getDuljinaJednogRetka() {
		return duljinaJednogRetka;
	}

	public void setDuljinaJednogRetka(int duljinaJednogRetka) {
		this.duljinaJednogRetka = duljinaJednogRetka;
	}

	public String getMenuNaziv() {
		return menuNaziv;
	}

	public void setMenuNaziv(String menuNaziv) {
		this.menuNaziv = menuNaziv;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Integer getParametar() {
		return parametar;
	}

	public void setParametar(Integer parametar) {
		this.parametar = parametar;
	}
}
