/*
 * Decrypts a whole file into another file with AES in the provider's default mode and padding,
 * using the bytes of a string as the key. Any cipher or I/O failure comes back as a
 * CryptoException that names the input file.
 */
package upv.pauchorroyanguas.com.encryptorpcy.Utils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;

import upv.pauchorroyanguas.com.encryptorpcy.Exception.CryptoException;

public class CryptoUtils {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES";

    public static void decrypt(String key, File inputFile, File outputFile) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // key.getBytes() uses the platform charset, and the result must be a valid AES key
            // length such as 16 bytes, or init throws.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), ALGORITHM));
            FileUtils.writeByteArrayToFile(outputFile, cipher.doFinal(FileUtils.readFileToByteArray(inputFile)));
        } catch (GeneralSecurityException | IOException e) {
            throw new CryptoException("Error decrypting file " + inputFile, e);
        }
    }

    public static void decryptImage(String key, File inputFile, File outputFile) throws CryptoException {
        decrypt(key, inputFile, outputFile);
    }
}
