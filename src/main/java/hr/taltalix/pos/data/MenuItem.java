/*
 * Base state for one button on a menu layer: its id, the layer it sits on as both object and id,
 * grid position, label, colours as packed RGB integers, an optional image and font settings.
 * Subclasses add what the button triggers and supply copy and getCommand. create and the copy
 * constructor duplicate a whole button, while copyFrom moves over only placement and colours.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Idable;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.ImageIcon;

public abstract class MenuItem extends VersionControl implements Serializable, Idable, MenuSlojDependent {
    /**
     * stalni id
     */
    protected long id = -1;
    /**
     * sloj na koji je pridruzen
     */
    protected MenuSloj menuSloj;
    /**
     * Held alongside menuSloj; the layer constructor fills both, but setMenuSloj changes only the
     * object.
     */
    protected Long menuSlojId;
    /**
     * naziv prikazan na gumbu
     */
    protected String menuNaziv;
    /**
     * pozicije gumba na slogu
     */
    protected int x, y;

    /**
     * Colours are RGB integers read by getBackground and getForeground; a null falls back to light
     * grey or black.
     */
    protected Integer bgColor = 0xFFF8C6;
    protected Integer fgColor = Color.BLACK.getRGB();

    protected byte[] image = null;
    protected float velicinaFonta = 10.0f;
    protected int duljinaJednogRetka = 10;
    protected boolean fontBold = false;

    public MenuItem() {}

    public MenuItem(MenuSloj menuSloj, int x, int y) {
	this.menuSloj = menuSloj;
        // menuSloj must not be null, since its id is read here.
        this.menuSlojId = menuSloj.getId();
	this.x = x;
	this.y = y;
    }

    /**
     * Copies every base field including id; image is the same array reference, not a copy of the
     * bytes.
     */
    public MenuItem(MenuItem m) {
	this.menuSlojId = m.menuSlojId;
        this.menuSloj = m.menuSloj;
	this.x = m.x;
	this.y = m.y;
	this.menuNaziv = m.menuNaziv;
        this.id = m.id;
	this.bgColor = m.bgColor;
	this.fgColor = m.fgColor;
	this.image = m.image;
        this.velicinaFonta = m.velicinaFonta;
        this.duljinaJednogRetka = m.duljinaJednogRetka;
        this.fontBold = m.fontBold;
    }

    public MenuItem(String naziv) {
	this.menuNaziv = naziv;
    }

    public Long getId() {
	return id;
    }

    /**
     * Unboxing a null argument throws NullPointerException.
     */
    public void setId(Long id) {
	this.id = id;
    }

    public Long getMenuSlojId() {
        return menuSlojId;
    }

    public void setMenuSlojId(Long menuSlojId) {
        this.menuSlojId = menuSlojId;
    }

    public MenuSloj getMenuSloj() {
	return menuSloj;
    }

    public void setMenuSloj(MenuSloj menuSloj) {
	this.menuSloj = menuSloj;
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

    public Integer getBgColor() {
	return this.bgColor;
    }

    public void setBgColor(Integer color) {
	this.bgColor = color;
    }

    public Integer getFgColor() {
	return this.fgColor;
    }

    public void setFgColor(Integer color) {
	this.fgColor = color;
    }

    /**
     * Builds a new ImageIcon from the bytes on each call, or returns null when there is no image.
     */
    public ImageIcon getIcon() {
	if(null == this.image) return null;
	return new ImageIcon(this.image);
    }

    public byte[] getImage() {
	return this.image;
    }

    public void setImage(byte[] image) {
	this.image = image;
    }

    /**
     * Leaves id, label, image, font settings and the menuSloj object unchanged.
     */
    public void copyFrom(MenuItem m) {
	setX(m.getX());
	setY(m.getY());
        setMenuSlojId(m.getMenuSlojId());
	setBgColor(m.getBgColor());
	setFgColor(m.getFgColor());
    }

    /**
     * Dispatches to the matching subclass copy constructor; null or any other subclass throws
     * IllegalArgumentException.
     */
    public static MenuItem create(MenuItem mi) {
	if(mi instanceof MenuArtikal) {
	    return new MenuArtikal((MenuArtikal)mi);
	}
	if(mi instanceof MenuFunkcija) {
	    return new MenuFunkcija((MenuFunkcija)mi);
	}
	throw new IllegalArgumentException();
    }

    public abstract void copy(MenuItem src);

    public Color getBackground() {
	Integer b = getBgColor();
	// Color(int) reads the low 24 bits as red, green and blue and yields an opaque colour.
	return (null != b)? new Color(b) : Color.LIGHT_GRAY;
    }

    public Color getForeground() {
	Integer f = getFgColor();
	return (null != f)? new Color(f) : Color.BLACK;
    }

    /**
     * dohvacanje komande za gumbe ovog tipa
     */
    public String getCommand() {
        // Returns null here; MenuArtikal and MenuFunkcija override it with their own command
        // strings.
        return null;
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

    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }
}
