/*
 * Tests licence keys and their export. A key is the MD5 of "<till
 * code>_<TYPE>_<VERSIONING_NUMBER>". ExportLicenceToFile writes the till code, then one "TYPE-key"
 * entry per type. LicencePanel is filled through its private fields, keys are generated with
 * "Generiraj", then saved through "Export". The file chooser and the following message dialog are
 * handled from the test thread.
 */
package hr.taltalix.licences;

import static hr.taltalix.pos.ui.SwingTestSupport.click;
import static hr.taltalix.pos.ui.SwingTestSupport.find;
import static hr.taltalix.pos.ui.SwingTestSupport.onEdt;
import static hr.taltalix.pos.ui.SwingTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import hr.taltalix.licences.ui.LicencePanel;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keyIsMd5OfTillCodeTypeAndVersion() {
        // For till code "123" and KASA the hashed text is "123_KASA_" followed by
        // VERSIONING_NUMBER.
        assertEquals(LicenceGenerator.getMD5("123_KASA_" + LicenceGenerator.VERSIONING_NUMBER),
                LicenceGenerator.createLicenseKey("123", LicenceType.KASA));
        // An MD5 digest in hex is 32 characters, whatever the type.
        assertEquals(32, LicenceGenerator.createLicenseKey("123", LicenceType.OPERA).length());
        // An empty till code gives an empty key rather than a hash.
        assertEquals("", LicenceGenerator.createLicenseKey("", LicenceType.KASA));
    }

    @Test
    public void exportWritesTillCodeThenTypedKeys() throws Exception {
        // LinkedHashMap keeps insertion order, so the expected file text has a fixed order.
        Map<LicenceType, String> keys = new LinkedHashMap<LicenceType, String>();
        keys.put(LicenceType.KASA, "k1");
        keys.put(LicenceType.OPERA, "");
        keys.put(LicenceType.PROTEL, "k3");
        File file = folder.newFile("Licence123.txt");
        new ExportLicenceToFile(keys, file, "123").export();
        // Layout: the till code and '|', then entries joined by ",\n" with no trailing separator.
        // An empty key is written as a single space.
        assertEquals("123|KASA-k1,\nOPERA- ,\nPROTEL-k3", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void panelExportsOnlyTheTypesCheckedAtThatMoment() throws Exception {
        LicencePanel panel = onEdt(LicencePanel::new);
        // The panel's controls are read by reflection through polje, using their private field
        // names.
        AbstractButton opera = polje(panel, "operaCheckBox");
        onEdt(() -> {
            LicenceTest.<JTextField>polje(panel, "sifrakaseTextField").setText("0042");
            LicenceTest.<AbstractButton>polje(panel, "kasaCheckBox").setSelected(true);
            opera.setSelected(true);
            return null;
        });
        // Keys are generated with both KASA and OPERA checked.
        click(find(panel, JButton.class, "Generiraj"));
        assertTrue(export(panel, "A.txt").contains("OPERA-" + LicenceGenerator.createLicenseKey("0042", LicenceType.OPERA)));
        // Unchecking OPERA after generating makes the next export drop it. The file follows the
        // checkboxes at export time, not at generation.
        click(opera);
        assertEquals("0042|KASA-" + LicenceGenerator.createLicenseKey("0042", LicenceType.KASA), export(panel, "B.txt"));
        panel.dispose();
    }

    /** Presses Export, saves to the named file in the chooser and closes the message that follows. */
    private String export(LicencePanel panel, String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        // doClick goes through invokeLater because Export opens a modal chooser, which would block
        // the caller until closed; shown then waits for the chooser to appear.
        SwingUtilities.invokeLater(find(panel, JButton.class, "Export")::doClick);
        JFileChooser chooser = shown(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
        // Saving is followed by a message dialog. Its window is disposed so the panel is free for
        // the next export.
        Window poruka = SwingUtilities.getWindowAncestor(shown(JOptionPane.class));
        onEdt(() -> {
            poruka.dispose();
            return null;
        });
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @SuppressWarnings("unchecked")
    private static <T> T polje(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
