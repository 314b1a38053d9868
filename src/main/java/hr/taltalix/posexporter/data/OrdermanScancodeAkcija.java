/*
 * Bean tying a scancode to an akcija and tip plus the look of its button, with all values stored
 * as given.
 */
package hr.taltalix.posexporter.data;

/**
 * Orderman scancode action with its button appearance.
 */
public class OrdermanScancodeAkcija {

	/**
	 * Boxed, so a missing scancode, colour or text size is null rather than 0.
	 */
	private Integer scancode;
	private String akcija;
	private String tip;
	private Integer buttonColor;
	private String buttonText;
	private Integer buttonTextSize;
	/**
	 * Held as a String, not a boolean like fontBold in the menu item beans, so its accepted values
	 * are whatever the writer and reader of this field agree on.
	 */
	private String buttonTextBoldState;

	public Integer getScancode() {
		return scancode;
	}

	public void setScancode(Integer scancode) {
		this.scancode = scancode;
	}

	public String getAkcija() {
		return akcija;
	}

	public void setAkcija(String akcija) {
		this.akcija = akcija;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Integer getButtonColor() {
		return buttonColor;
	}

	public void setButtonColor(Integer buttonColor) {
		this.buttonColor = buttonColor;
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
}
