/*
 * One menu layer: a named grid sirina wide and visina high, tied to kasaId, ordered by redosljed,
 * with a type, colours as packed RGB integers and font settings. Its button-list methods are stubs
 * that always throw IllegalStateException, so this class holds no buttons itself. Equality and
 * hashing rest on kasaId and naziv only, so id, size and type play no part in hash set or map
 * lookups.
 */
package hr.taltalix.pos.data;

import java.awt.Color;
import java.io.Serializable;
import java.util.Set;

public class MenuSloj extends VersionControl implements Serializable, IdableKasaDependent {
    /**
     * Values for tip; isStalni, isMali and isGrupa each test for one of them, and REGULAR is the
     * default.
     */
    public static final int REGULAR = 0;
    public static final int STALNI_VELIKI = 1;
    public static final int STALNI_MALI = 2;
    public static final int GRUPA = 3;

    /**
     * Starts at -1 until setId is called; the copy constructor leaves it at -1.
     */
    protected long id = -1;
    protected Long kasaId = null;
    protected String naziv;
    /**
     * A new layer is 4 by 4 unless a constructor or setter gives other sizes.
     */
    protected int sirina = 4, visina = 4;
    protected int redosljed = 0;
    protected float velicinaFonta = 10.0f;
    protected boolean fontBold = false;

    /* vrsta sloja: REGULAR, STALNI_VELIKI, STALNI_MALI ili GRUPA */
    private int tip = REGULAR;
    protected Integer bgColor = 0xC9C299;
    protected Integer fgColor = Color.BLACK.getRGB();

    public MenuSloj() {}

    public MenuSloj(String naziv, int sirina, int visina, int redosljed, float velicinaFonta, boolean fontBold) {
        // Passes null colours, so the field defaults stay.
        this(naziv, sirina, visina, redosljed, null, null, velicinaFonta, fontBold);
    }

    public MenuSloj(String naziv, int sirina, int visina, int redosljed, Color foregroundColor, Color backgroundColor, float velicinaFonta, boolean fontBold) {
        this.naziv = naziv;
        this.sirina = sirina;
        this.visina = visina;
        this.redosljed = redosljed;
        // A null colour keeps its default; a given Color is stored as getRGB(), alpha byte
        // included.
        if(null != foregroundColor) this.fgColor = foregroundColor.getRGB();
        if(null != backgroundColor) this.bgColor = backgroundColor.getRGB();
        this.velicinaFonta = velicinaFonta;
        this.fontBold = fontBold;
    }

    public MenuSloj(MenuSloj replica) {
        // Copies every field except id, so the replica starts at -1.
        if(null == replica) throw new IllegalArgumentException();
        this.kasaId = replica.kasaId;
        this.naziv = replica.naziv;
        this.sirina = replica.sirina;
        this.visina = replica.visina;
        this.redosljed = replica.redosljed;
        this.tip = replica.tip;
        this.bgColor = replica.bgColor;
        this.fgColor = replica.fgColor;
        this.velicinaFonta = replica.velicinaFonta;
        this.fontBold = replica.fontBold;
    }

    public Long getId() {
	return id;
    }

    /**
     * A null argument throws NullPointerException on unboxing.
     */
    public void setId(Long id) {
	this.id = id;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public String getNaziv() {
	return naziv;
    }

    public void setNaziv(String naziv) {
	this.naziv = naziv;
    }

    public int getSirina() {
	return sirina;
    }

    public void setSirina(int sirina) {
	this.sirina = sirina;
    }

    public int getVisina() {
	return visina;
    }

    public void setVisina(int visina) {
	this.visina = visina;
    }

    /**
     * This and the other deprecated button methods always throw IllegalStateException.
     */
    @Deprecated
    public Set<MenuItem> getMenuItems() {
        throw new IllegalStateException("Deprecated");
    }

    @Deprecated
    public void setMenuItems(Set<MenuItem> menuItems) {
        throw new IllegalStateException("Deprecated");
    }

    @Deprecated
    public void addMenuItem(MenuItem mi) {
        throw new IllegalStateException("Deprecated");
    }

    @Deprecated
    public void removeMenuItem(MenuItem mi) {
        throw new IllegalStateException("Deprecated");
    }

    public int getRedosljed() {
	return redosljed;
    }

    public void setRedosljed(int redosljed) {
	this.redosljed = redosljed;
    }

    /**
     * True only for STALNI_VELIKI; STALNI_MALI is reported by isMali instead.
     */
    public boolean isStalni() {
	return (tip == STALNI_VELIKI);
    }

    public boolean isMali() {
	return (tip == STALNI_MALI);
    }

    public boolean isGrupa() {
	return (tip == GRUPA);
    }

    public int getTip() {
	return tip;
    }

    public void setTip(int tip) {
	this.tip = tip;
    }

    public Integer getBgColor() {
	return this.bgColor;
    }

    public void setBgColor(Integer bgColor) {
	this.bgColor = bgColor;
    }

    public Integer getFgColor() {
	return this.fgColor;
    }

    public void setFgColor(Integer fgColor) {
	this.fgColor = fgColor;
    }

    @Deprecated
    public MenuItem getMenuItemByPosition(int x, int y) {
        throw new IllegalStateException("Deprecated");
    }

    public Color getBackground() {
	Integer b = getBgColor();
	// Null falls back to light grey; Color(int) ignores the alpha byte, so the result is opaque.
	return (null != b)? new Color(b) : Color.LIGHT_GRAY;
    }

    public Color getForeground() {
	Integer f = getFgColor();
	return (null != f)? new Color(f) : Color.BLACK;
    }

    /**
     * Two layers match on kasaId and naziv, nulls matching nulls; size, type, colours and id are
     * ignored.
     */
    public boolean equals(Object o) {
	if(this == o) return true;
	if(!(o instanceof MenuSloj)) return false;

	final MenuSloj menuSloj = (MenuSloj) o;

	if(kasaId != null ? !kasaId.equals(menuSloj.kasaId) : menuSloj.kasaId != null) return false;
	if(naziv != null ? !naziv.equals(menuSloj.naziv) : menuSloj.naziv != null) return false;

	return true;
    }

    public int hashCode() {
	// For kasaId 5 and a null naziv: Long's hash of 5 is 5, then 29*5+0=145.
	int result = (kasaId != null ? kasaId.hashCode() : 0);
	result = 29 * result + (naziv != null ? naziv.hashCode() : 0);
	return result;
    }

    public float getVelicinaFonta() {
        return velicinaFonta;
    }

    public void setVelicinaFonta(float velicinaFonta) {
        this.velicinaFonta = velicinaFonta;
    }

    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }
}
