/*
 * Covers the password flow through the real screens. A first launch is sent to password creation,
 * which rejects mismatched or short passwords before storing a hash. Login refuses empty and wrong
 * passwords before it opens the main screen.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import upv.pauchorroyanguas.com.encryptorpcy.Utils.PasswordHash;

public class PasswordTest extends AppTest {

    @Test
    public void newUserCreatesAPasswordFromTheLauncher() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no stored hash, LoginActivity starts password creation and finishes itself.
        Intent next = nextStarted();
        assertEquals(CreatePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        CreatePasswordActivity create = Robolectric.buildActivity(CreatePasswordActivity.class, next).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("Password", Context.MODE_PRIVATE);

        createPassword(create, "secret1", "secret2");
        assertEquals(app.getString(R.string.ToastErrorSameName), ShadowToast.getTextOfLatestToast());
        // The two entries match but are only three characters long, so only the length rule fails.
        createPassword(create, "abc", "abc");
        assertEquals(app.getString(R.string.ToastErrorLength), ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt stored anything.
        assertFalse(prefs.contains("pass"));

        createPassword(create, "secret1", "secret1");
        // The stored value is a PasswordHash string, so validatePassword can check it directly.
        assertTrue(PasswordHash.validatePassword("secret1", prefs.getString("pass", null)));
        assertFalse(PasswordHash.validatePassword("secret2", prefs.getString("pass", null)));
        assertEquals(app.getString(R.string.GOODPasswordCreated), ShadowToast.getTextOfLatestToast());
        // After creation the user is sent back to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logInRefusesEmptyAndWrongPasswords() throws Exception {
        storePassword("secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Setting up the login screen writes a readme into the vault root.
        assertTrue(new File(STORAGE, ".EncryptorPCY/readme.txt").isFile());
        View result = login.findViewById(R.id.tvResult);

        logIn(login, "");
        assertEquals(app.getString(R.string.PassworCannotBeEmpty), ShadowToast.getTextOfLatestToast());
        logIn(login, "secret2");
        // A wrong password shows the result view as well as a toast, and starts nothing.
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(app.getString(R.string.IncorrectPassword), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());

        logIn(login, "secret1");
        // A right password hides the result view again and starts the main screen.
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void createPassword(CreatePasswordActivity create, String password, String repeated) {
        ((TextView) create.findViewById(R.id.tvPassword)).setText(password);
        ((TextView) create.findViewById(R.id.tvPassword2)).setText(repeated);
        create.findViewById(R.id.btnCreatePass).performClick();
        // Idles the main looper so the click's posted work, such as the toast, has run before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
