/*
 * Opens stored files in whatever external app handles their type. The audio, PDF, image and video
 * methods each delete and recreate the private file document.key. They then decrypt the chosen
 * file into it with a key from getKey and start a viewer on that decrypted copy. If decryption
 * throws CryptoException, they return without starting anything. Because they all share that one
 * file, opening a file replaces whatever the previous one left there. intentTXT opens its file
 * directly, and the capture and gallery methods start camera or picker activities whose results go
 * back to the calling activity.
 */
package upv.pauchorroyanguas.com.encryptorpcy.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

import upv.pauchorroyanguas.com.encryptorpcy.Exception.CryptoException;

public class IntentUtil {


    public static void intentAudio(Context context, String path){

        final Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        File file = new File(path);

        // The previous decrypted copy is removed before a new one is made under the same name.
        FileUtil.deleteExternalStoragePrivateFile(context ,"document.key");

        final File fileToDecrypt = FileUtil.createExternalStoragePrivateFile(context, "document.key");
        String key = getKey(context);

        try {
            CryptoUtils.decrypt(key, file, fileToDecrypt );
        }catch (CryptoException e) {
            e.printStackTrace();
            // Returning here skips the viewer, so nothing opens when decryption fails.
            return;
        }


        intent.setDataAndType(Uri.fromFile(fileToDecrypt), "audio/*");
        // Starting an activity from a context that is not an Activity requires a new task, so the
        // flag is set every time.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }



    public static void intentTXT(Context context, String path){

        File file = new File(path);
        final Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        // No decryption here: the file at path is handed to the viewer exactly as stored.
        intent.setDataAndType(Uri.fromFile(file), "text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void intentPDF(Context context, String path){

        File file = new File(path);

        FileUtil.deleteExternalStoragePrivateFile(context ,"document.key");

        final File fileToDecrypt = FileUtil.createExternalStoragePrivateFile(context, "document.key");
        String key = getKey(context);

        try {
            CryptoUtils.decrypt(key, file, fileToDecrypt );
        }catch (CryptoException e) {
            e.printStackTrace();
            return;
        }


        final Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(fileToDecrypt), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    public static void intentImage(Context context, String path){
        File file = new File(path);

        FileUtil.deleteExternalStoragePrivateFile(context ,"document.key");
         final File fileToDecrypt = FileUtil.createExternalStoragePrivateFile(context, "document.key");


        String key = getKey(context);
         try {
            // Images go through decryptImage rather than decrypt, unlike the audio, PDF and video
            // viewers.
            CryptoUtils.decryptImage(key, file, fileToDecrypt );
        }catch (CryptoException e) {
            e.printStackTrace();
            return;
        }


        final Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(fileToDecrypt), "image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static void intentVideo(Context context, String path){
        File file = new File(path);

        FileUtil.deleteExternalStoragePrivateFile(context ,"document.key");

        final File fileToDecrypt = FileUtil.createExternalStoragePrivateFile(context, "document.key");
        String key = getKey(context);

        try {
            CryptoUtils.decrypt(key, file, fileToDecrypt );
        }catch (CryptoException e) {
            e.printStackTrace();
            return;
        }

        final Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(fileToDecrypt), "video/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    public static void intentImageCapture(Activity activity, String path){

        Log.e("LOG_INTENTUTIL", path + "/img_" + System.currentTimeMillis()/1000 + ".jpg");
        // The name uses whole seconds since the epoch, e.g. 1234567 ms gives img_1234.jpg, so two
        // captures in the same second get the same name.
        File file = new File(path+ "/img_" + System.currentTimeMillis()/1000+ ".jpg");
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uriFoto = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFoto);
        // Results arrive under the same request code as ImageUtil's capture.
        activity.startActivityForResult(intent, ImageUtil.REQUEST_TAKE_PHOTO);

    }



    public static void intentGaleria(Activity activity, String path) {

        // Below API 19 the generic ACTION_GET_CONTENT picker is used. From 19 on,
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE is used, which limits results to items that
        // can be opened as streams. Both report back with request code 0.
        if (Build.VERSION.SDK_INT < 19) {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 0);
        } else
            {
            final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 0);
        }
    }



    private static String getKey(Context context){

        String key;
        // Reads the saved password under "pass", falling back to "?" when none is stored.
        SharedPreferences ps = context.getSharedPreferences("Password",Context.MODE_PRIVATE);
        String password = ps.getString("pass", "?");

        // The result always has 16 characters. Shorter passwords are left-padded with E, so "abc"
        // becomes thirteen E's followed by abc, and the default "?" becomes fifteen E's followed
        // by ?. Longer passwords keep only their first 16 characters.
        if(password.length() < 16){
            key = StringUtils.leftPad(password, 16, "E");
        }else if(password.length() > 16){
            key = password.substring(0,16);
        }else {
             key = password;
        }

        return key;
    }
}
