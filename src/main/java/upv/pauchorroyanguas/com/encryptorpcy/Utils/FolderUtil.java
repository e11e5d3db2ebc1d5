/*
 * Creates, copies, moves, cleans, deletes and lists directories on external storage, returning a
 * boolean or a list instead of throwing. Most methods join their path argument onto mainPath,
 * which is the external storage root followed by a slash. cleanFolder and deleteFolder instead use
 * their argument as a full path. Copying, moving, cleaning, deleting and listing are delegated to
 * Apache Commons IO, and its IOException is logged and turned into false. getNameFolders builds on
 * getListFolders to turn a tree of subfolders into a list of display names.
 */
package upv.pauchorroyanguas.com.encryptorpcy.Utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class FolderUtil {

    private static final String LOG_TAG = "TAG_FODERUTIL";
    /**
     * Read once when the class loads. The trailing slash lets callers pass a relative path such as
     * "docs/a", which becomes <root>/docs/a.
     */
    private static String mainPath = Environment.getExternalStorageDirectory() + "/";



    public static boolean createHiddenFolder(String nameFolder) {
        boolean result = true;

        try {
            // The leading dot hides the folder from listings that skip dot-names; for "vault" the
            // path is <root>/.vault.
            File ruta = new File(mainPath + "." + nameFolder);
            // An existing folder is left untouched, readme included, and is reported as false.
            if (!ruta.exists()) {
                ruta.mkdirs();
                File fi = new File(ruta, "readme.txt");
                // If mkdirs failed, the stream cannot be opened, so the exception branch returns
                // false.
                FileOutputStream f = new FileOutputStream(fi, true);
                String texto = "Please don't delete this Folder in other File Explorer App\n";
                f.write(texto.getBytes());
                f.write("Por favor no borre esta carpeta desde otra Aplicaci\u00f3n de Explorador de Archivos".getBytes());
                f.close();
            }else{
                result = false;
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, " - createHiddenFolder() : " + e.getMessage(), e);
            result = false;
        }

        return result;

    }



    public static boolean createFolder(String relativePath, String nameFolder){
        boolean result = false;

        try {
            File ruta = new File(mainPath + relativePath + "/" + nameFolder);
            // Returns true only when the folder was absent and mkdirs was called; an existing
            // folder gives false.
            if (!ruta.exists()) {
                Log.e(LOG_TAG, " - createFolder() : folder created --> " + ruta.getAbsolutePath());
                ruta.mkdirs();
                result = true;
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, " - createFolder() : " + e.getMessage(), e);

        }

        return result;
    }


    /*
        Copiamos los datos y contenido del directorio
     */
    public static boolean copyFolder(String sourcePath, String destPath){
        final File source = new File(mainPath + sourcePath);
        final File dest = new File(mainPath + destPath);
        boolean result;

        try {
            // Creates the destination if needed and copies the source's contents into it; both
            // paths are relative to mainPath.
            FileUtils.copyDirectory(source, dest );
            result = true;
        } catch (IOException e) {
            Log.e(LOG_TAG, " - copyFolder() : " + e.getMessage(), e);
            result = false;
        }

        return result;
    }

    /*
        Borra el contenido de un directorio dado pero mantiene el directorio
     */

    public static boolean cleanFolder(String pathDirectory){
        // Unlike the copy and move methods, the path is not joined onto mainPath.
        final File directory= new File(pathDirectory);
        boolean result;

        try {
            FileUtils.cleanDirectory(directory);
            result = true;
        } catch (IOException e) {
            Log.e(LOG_TAG, " - cleanFolder() : " + e.getMessage(), e);
            result = false;
        }

        return result;
    }

    /*
        borra un directorio incluyendo el contenido
     */

    @Deprecated
    public static boolean deleteFolder(String pathDirectory){
        // As in cleanFolder, the path is used as given, and the directory itself is removed along
        // with its contents.
        final File directory= new File(pathDirectory);
        boolean result;

        try {
            FileUtils.deleteDirectory(directory);
            result = true;
        } catch (IOException e) {
            Log.e(LOG_TAG, " - deleteFolder() : " + e.getMessage(), e);
            result = false;
        }

        return result;
    }

    /*
        Mover contenido e información de un directorio a otro
        sourcePath --> ruta del directorio a mover
        destPath --> nueva ruta del directorio
    */
    public static boolean moveFolder(String sourcePath, String destPath){
        final File source = new File(mainPath + sourcePath);
        final File dest = new File(mainPath + destPath);
        boolean result;

        try {
            // Commons IO fails with an IOException when the destination already exists, and this
            // method reports that as false.
            FileUtils.moveDirectory(source, dest);
            result = true;
        } catch (IOException e) {
            Log.e(LOG_TAG, " - moveFolder() : " + e.getMessage(), e);
            result = false;
        }

        return result;

    }


    public static List<File> getListFolders(String path){

        File dir = new File(mainPath + path);
        // With TrueFileFilter as both filters, the listing descends into every subdirectory and
        // includes dir itself.
        List<File> files = (List<File>) FileUtils.listFilesAndDirs(dir, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
        List<File> folders = new ArrayList<File>();

        for(File file: files){
            // Drops dir itself and all plain files, so only nested directories at any depth
            // remain.
            if(file.isDirectory() && !file.equals(dir)){
                folders.add(file);
            }
        }


        return folders;
    }


    public static Vector<String> getNameFolders(String folder){
        Vector<String> nameFolders = new Vector<>();

        List<File> files = getListFolders(folder);

        // The list starts with the argument itself and ends with "...". For example, "docs"
        // holding a and a/b yields docs, then a and b in listing order, then "...".
        nameFolders.add(folder);

        for(int i=0;  i < files.size(); i++){
            nameFolders.add(files.get(i).getName());
        }

        nameFolders.add("...");
        return nameFolders;
    }


    public static boolean isFolder(String path){
        File dir = new File(mainPath + path);
        // False both for a missing path and for a plain file.
        return dir.isDirectory();
    }


}
