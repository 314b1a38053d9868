/*
 * Binds a scancode on one till to an action code and a ScancodeTip, along with the look of its
 * button: text, size, colour and bold and centred flags. Equality and hashing use the till id and
 * the scancode, while ordering uses the scancode alone. Both key fields must be set before an
 * instance is compared or hashed.
 */
package hr.taltalix.pos.data;

public class ScancodeAkcija extends VersionControl implements Comparable<ScancodeAkcija>{
    protected long id = -1;
    protected Long kasaId;
    protected Integer scancode;
    protected String sifraAkcije;
    /**
     * Defaults to ScancodeTip.ARTIKAL until setTIP changes it.
     */
    protected ScancodeTip TIP=ScancodeTip.ARTIKAL;
    protected String buttonText = "";
    protected Integer buttonTextSize = 6;
    /**
     * The bold and centred flags are stored as strings and default to "N".
     */
    protected String buttonTextBoldState = "N";
    protected String buttonTextCenteredState = "N";
    protected Integer buttonColor = 0;

    public ScancodeAkcija(){
        
    }
    
    /**
     * Copies only the till's id, not the Kasa object, so a null kasa throws NullPointerException
     * here.
     */
    public ScancodeAkcija(Kasa kasa, Integer scancode){
        this.scancode = scancode;
        this.kasaId = kasa.getId();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getKasaId() {
        return kasaId;
    }

    public void setKasaId(Long kasaId) {
        this.kasaId = kasaId;
    }

    public Integer getScancode() {
        return scancode;
    }

    public void setScancode(Integer scancode) {
        this.scancode = scancode;
    }

    public String getSifraAkcije() {
        return sifraAkcije;
    }

    public void setSifraAkcije(String sifraAkcije) {
        this.sifraAkcije = sifraAkcije;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public Integer getButtonTextSize() {
        return buttonTextSize;
    }

    public void setButtonTextSize(Integer buttonTextSize) {
        this.buttonTextSize = buttonTextSize;
    }

    public String getButtonTextBoldState() {
        return buttonTextBoldState;
    }

    public void setButtonTextBoldState(String buttonTextBoldState) {
        this.buttonTextBoldState = buttonTextBoldState;
    }

    public String getButtonTextCenteredState() {
        return buttonTextCenteredState;
    }

    public void setButtonTextCenteredState(String buttonTextCenteredState) {
        this.buttonTextCenteredState = buttonTextCenteredState;
    }

    public Integer getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(Integer buttonColor) {
        this.buttonColor = buttonColor;
    }
    
    // BASE CLASS ----------------------------------------------------------------

    public boolean equals(Object o) {
        // Uses getClass, so a subclass instance never equals a ScancodeAkcija. It calls equals
        // directly on kasaId and scancode, so a null kasaId or scancode on this side throws
        // NullPointerException.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScancodeAkcija akcija = (ScancodeAkcija) o;

        if (!kasaId.equals(akcija.kasaId)) return false;
        return scancode.equals(akcija.scancode);
    }

    /**
     * Uses the same two fields as equals, so it also throws NullPointerException when either is
     * null.
     */
    public int hashCode() {
        int result= kasaId.hashCode();
        result = 31 * result + scancode.hashCode();
        return result;
    }

    /**
     * Unboxes both scancodes and ignores kasaId. Entries with scancode 5 on two different tills
     * compare as 0 even though equals returns false for them.
     */
    public int compareTo(ScancodeAkcija o) {
        int ret=0;
        if(this.scancode>o.scancode)
            ret=1;
        else if(this.scancode<o.scancode)
            ret=-1;
        return ret;
    }

    public ScancodeTip getTIP() {
        return TIP;
    }

    public void setTIP(ScancodeTip tip) {
        TIP = tip;
    }
    
    

}
