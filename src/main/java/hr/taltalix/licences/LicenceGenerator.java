/*
 * Derives licence keys as lowercase hex MD5 digests of the input, licence type and a fixed
 * versioning number, joined with underscores.
 */
package hr.taltalix.licences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenceGenerator {
    public final static String VERSIONING_NUMBER = "13587";

    public static String createLicenseKey(String input, LicenceType tip) {
        // Null or empty input yields an empty key rather than a hash.
        if (input != null && !input.equals("")) {
            return getMD5(input + "_" + tip.toString() + "_" + VERSIONING_NUMBER);
        } else {
            return "";
        }
    }

    public static String getMD5(String input) {
        if (null == input) {
            return null;
        }
        MessageDigest digest;

        try {
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        digest.reset();//init

        // The bytes come from the platform default charset, so non-ASCII input can hash
        // differently on another machine.
        digest.update(input.getBytes());
        byte[] md5Bytes = digest.digest();

        StringBuffer md5String = new StringBuffer();

        for (byte b : md5Bytes) {
            // Masking with 0xFF maps negative bytes to 0..255, and one-digit results get a leading
            // zero, so byte 0x0A becomes "0a". Every result is therefore 32 characters long.
            String bt = Integer.toHexString(0xFF & b);
            md5String.append(bt.length() == 1 ? '0' + bt : bt);
        }
        return md5String.toString();
    }

}
