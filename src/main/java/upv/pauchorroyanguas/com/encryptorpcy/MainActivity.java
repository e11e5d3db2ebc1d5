/*
 * Main screen: it picks one of three themes from the themeApp preference, then links a tab bar and
 * a swipeable pager so that moving either one moves the other. Its options menu has a guide item
 * that opens the guide screen. The theme must be set before the layout is inflated, which is why
 * onCreate does it first.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import upv.pauchorroyanguas.com.encryptorpcy.adapter.TabsPagerAdapter;

public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set theme
        String temaAPP = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("themeApp", "1");
        // An unset preference reads as "1" and gives the light blue theme. Any value other than
        // "0" or "1" falls through to the yellow one.
        if(temaAPP.equalsIgnoreCase("0")){
            setTheme(R.style.ThemeEncryptorPCY);
        }
        else if(temaAPP.equalsIgnoreCase("1")){
            setTheme(R.style.ThemeEncryptorPCYLightBlue);
        }
        else{
            setTheme(R.style.ThemeEncryptorPCYYellow);
        }
        setContentView(R.layout.activity_main);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager adapter gets one page per tab declared in the layout, so the two counts stay
        // equal.
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_guide) {
            startActivity(new Intent(this, GuideApplicationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
