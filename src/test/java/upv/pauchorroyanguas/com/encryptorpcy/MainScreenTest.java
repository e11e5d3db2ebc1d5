/*
 * Drives the main screen through Robolectric. It covers the tabs and guide menu after logging in,
 * walking, opening and deleting in the vault explorer, and the icon and highlight that each of the
 * two folder adapters gives each row.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import upv.pauchorroyanguas.com.encryptorpcy.adapter.ExplorerFoldersAdapter;
import upv.pauchorroyanguas.com.encryptorpcy.adapter.ExplorerFoldersAdapterArray;

public class MainScreenTest extends AppTest {

    @Test
    public void afterLogInTheMainScreenShowsTabsVaultAndGuide() throws Exception {
        storePassword("secret1");
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "secret1");
        // The intent that LoginActivity started is passed on, so the main screen is built the way
        // the login launched it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.TabContacts), tabs.getTabAt(2).getText());
        // The list holds only the vault root and the readme that LoginActivity writes there.
        assertEquals(Arrays.asList(".EncryptorPCY", "readme.txt"), entries(main));
        tabs.getTabAt(2).select();
        // Selecting a tab moves the pager through the listener that MainActivity adds.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        shadowOf(main).clickMenuItem(R.id.action_guide);
        assertEquals(GuideApplicationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void folderTabOpensFoldersAndFilesAndDeletesSelected() throws Exception {
        File root = new File(STORAGE, ".EncryptorPCY");
        FileUtils.write(new File(root, "docs/notes.txt"), "notes", UTF_8);
        FileUtils.write(new File(root, "a.pdf"), "a", UTF_8);
        FileUtils.write(new File(root, "b.jpg"), "b", UTF_8);
        // Built without logging in: the explorer lists the vault straight from storage.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // Names come sorted after entry 0, so the docs folder sits at position 3.
        assertEquals(Arrays.asList(".EncryptorPCY", "a.pdf", "b.jpg", "docs"), entries(main));

        list.performItemClick(null, 3, 3);
        // Entry 0 now shows the deeper path, relative to external storage.
        assertEquals(Arrays.asList(".EncryptorPCY/docs", "notes.txt"), entries(main));
        list.performItemClick(null, 1, 1);
        Intent viewer = nextStarted();
        assertEquals("text/plain", viewer.getType());
        // The viewer gets the absolute path: the storage directory plus the relative path.
        assertEquals(new File(root, "docs/notes.txt").getPath(), viewer.getData().getPath());
        list.performItemClick(null, 0, 0);
        // The first click goes back to the root. The second, made at the root, changes nothing.
        list.performItemClick(null, 0, 0);
        assertEquals(".EncryptorPCY", entries(main).get(0));

        list.setItemChecked(1, true);
        list.setItemChecked(2, true);
        // The contextual mode and its callback are read from ListView's private fields so the
        // delete action can be run directly.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        assertEquals("2", mode.getTitle().toString());
        ActionMode.Callback callback = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        callback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_delete));
        // Removal through the adapter takes both entries off the list, and the next line shows the
        // files are gone from disk too.
        assertEquals(Arrays.asList(".EncryptorPCY", "docs"), entries(main));
        assertFalse(new File(root, "a.pdf").exists() || new File(root, "b.jpg").exists());
        // Finishing the mode cleared the selection.
        assertEquals(0, ((ExplorerFoldersAdapterArray) list.getAdapter()).getSelectedCount());
    }

    @Test
    public void adapterRowsShowNameAndIconAndNeverHighlightEntryZero() {
        Activity activity = Robolectric.buildActivity(GuideApplicationActivity.class).setup().get();
        List<String> list = new ArrayList<>(Arrays.asList(".EncryptorPCY/old.pdf", "a.PDF", "Photos", "note.3gp"));
        // Entry 0 is marked selected directly in the adapter's ids, bypassing toggleSelection, to
        // check that it still gets no highlight.
        ExplorerFoldersAdapterArray array = new ExplorerFoldersAdapterArray(activity, 0, list, activity);
        array.getSelectedIds().put(0, true);
        array.toggleSelection(1);
        BaseAdapter[] adapters = {array, new ExplorerFoldersAdapter(activity, new Vector<>(list))};
        // Expected icons per adapter and row. The two adapters agree except on "note.3gp", which
        // gets a microphone in the array adapter and a plain file in the Vector one. "a.PDF" shows
        // that the extension match ignores case.
        int[][] icons = {
                {R.drawable.ic_keyboard_backspace_black_24dp, R.drawable.ic_picture_as_pdf_black_24dp,
                        R.drawable.ic_folder_black_24dp, R.drawable.ic_mic_black_24dp},
                {R.drawable.ic_keyboard_backspace_black_24dp, R.drawable.ic_picture_as_pdf_black_24dp,
                        R.drawable.ic_folder_black_24dp, R.drawable.ic_insert_drive_file_black_24dp}};
        for (int a = 0; a < adapters.length; a++) {
            for (int position = 0; position < list.size(); position++) {
                View row = adapters[a].getView(position, null, null);
                ImageView icon = (ImageView) row.findViewById(R.id.icono);
                assertEquals(icons[a][position], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
            // Entry 0 shows only the last segment of its path.
            assertEquals("old.pdf", ((TextView) adapters[a].getView(0, null, null).findViewById(R.id.txtFolderName)).getText());
        }
        // Entry 0 stays unhighlighted even though it is marked, while the toggled row 1 gets the
        // light blue background.
        assertNull(array.getView(0, null, null).getBackground());
        assertEquals(app.getColor(R.color.lightBlue), ((ColorDrawable) array.getView(1, null, null).getBackground()).getColor());
    }

    private static List<String> entries(Activity main) {
        // Reads every item of the list adapter, entry 0 included, as a string.
        ListAdapter adapter = ((ListView) main.findViewById(android.R.id.list)).getAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add((String) adapter.getItem(i));
        }
        return entries;
    }
}
