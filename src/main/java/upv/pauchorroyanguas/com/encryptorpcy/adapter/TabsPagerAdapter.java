/*
 * Supplies the main screen's tab fragments to a FragmentPagerAdapter-driven pager. Index 0 is the
 * folder view, 1 is SMS and calls, and 2 is contacts. The number of tabs comes from the caller.
 */
package upv.pauchorroyanguas.com.encryptorpcy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import upv.pauchorroyanguas.com.encryptorpcy.TabsMainFragments.ContactsFragment;
import upv.pauchorroyanguas.com.encryptorpcy.TabsMainFragments.FolderFragment;
import upv.pauchorroyanguas.com.encryptorpcy.TabsMainFragments.SMSandCallsFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    private int numOfTabs;

    public TabsPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment fragment = null;
        // Creates a new fragment on each call; FragmentPagerAdapter only asks for one when it
        // holds no instance for that index. Any index other than 0, 1 or 2 returns null.
        switch (index) {
            case 0:
                fragment = new FolderFragment();
                break;
            case 1:
                fragment = new SMSandCallsFragment();
                break;
            case 2:
                fragment = new ContactsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Returns the count passed to the constructor, not the number of cases handled in getItem.
        return numOfTabs;
    }
}
