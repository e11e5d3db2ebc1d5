/*
 * Checked exception carrying a message and the failure that caused it.
 */
package upv.pauchorroyanguas.com.encryptorpcy.Exception;

public class CryptoException extends Exception {

    public CryptoException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
