/*
 * A menu button tied to an article by the code in artikalSifra, with an optional integer
 * parametar, on top of the position, layer and colours kept by MenuItem. Constructors take the
 * code from an Artikal, from an existing button or from another MenuArtikal, and getCommand turns
 * that code into the button's command string.
 */
package hr.taltalix.pos.data;

public class MenuArtikal extends MenuItem {
    private String artikalSifra;
    private Integer parametar;


    public MenuArtikal() {
    }

    public String getArtikalSifra() {
        return artikalSifra;
    }

    public void setArtikalSifra(String artikalSifra) {
        this.artikalSifra = artikalSifra;
    }

    public Integer getParametar() {
        return parametar;
    }

    public void setParametar(Integer parametar) {
        this.parametar = parametar;
    }

    /**
     * Copies only the article code; src must be a MenuArtikal or the cast throws
     * ClassCastException.
     */
    public void copy(MenuItem src) {
        this.setArtikalSifra(((MenuArtikal) src).artikalSifra);
    }

    public MenuArtikal(MenuSloj menuSloj, int x, int y, Artikal artikal) {
        super(menuSloj, x, y);
        setArtikalSifra(artikal.getSifra());
    }

    public MenuArtikal(MenuItem m, Artikal artikal) {
        super(m);
        setArtikalSifra(artikal.getSifra());
    }

    /**
     * Only this constructor also carries parametar over; the other constructors leave it null.
     */
    public MenuArtikal(MenuArtikal m) {
        super(m);
        setArtikalSifra(m.artikalSifra);
        this.menuNaziv = m.menuNaziv;
        this.bgColor = m.bgColor;
        this.fgColor = m.fgColor;
        this.parametar=m.parametar;
    }

    /**
     * Takes the button label from the article's name; position stays 0,0 and the layer id stays
     * null.
     */
    public MenuArtikal(Artikal artikal) {
        super();
        setArtikalSifra(artikal.getSifra());
        this.menuNaziv = artikal.getNaziv();
    }

    /**
     * Two buttons match when article code, layer id, x and y all agree; id, label, colours and
     * parametar are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof MenuArtikal)) return false;

        MenuArtikal that = (MenuArtikal) o;

        if(x != that.x) return false;
        if(y != that.y) return false;
        if(artikalSifra != null ? !artikalSifra.equals(that.artikalSifra) : that.artikalSifra != null) return false;
        if(menuSlojId != null ? !menuSlojId.equals(that.menuSlojId) : that.menuSlojId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // With no code, no layer and x=1, y=2 the steps give 0, 0, 31*0+1=1, then 31*1+2=33.
        int result = (artikalSifra != null ? artikalSifra.hashCode() : 0);
        result = 31 * result + (menuSlojId != null ? menuSlojId.hashCode() : 0);
        result = 31 * result + x;
        result = 31 * result + y;
        return result;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MenuItem {");
        sb.append("id=").append(id);
        sb.append(", ");
        if(menuNaziv == null) sb.append("menuNaziv=null");
        else sb.append("menuNaziv='").append(menuNaziv).append('\'');
        sb.append(", ");
        sb.append("x=").append(x);
        sb.append(", ");
        sb.append("y=").append(y);
        sb.append("}");
        return sb.toString();
    }

    /**
     * dohvacanje komande za gumbe ovog tipa (npr. /s/sifra)
     */
    public String getCommand() {
        // A null code gives "/s/null", since string concatenation writes null as text.
        return "/s/"+getArtikalSifra();
    }
}
