package hr.taltalix.licences;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keyIsMd5OfTillCodeTypeAndVersion() {
        assertEquals(LicenceGenerator.getMD5("123_KASA_" + LicenceGenerator.VERSIONING_NUMBER),
                LicenceGenerator.createLicenseKey("123", LicenceType.KASA));
        assertEquals(32, LicenceGenerator.createLicenseKey("123", LicenceType.OPERA).length());
        assertEquals("", LicenceGenerator.createLicenseKey("", LicenceType.KASA));
    }

    @Test
    public void exportWritesTillCodeThenTypedKeys() throws Exception {
        Map<LicenceType, String> keys = new LinkedHashMap<LicenceType, String>();
        keys.put(LicenceType.KASA, "k1");
        keys.put(LicenceType.OPERA, "");
        keys.put(LicenceType.PROTEL, "k3");
        File file = folder.newFile("Licence123.txt");
        new ExportLicenceToFile(keys, file, "123").export();
        assertEquals("123|KASA-k1,\nOPERA- ,\nPROTEL-k3", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
