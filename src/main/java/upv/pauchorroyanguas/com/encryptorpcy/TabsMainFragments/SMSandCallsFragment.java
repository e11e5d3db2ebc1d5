/*
 * Adds nothing to Fragment, so it shows no view of its own.
 */
package upv.pauchorroyanguas.com.encryptorpcy.TabsMainFragments;

import android.support.v4.app.Fragment;

public class SMSandCallsFragment extends Fragment {
}
