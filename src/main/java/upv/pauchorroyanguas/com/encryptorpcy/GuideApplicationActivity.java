package upv.pauchorroyanguas.com.encryptorpcy;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

public class GuideApplicationActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set theme
        String temaAPP = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("themeApp", "1");
        if(temaAPP.equalsIgnoreCase("0")){
            setTheme(R.style.ThemeEncryptorPCY);
        }
        else if(temaAPP.equalsIgnoreCase("1")){
            setTheme(R.style.ThemeEncryptorPCYLightBlue);
        }
        else{
            setTheme(R.style.ThemeEncryptorPCYYellow);
        }
        setContentView(R.layout.activity_guide_aplication);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_guide_application, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
