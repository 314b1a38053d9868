/*
 * Entry point of the licence tool: it ignores its arguments and only constructs a LicencePanel.
 */
package hr.taltalix.licences;

import hr.taltalix.licences.ui.LicencePanel;

public class MainLicence {
    public static void main(String[] args) {
        new LicencePanel();
    }
}
