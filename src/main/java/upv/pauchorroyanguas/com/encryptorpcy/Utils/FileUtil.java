/*
 * Small file helpers: create or delete a file in the app's own external files folder, delete a
 * file by path, and take the extension from a path.
 */
package upv.pauchorroyanguas.com.encryptorpcy.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    private static final String LOG_TAG = "TAG_FILEUTIL";

    public static boolean deleteExternalStoragePrivateFile(Context context, String name) {
        return new File(context.getExternalFilesDir(null), name).delete();
    }

    public static File createExternalStoragePrivateFile(Context context, String name) {
        File file = new File(context.getExternalFilesDir(null), name);
        try {
            // Returns false, not an error, if the file already exists. The File is returned either
            // way, even after a logged IOException.
            file.createNewFile();
        } catch (IOException e) {
            Log.e(LOG_TAG, " - createExternalStoragePrivateFile() : " + e.getMessage(), e);
        }
        return file;
    }

    /*
        Text after the last '.' of the last segment of the path, "" where there is none
     */
    public static String getExtension(String path) {
        // E.g. "my.folder/Photos" gives the name "Photos", which has no dot, so the result is "".
        String name = path.substring(path.lastIndexOf("/") + 1);
        return name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "";
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
