/*
 * Records microphone audio to a 3GP file in the public Music directory and plays that file back.
 * The constructor sets the path. onRecord and onPlay route true to the start step and false to the
 * stop step, each creating or releasing its MediaRecorder or MediaPlayer. mStartRecording and
 * mStartPlaying are only stored and returned here, for callers to track which action comes next.
 */
package upv.pauchorroyanguas.com.encryptorpcy.Utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class VoiceNoteUtil  {

    private static final String LOG_TAG = "AudioRecordTest";
    private static String mainPath = Environment.getExternalStorageDirectory() + "/";
    /**
     * Static, so every instance records to and plays from the path set by the most recently
     * constructed one; e.g. nameFile "note1" gives <Music>/note1.3gp.
     */
    private static String mFileName = null;

    private MediaRecorder mRecorder = null;

    private MediaPlayer   mPlayer = null;
    private boolean mStartRecording ;
    private boolean mStartPlaying ;

    public VoiceNoteUtil(String nameFile){


        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC);
        if (!storageDir.exists())
            storageDir.mkdir();

        mFileName = storageDir.getAbsolutePath();
        Log.e(LOG_TAG,mFileName);
        mFileName += "/" + nameFile + ".3gp";
        Log.e(LOG_TAG,mFileName);

        mStartRecording = true;
        mStartPlaying = true;

    }

    public static String getmFileName() {
        return mFileName;
    }

    public static void setmFileName(String mFileName) {
        VoiceNoteUtil.mFileName = mFileName;
    }

    public void onRecord(boolean start) {

        if (start) {
            startRecording();
        } else {
            stopRecording();
        }

    }

    public void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            // On IOException mPlayer stays assigned, so stopPlaying can still release it.
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
            Log.e(LOG_TAG,"startPlaying() true");
        } catch (IOException e) {
            Log.e(LOG_TAG, "startPlaying() failed");
        }
    }

    /**
     * Must only follow startPlaying, because it releases mPlayer without a null check.
     */
    public void stopPlaying() {
        mPlayer.release();
        Log.e(LOG_TAG,"stopPlaying() true");
        mPlayer = null;
    }



    private void startRecording() {
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare before start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            // A failed prepare leaves mRecorder null, which makes a later stopRecording do
            // nothing.
            Log.e(LOG_TAG, "startRecording() failed");
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();
        Log.e(LOG_TAG,"startRecording() true");
    }

    private void stopRecording() {
        // Guards against a stop with no recording in progress, including after a failed start.
        if (mRecorder == null) return;
        mRecorder.stop();
        Log.e(LOG_TAG,"stopRecording() true");
        mRecorder.release();
        mRecorder = null;
    }

    public boolean ismStartRecording() {
        return mStartRecording;
    }

    public void setmStartRecording(boolean mStartRecording) {
        this.mStartRecording = mStartRecording;
    }

    public boolean ismStartPlaying() {
        return mStartPlaying;
    }

    public void setmStartPlaying(boolean mStartPlaying) {
        this.mStartPlaying = mStartPlaying;
    }

}
