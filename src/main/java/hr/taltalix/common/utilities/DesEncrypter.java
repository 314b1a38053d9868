/*
 * Encrypts and decrypts text with password-based DES. cipher builds a new Cipher for each call,
 * with a key derived from a fixed phrase, a fixed salt and 19 iterations. Both directions
 * therefore use the same key and parameters, so decrypt undoes encrypt. Text becomes UTF-8 bytes
 * before encryption, and the result is kept as Base64 text.
 */
package hr.taltalix.common.utilities;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Šifrira tekst (npr. lozinku spremljenu u postavkama) DES-om, kao Base64 tekst.
 * decrypt(encrypt(x)) vraća x.
 */
public class DesEncrypter {

  private static final String ALGORITHM = "PBEWithMD5AndDES";
  private static final char[] PASS_PHRASE = "taltalix.pos.postavke".toCharArray();
  private static final byte[] SALT = {
      (byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32,
      (byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03
  };
  private static final int ITERATIONS = 19;

  public String encrypt(String text) {
    try {
      // UTF-8 on both sides keeps characters such as č intact through the round trip.
      byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
      return Base64.getEncoder().encodeToString(bytes);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("Greška pri šifriranju", e);
    }
  }

  public String decrypt(String text) {
    try {
      // Text that is not valid Base64 fails in decode with IllegalArgumentException; any
      // GeneralSecurityException from doFinal is also reported as IllegalArgumentException.
      byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text));
      return new String(bytes, StandardCharsets.UTF_8);
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException("Greška pri dešifriranju", e);
    }
  }

  private Cipher cipher(int mode) throws GeneralSecurityException {
    // Nothing is cached, so each call repeats key derivation and no Cipher instance is shared
    // between calls.
    SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(PASS_PHRASE));
    Cipher cipher = Cipher.getInstance(ALGORITHM);
    cipher.init(mode, key, new PBEParameterSpec(SALT, ITERATIONS));
    return cipher;
  }
}
