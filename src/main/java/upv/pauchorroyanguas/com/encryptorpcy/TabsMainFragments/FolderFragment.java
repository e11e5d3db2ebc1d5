/*
 * Lists one vault folder on external storage and lets the user walk it. Tapping a folder opens it,
 * tapping entry 0 climbs one level, and tapping a file hands its absolute path to a viewer chosen
 * by extension. Each showFolder call replaces currentFolder and adapter together, and the click
 * handler and multi-select callbacks use whichever adapter is current. A long press starts a
 * contextual bar whose delete action removes the checked entries.
 */
package upv.pauchorroyanguas.com.encryptorpcy.TabsMainFragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import upv.pauchorroyanguas.com.encryptorpcy.R;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.FileUtil;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.FolderUtil;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.IntentUtil;
import upv.pauchorroyanguas.com.encryptorpcy.adapter.ExplorerFoldersAdapterArray;

/**
 * Explorer of the vault, rooted at the hidden folder that LoginActivity makes. Entry 0 of the list
 * is the current folder's path relative to external storage, the rest are the names in it.
 */
public class FolderFragment extends ListFragment {

    private static final String rootFolder = ".EncryptorPCY";
    /**
     * Fixed when the class first loads, so a later change of the external storage directory is not
     * seen. Folder paths are appended after its trailing slash.
     */
    private static String mainPath = Environment.getExternalStorageDirectory() + "/";
    /**
     * Path relative to mainPath, with no leading or trailing slash, e.g. ".EncryptorPCY/docs".
     */
    private String currentFolder;
    private ExplorerFoldersAdapterArray adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showFolder(rootFolder);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // This toggles rather than sets, so it relies on one call per change of a row's
                // state. Checking two rows shows the title "2".
                adapter.toggleSelection(position);
                mode.setTitle(String.valueOf(adapter.getSelectedCount()));
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_folder, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework that the menu was left unchanged.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() != R.id.action_delete) {
                    return false;
                }
                SparseBooleanArray selected = adapter.getSelectedIds();
                // Keys come in ascending position order, so walking from the last one removes the
                // highest positions first and the positions still to come keep their indexes.
                for (int i = selected.size() - 1; i >= 0; i--) {
                    adapter.remove(adapter.getItem(selected.keyAt(i)));
                }
                // Finishing the mode runs onDestroyActionMode, which clears the selection.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                adapter.removeSelection();
            }
        });
    }

    private void showFolder(String folder) {
        currentFolder = folder;
        List<String> list = new ArrayList<>();
        // Entry 0 holds the relative path itself, so positions 1 and up match the sorted names.
        list.add(folder);
        // The folder must exist under mainPath: otherwise File.list returns null and Arrays.sort
        // would throw.
        String[] names = new File(mainPath + folder).list();
        Arrays.sort(names);
        list.addAll(Arrays.asList(names));
        adapter = new ExplorerFoldersAdapterArray(getActivity(), R.layout.adapter_listview_folders, list, getActivity());
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        if (position == 0) {
            if (!currentFolder.equals(rootFolder)) {
                // Cuts the last segment, e.g. ".EncryptorPCY/docs" becomes ".EncryptorPCY". At the
                // root the click is ignored.
                showFolder(currentFolder.substring(0, currentFolder.lastIndexOf("/")));
            }
            return;
        }
        // Adapter positions match list indexes, entry 0 included, so getItem(position) is the
        // tapped name.
        String path = currentFolder + "/" + adapter.getItem(position);
        if (FolderUtil.isFolder(path)) {
            showFolder(path);
            return;
        }
        // Lowercasing lets "A.PDF" match. An extension not listed here, or no extension at all,
        // opens nothing.
        switch (FileUtil.getExtension(path).toLowerCase()) {
            case "txt":
                IntentUtil.intentTXT(getActivity(), mainPath + path);
                break;
            case "pdf":
                IntentUtil.intentPDF(getActivity(), mainPath + path);
                break;
            case "jpg": case "jpeg": case "png": case "gif":
                IntentUtil.intentImage(getActivity(), mainPath + path);
                break;
            case "mp4": case "flv": case "avi": case "mpg": case "mkv":
                IntentUtil.intentVideo(getActivity(), mainPath + path);
                break;
            case "3gp": case "mp3":
                IntentUtil.intentAudio(getActivity(), mainPath + path);
                break;
        }
    }
}
