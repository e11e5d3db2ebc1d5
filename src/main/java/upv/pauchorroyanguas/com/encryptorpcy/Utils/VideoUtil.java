/*
 * Starts the device camera in video mode so the recording is written to a new, uniquely named MP4
 * file in the public Movies directory. videoCaptureIntent first calls createVideoFile, which
 * creates the empty file and stores its "file:"-prefixed path in mCurrentVideoPath for
 * getmCurrentVideoPath. It starts the camera with REQUEST_TAKE_VIDEO only if that file was
 * created.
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

public class VideoUtil{

    private static final String LOG_TAG 					= "TAG_VIDEO_UTIL";
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
    static final int REQUEST_TAKE_VIDEO = 2;
    private static String mainPath = Environment.getExternalStorageDirectory() + "/";
    String mCurrentVideoPath;
    Context context;
    Activity activity;

    public VideoUtil(Activity activity, Context context){
        this.context = context;
        this.activity = activity;

    }




    public void videoCaptureIntent(){
        File video = null;
        try {
            video = createVideoFile();
        }
        catch (Exception e) {
            // If the file cannot be created, the camera is never started.
            Log.e(LOG_TAG, e.getMessage());
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(video));
        Log.e(LOG_TAG, video.getAbsolutePath());

        activity.startActivityForResult(intent, REQUEST_TAKE_VIDEO);

    }

    private File createVideoFile() throws IOException {

        String imageFileName = "video_default";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES);
        // mkdir creates only the last level, so this relies on the parent directory existing.
        if (!storageDir.exists())
            storageDir.mkdir();
        // The generated middle part of the name keeps earlier videos from being overwritten.
        File video = File.createTempFile(
                imageFileName,  /* prefix */
                ".mp4",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentVideoPath = "file:" + video.getAbsolutePath();
        Log.e(LOG_TAG,"file:" + video.getAbsolutePath());
        return video;

    }

    public String getmCurrentVideoPath() {
        return mCurrentVideoPath;
    }
}
