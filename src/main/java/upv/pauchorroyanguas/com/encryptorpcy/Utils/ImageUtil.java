/*
 * Launches the device camera so the picture is written to a new, uniquely named JPEG in the public
 * Pictures directory. dispatchTakePictureIntent first checks that some app handles the capture
 * intent. It then calls createImageFile, which creates the empty file and records its path in
 * mCurrentPhotoPath. Only after that does it start the camera with REQUEST_TAKE_PHOTO, so the
 * result comes back to the given activity.
 */
package upv.pauchorroyanguas.com.encryptorpcy.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ImageUtil {

    private static final String LOG_TAG 					= "TAG_IMAGE_UTIL";
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Package-visible so that IntentUtil.intentImageCapture starts its camera with the same
     * request code.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    private static String mainPath = Environment.getExternalStorageDirectory() + "/";
    String mCurrentPhotoPath;
    Context context;
    Activity activity;

    public ImageUtil(Activity activity, Context context){
        this.context = context;
        this.activity = activity;
    }



    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "img_default";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last level of the path, so this relies on the parent directory
        // existing.
        if (!storageDir.exists())
            storageDir.mkdir();
        // createTempFile inserts a generated part between prefix and suffix, so repeated captures
        // do not overwrite one another.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Stored with a "file:" prefix, so it is a URI-style string rather than a plain path; the
        // getter returns it as is.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        Log.e(LOG_TAG,"file:" + image.getAbsolutePath());
        return image;

    }



    public void dispatchTakePictureIntent(Activity activity, String currentPath) {
            Log.e(LOG_TAG,"dispatchTakePictureIntent: 1");
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            Log.e(LOG_TAG,"dispatchTakePictureIntent: 2");
            // Create the File where the photo should go
            File photoFile = null;
            try {
                Log.e(LOG_TAG,mainPath + currentPath);
                photoFile = createImageFile();
                Log.e(LOG_TAG,"dispatchTakePictureIntent: 3 - Image created");
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(LOG_TAG, " - dispatchTakePictureIntent() : " + ex.getMessage(), ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes the full image to this file rather than returning only a
                // thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                Log.e(LOG_TAG,"takepicture: 4");
                activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

            }
        }
    }

    public String getmCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void setmCurrentPhotoPath(String mCurrentPhotoPath) {
        this.mCurrentPhotoPath = mCurrentPhotoPath;
    }
}
