/*
 * Writes a licence map to a file as the register code followed by a pipe, then one TYPE-value
 * entry per key joined by a comma and newline, with no trailing separator. The constructor only
 * stores its arguments. export creates or truncates the file and writes the entries in the map's
 * iteration order.
 */
package hr.taltalix.licences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class ExportLicenceToFile {
    private Map<LicenceType, String> licence;
    private File file;
    private String sifraKase;
    private static final String DATA_SEPARATOR = ",\n";

    public ExportLicenceToFile(Map<LicenceType, String> customLicence, File customFile, String sifraKase) throws IOException {
        this.licence = customLicence;
        this.file = customFile;
        this.sifraKase = sifraKase;
    }

    public void export() throws IOException {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        } catch (IOException e) {
            throw new IOException(e);
        }
        int count = 0;

        // All text is encoded with the platform default charset.
        outputStream.write((sifraKase + "|").getBytes());

        for (LicenceType key : licence.keySet()) {
            count++;

            outputStream.write(key.toString().getBytes());
            outputStream.write("-".getBytes());

            String lineString = licence.get(key);
            // An empty value is written as a single space, so key X mapped to "" becomes "X- ".
            if (lineString.equals("")) {
                lineString = " ";
            }
            outputStream.write(lineString.getBytes());
            // count tracks how many entries have been written, so the separator is skipped after
            // the last one. With two keys the output is code|A-v1,\nB-v2.
            if (count < licence.size()) {

                outputStream.write(DATA_SEPARATOR.getBytes());
            }
        }
        outputStream.close();
    }

}
