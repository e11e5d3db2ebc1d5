/*
 * Builds one list row per path string: the name shown is the text after the last slash, the full
 * string is shown beneath it, and an icon is chosen from the row's position and the file
 * extension. The Vector is held by reference, so getCount and getItem read its current contents.
 * The caller must call notifyDataSetChanged after changing the Vector for rows to be redrawn.
 */
package upv.pauchorroyanguas.com.encryptorpcy.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import upv.pauchorroyanguas.com.encryptorpcy.R;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.FileUtil;

public class ExplorerFoldersAdapter extends BaseAdapter {
    /**
     * Supplies the layout inflater used to build every row.
     */
    private final Activity activity;
    private final Vector<String> list;

    public ExplorerFoldersAdapter(Activity activity, Vector<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Each call inflates a new row from the layout rather than reusing the view passed in.
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.adapter_listview_folders, null, true);

        String path = list.elementAt(position);
        String folder = list.elementAt(position);

        Log.e("LOG_EXPLORERFODLER_ADA", list.elementAt(position));

        TextView txtFolderName = (TextView) rowView.findViewById(R.id.txtFolderName);
        TextView txtPathFolder = (TextView) rowView.findViewById(R.id.txtPathFolder);

        // Only the part after the last slash becomes the name, so "/sdcard/Docs/a.txt" gives
        // "a.txt". A string with no slash is shown whole, and one ending in a slash gives an empty
        // name.
        if (list.elementAt(position).contains("/")) {
            folder = path.substring(path.lastIndexOf("/") + 1, path.length());
        }

        txtFolderName.setText(folder);
        txtPathFolder.setText(path);

        ImageView ivFolder = (ImageView) rowView.findViewById(R.id.icono);

        // The first entry always gets the back-arrow icon, whatever its extension.
        if (position == 0) {
            ivFolder.setImageResource(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            // Get the type of file
            String extension = FileUtil.getExtension(list.get(position));
            // Matching ignores case, so "JPG" and "jpg" both get the photo icon. An empty
            // extension selects the folder icon.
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
            } else {
                // Any extension not listed above falls back to the generic file icon.
                ivFolder.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
            }
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.elementAt(position);
    }

    /**
     * Ids are just positions, so an id changes when entries before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
