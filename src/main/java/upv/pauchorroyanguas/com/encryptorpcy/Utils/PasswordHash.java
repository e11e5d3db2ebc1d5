/*
 * Turns a password into a PBKDF2-HMAC-SHA1 string and checks a password against such a string.
 * createHash loads or makes the salt in the "Password" preferences and packs the derived key.
 * validatePassword unpacks iterations, salt and length from the stored string and reruns the
 * derivation with them.
 */
package upv.pauchorroyanguas.com.encryptorpcy.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/*
    PBKDF2 hashes written as iterations:salt:hash, with salt and hash in hex. The salt is one
    per install, so the same password always gives the same hash.
 */
public class PasswordHash {

    private static final int ITERATIONS = 1000;
    private static final int SALT_BYTES = 24;
    /**
     * Both are 24 bytes, so salt and hash are 48 hex characters each in the stored string.
     */
    private static final int HASH_BYTES = 24;

    public static String createHash(String password, Context context)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        SharedPreferences prefs = context.getSharedPreferences("Password", Context.MODE_PRIVATE);
        String salt = prefs.getString("salt", null);
        if (salt == null) {
            byte[] bytes = new byte[SALT_BYTES];
            new SecureRandom().nextBytes(bytes);
            salt = toHex(bytes);
            // commit writes synchronously, so the salt is saved before any hash made with it is
            // returned.
            prefs.edit().putString("salt", salt).commit();
        }
        return ITERATIONS + ":" + salt + ":" + toHex(pbkdf2(password, fromHex(salt), ITERATIONS, HASH_BYTES));
    }

    public static boolean validatePassword(String password, String goodHash)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The string must have at least three colon-separated parts. Taking the iterations and the
        // length from it lets strings made with other settings still verify.
        String[] params = goodHash.split(":");
        byte[] hash = fromHex(params[2]);
        byte[] testHash = pbkdf2(password, fromHex(params[1]), Integer.parseInt(params[0]), hash.length);
        return MessageDigest.isEqual(hash, testHash);
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations, int bytes)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key length is given in bits, so 24 bytes asks for 192.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, bytes * 8);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    private static String toHex(byte[] array) {
        StringBuilder hex = new StringBuilder();
        for (byte b : array) {
            // For a byte argument %02x prints the unsigned value, so -1 gives "ff" and every byte
            // gives exactly two characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] binary = new byte[hex.length() / 2];
        for (int i = 0; i < binary.length; i++) {
            // Each pair is read as 0 to 255 and cast back, so "ff" gives -1. An odd last character
            // is dropped.
            binary[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return binary;
    }
}
