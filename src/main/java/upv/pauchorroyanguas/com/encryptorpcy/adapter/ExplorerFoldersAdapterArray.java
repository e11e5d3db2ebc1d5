/*
 * An ArrayAdapter version of the folder row adapter that adds multi-selection and removal with
 * deletion on disk. Rows are built as in ExplorerFoldersAdapter, with extra icons for 3gp and mp3
 * files, and selected rows are tinted light blue. Selection is kept in a SparseBooleanArray keyed
 * by row position. toggleSelection and selectView change it, removeSelection clears it, and each
 * triggers a redraw. remove drops an entry from the shared list, deletes the matching file under
 * external storage and refreshes the rows.
 */
package upv.pauchorroyanguas.com.encryptorpcy.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import upv.pauchorroyanguas.com.encryptorpcy.R;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.FileUtil;

public class ExplorerFoldersAdapterArray extends ArrayAdapter<String> {
    /**
     * Holds only selected positions, mapped to true. Deselected positions are deleted rather than
     * stored as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    Context context;
    Activity activity;
    /**
     * This is the same list object handed to ArrayAdapter, so removing from it here changes what
     * the superclass reports and displays.
     */
    List<String> list;
    /**
     * Root used to build absolute paths in remove. It is computed once when the class loads, as
     * the external storage directory followed by a slash.
     */
    private static String mainPath = Environment.getExternalStorageDirectory() + "/";

    public ExplorerFoldersAdapterArray(Context context, int resource, List<String> objects, Activity activity) {
        super(context, resource, objects);
        mSelectedItemsIds = new SparseBooleanArray();
        this.context = context;
        this.list = objects;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.adapter_listview_folders, null, true);

        String path = list.get(position);
        String folder = list.get(position);

        Log.e("LOG_EXPLORERFODLER_ADA", list.get(position));

        TextView txtFolderName = (TextView) rowView.findViewById(R.id.txtFolderName);
        TextView txtPathFolder = (TextView) rowView.findViewById(R.id.txtPathFolder);

        // The name is the text after the last slash; a string without a slash is shown unchanged.
        if (list.get(position).contains("/")) {
            folder = path.substring(path.lastIndexOf("/") + 1, path.length());
        }

        txtFolderName.setText(folder);
        txtPathFolder.setText(path);

        ImageView ivFolder = (ImageView) rowView.findViewById(R.id.icono);

        // Position 0 is the back-arrow entry and can never be selected, as toggleSelection and
        // selectView both skip it.
        if (position == 0) {
            ivFolder.setImageResource(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            // Get the type of file
            String extension = FileUtil.getExtension(list.get(position));
            if ("txt".equalsIgnoreCase(extension)) {
                ivFolder.setImageResource(R.drawable.ic_description_black_24dp);
            } else if ("".equalsIgnoreCase(extension)) {
                ivFolder.setImageResource(R.drawable.ic_folder_black_24dp);
            } else if ("pdf".equalsIgnoreCase(extension)) {
                ivFolder.setImageResource(R.drawable.ic_picture_as_pdf_black_24dp);
            } else if ("gif".equalsIgnoreCase(extension)) {
                ivFolder.setImageResource(R.drawable.ic_gif_black_24dp);
            } else if ("mp4".equalsIgnoreCase(extension) || "flv".equalsIgnoreCase(extension) ||
                    "avi".equalsIgnoreCase(extension) || "mpg".equalsIgnoreCase(extension) ||
                    "mkv".equalsIgnoreCase(extension)) {
                ivFolder.setImageResource(R.drawable.ic_movie_creation_black_24dp);
            } else if ("jpg".equalsIgnoreCase(extension) || "png".equalsIgnoreCase(extension) ||
                    "jpeg".equalsIgnoreCase(extension)) {
                ivFolder.setImageResource(R.drawable.ic_photo_black_24dp);
            } else if ("3gp".equalsIgnoreCase(extension)) {
                ivFolder.setImageResource(R.drawable.ic_mic_black_24dp);
            } else if ("mp3".equalsIgnoreCase(extension)) {
                ivFolder.setImageResource(R.drawable.ic_music_note_black_24dp);
            } else {
                ivFolder.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
            }
        }

        // Only rows recorded as selected get the light blue background. Because every row is
        // freshly inflated, unselected rows keep the layout's default background.
        if(mSelectedItemsIds.get(position) && position != 0) {
            rowView.setBackgroundResource(R.color.lightBlue);
        }

        return rowView;
    }

    /**
     * Removes the entry from the list first, then uses the new first entry as the folder part of
     * the path. For example, with first entry "Docs" and object "a.txt", the deleted file is the
     * external storage directory plus "/Docs/a.txt". If the list becomes empty, deleteFile
     * receives an empty path.
     */
    @Override
    public void remove(String object) {
        Log.e("Adapter", object + ", " + list.size());
        list.remove(object);
        String path = "";

        if (!list.isEmpty()){
            path = mainPath + list.get(0) + "/" + object;
        }

        FileUtil.deleteFile(path);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the adapter's data.
     */
    public List<String> getList() {
        return list;
    }

    /**
     * Flips a row's selection state and ignores position 0. Toggling row 3 twice first selects it
     * and then deselects it.
     */
    public void toggleSelection(int position) {
        if (position != 0) {
            selectView(position, !mSelectedItemsIds.get(position));
        }
    }

    /**
     * Clears all selections by replacing the array, so a reference previously returned by
     * getSelectedIds no longer tracks the adapter.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Either stores true or removes the key, so the array only ever holds selected rows. Position
     * 0 is ignored and triggers no redraw.
     */
    public void selectView(int position, boolean value) {
        if (position != 0) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, whose keys are the selected positions.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
