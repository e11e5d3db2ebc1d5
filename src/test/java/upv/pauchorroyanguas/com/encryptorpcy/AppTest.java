/*
 * Base class for the app's Robolectric tests. It gives each test a fresh external storage folder
 * and immediate AsyncTask work, plus helpers that store a password, log in through the login
 * screen and read the next started activity.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import upv.pauchorroyanguas.com.encryptorpcy.Utils.PasswordHash;

/**
 * Every test gets the same, emptied external storage folder, since the app's classes keep the
 * first one they see in static fields; AsyncTask work runs at once, its result on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final File STORAGE = new File("target/sdcard").getAbsoluteFile();
    Application app;

    @Before
    public void setUpDevice() throws Exception {
        FileUtils.deleteDirectory(STORAGE);
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    String storePassword(String password) throws Exception {
        String hash = PasswordHash.createHash(password, app);
        // Stores the hash under "pass" in the same preferences file where createHash keeps the
        // salt; the login screen checks against this value.
        app.getSharedPreferences("Password", Context.MODE_PRIVATE).edit().putString("pass", hash).commit();
        return hash;
    }

    void logIn(LoginActivity login, String password) {
        ((TextView) login.findViewById(R.id.tvPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Idling the main looper runs the results the click posted, so toasts and started
        // activities can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted() {
        // Each call takes one started intent off the queue and returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }
}
