/*
 * Checks how IntentUtil opens files: an encrypted vault file reaches the viewer as a decrypted
 * copy, plain text opens at its own path, and nothing starts when decryption fails. It also checks
 * how FileUtil takes an extension.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import upv.pauchorroyanguas.com.encryptorpcy.Utils.FileUtil;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.IntentUtil;

public class IntentUtilTest extends AppTest {

    @Test
    public void vaultFileOpensAsItsDecryptedCopy() throws Exception {
        // With no password stored, the key is "?" padded to 16 characters.
        IntentUtil.intentAudio(app, encrypted("EEEEEEEEEEEEEEE?", "a note").getPath());
        assertView("audio/*", "a note");
        String hash = storePassword("secret1");
        // With a password stored, the key is the first 16 characters of its stored hash.
        IntentUtil.intentPDF(app, encrypted(hash.substring(0, 16), "%PDF-1.4").getPath());
        assertView("application/pdf", "%PDF-1.4");
    }

    @Test
    public void textOpensAndAnUnreadableFileDoesNot() throws Exception {
        File text = new File(STORAGE, "a.txt");
        FileUtils.write(text, "plain", UTF_8);
        IntentUtil.intentTXT(app, text.getPath());
        // Text is not decrypted: the viewer gets the file's own path.
        assertEquals(text.getPath(), nextStarted().getData().getPath());

        storePassword("secret1");
        // A plain file fails decryption under the stored key, so no viewer starts.
        IntentUtil.intentImage(app, text.getPath());
        assertNull(nextStarted());
    }

    @Test
    public void extensionIsTakenFromTheLastSegment() {
        assertEquals("txt", FileUtil.getExtension(".EncryptorPCY/a.b.txt"));
        assertEquals("", FileUtil.getExtension(".EncryptorPCY/README"));
        assertEquals("", FileUtil.getExtension(".EncryptorPCY/my.folder/Photos"));
    }

    private File encrypted(String key, String content) throws Exception {
        // Same transformation and key handling as CryptoUtils, so its decrypt reverses this.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        // Every call writes the same vault.bin and overwrites the previous one.
        File file = new File(STORAGE, "vault.bin");
        FileUtils.writeByteArrayToFile(file, cipher.doFinal(content.getBytes(UTF_8)));
        return file;
    }

    private void assertView(String type, String content) throws Exception {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(type, intent.getType());
        // Reading the file the intent points at proves that it holds the plaintext, not the
        // encrypted bytes.
        assertEquals(content, FileUtils.readFileToString(new File(intent.getData().getPath()), UTF_8));
    }
}
