/*
 * Checks that every activity applies the same theme choice from the themeApp preference. It
 * compares each activity's resolved colorPrimary with the one in the expected theme.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThemeTest extends AppTest {

    @Test
    public void themeAppPicksTheSameThemeInEachActivity() {
        // The third value covers the fallback branch, where any value other than "0" or "1" picks
        // the yellow theme.
        String[] values = {"0", "1", "anything else"};
        int[] themes = {R.style.ThemeEncryptorPCY, R.style.ThemeEncryptorPCYLightBlue, R.style.ThemeEncryptorPCYYellow};
        int[] colorPrimary = {R.attr.colorPrimary};
        for (int i = 0; i < values.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("themeApp", values[i]).commit();
            int expected = app.obtainStyledAttributes(themes[i], colorPrimary).getColor(0, 0);
            for (Class<? extends Activity> activityClass : Arrays.asList(LoginActivity.class,
                    CreatePasswordActivity.class, MainActivity.class, GuideApplicationActivity.class)) {
                // Each activity is built after the commit, so it reads the value just written.
                Activity activity = Robolectric.buildActivity(activityClass).setup().get();
                assertEquals(values[i] + " " + activityClass, expected,
                        activity.obtainStyledAttributes(colorPrimary).getColor(0, 0));
            }
        }
    }
}
