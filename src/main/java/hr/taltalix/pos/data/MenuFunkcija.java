/*
 * A menu button tied to a function, identified by the code in sifra, with an optional action
 * string in akcija. It can be built from a code and label, from a BasicFunkcija that supplies
 * code, label and colours, or copied from another MenuFunkcija. getCommand turns the code into the
 * button's command string.
 */
package hr.taltalix.pos.data;

public class MenuFunkcija extends MenuItem {
    private String sifra;
    private String akcija;

    public MenuFunkcija() {}

    public MenuFunkcija(String sifra) {
        // The label stays null and akcija is not set.
        this(sifra, null);
    }

    /**
     * Position is set after the delegated constructor runs, while the layer id stays null.
     */
    public MenuFunkcija(BasicFunkcija funkcija, int x, int y) {
        this(funkcija);
        this.x = x;
        this.y = y;
    }

    /**
     * Copies code and action only; src must be a MenuFunkcija or the cast throws
     * ClassCastException.
     */
    public void copy(MenuItem src) {
        this.sifra = ((MenuFunkcija)src).sifra;
        this.akcija = ((MenuFunkcija)src).akcija;
    }

    public MenuFunkcija(BasicFunkcija funkcija) {
        // The code comes from getName(), the label from toString(), and the two colours then
        // replace MenuItem's defaults.
        this(funkcija.getName(), funkcija.toString());
        this.setBgColor(funkcija.getBgColorInt());
        this.setFgColor(funkcija.getFgColorInt());
    }

    /**
     * Runs MenuItem's no-argument constructor, so id starts at -1 and the default colours apply.
     */
    public MenuFunkcija(String sifra, String menuNaziv) {
        this.sifra = sifra;
        this.menuNaziv = menuNaziv;
    }

    public MenuFunkcija(MenuFunkcija mf) {
        super(mf);
        this.sifra = mf.sifra;
        this.akcija = mf.akcija;
        this.menuNaziv = mf.menuNaziv;
        this.bgColor = mf.bgColor;
        this.fgColor = mf.fgColor;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getAkcija() {
        return akcija;
    }

    public void setAkcija(String akcija) {
        this.akcija = akcija;
    }

    /**
     * Matches on code, x, y and layer id, with nulls matching nulls; label, action and colours are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof MenuFunkcija)) return false;

        MenuFunkcija that = (MenuFunkcija) o;

        if(sifra != null ? !sifra.equals(that.sifra) : that.sifra != null) return false;

        if(x != that.x) return false;
        if(y != that.y) return false;

        if(menuSlojId != null ? !menuSlojId.equals(that.menuSlojId) : that.menuSlojId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (menuSlojId != null ? menuSlojId.hashCode() : 0);
        result = (sifra != null ? sifra.hashCode() : 0);
        // For a null code at x=2, y=3 the steps give 0, 29*0+2=2, then 29*2+3=61.
        result = 29 * result + x;
        result = 29 * result + y;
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
        if(sifra == null) sb.append("sifra=null");
        else sb.append("sifra='").append(sifra).append('\'');
        sb.append(", ");
        if(akcija == null) sb.append("akcija=null");
        else sb.append("akcija='").append(akcija).append('\'');
        sb.append(", ");
        sb.append("x=").append(x);
        sb.append(", ");
        sb.append("y=").append(y);
        sb.append("}");
        return sb.toString();
    }

    /**
     * dohvacanje komande za gumbe ovog tipa (npr. /f/sifra)
     */
    public String getCommand() {
        return "/f/"+getSifra();
    }
}
