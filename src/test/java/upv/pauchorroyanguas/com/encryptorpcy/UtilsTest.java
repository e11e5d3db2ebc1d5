/*
 * Exercises the Utils helpers against Robolectric's storage and media shadows. It covers folder
 * jobs on a small tree, recording and playing a voice note, and the capture and gallery intents
 * that the image, video and intent helpers send.
 */
package upv.pauchorroyanguas.com.encryptorpcy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import upv.pauchorroyanguas.com.encryptorpcy.Utils.FolderUtil;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.ImageUtil;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.IntentUtil;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.VideoUtil;
import upv.pauchorroyanguas.com.encryptorpcy.Utils.VoiceNoteUtil;

public class UtilsTest extends AppTest {

    @Test
    public void folderJobsOnASmallTree() throws Exception {
        // Folder paths here are relative to the external storage directory. Creating a folder that
        // already exists returns false.
        assertTrue(FolderUtil.createFolder(".v", "a"));
        assertTrue(FolderUtil.createFolder(".v/a", "b"));
        assertFalse(FolderUtil.createFolder(".v", "a"));
        FileUtils.write(new File(STORAGE, ".v/a/f.txt"), "f", UTF_8);
        Vector<String> names = FolderUtil.getNameFolders(".v");
        Collections.sort(names);
        // The listing holds "...", the starting folder itself and every subfolder down the tree,
        // but no files. It is sorted first so the check does not depend on the listing's order.
        assertEquals(Arrays.asList("...", ".v", "a", "b"), names);
        assertTrue(FolderUtil.isFolder(".v/a"));
        assertFalse(FolderUtil.isFolder(".v/a/f.txt"));

        // Copying keeps the source: the new tree has b and the old one still has f.txt.
        assertTrue(FolderUtil.copyFolder(".v/a", ".v/c"));
        assertTrue(new File(STORAGE, ".v/c/b").isDirectory() && new File(STORAGE, ".v/a/f.txt").isFile());
        assertTrue(FolderUtil.moveFolder(".v/c", ".w"));
        assertFalse(new File(STORAGE, ".v/c").exists());
        // Unlike the other calls, cleanFolder takes an absolute path; it empties the folder
        // without removing it.
        assertTrue(FolderUtil.cleanFolder(STORAGE + "/.w"));
        assertArrayEquals(new String[0], new File(STORAGE, ".w").list());
        assertFalse(FolderUtil.moveFolder(".none", ".x"));
    }

    @Test
    public void voiceNoteIsRecordedAndPlayedInMusic() {
        VoiceNoteUtil note = new VoiceNoteUtil("note");
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/note.3gp";
        // The note's file is named from the constructor argument with a .3gp suffix in the public
        // Music folder, and is read through a static getter.
        assertEquals(path, VoiceNoteUtil.getmFileName());
        note.onRecord(true);
        MediaRecorder recorder = ReflectionHelpers.getField(note, "mRecorder");
        assertEquals(path, shadowOf(recorder).getOutputPath());
        // Passing false stops the recording started above.
        note.onRecord(false);

        // Robolectric's media player needs the source registered first, here with a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        note.onPlay(true);
        MediaPlayer player = ReflectionHelpers.getField(note, "mPlayer");
        assertTrue(player.isPlaying());
        note.onPlay(false);
    }

    @Test
    public void captureCallsSendTheirIntents() {
        Activity activity = Robolectric.buildActivity(GuideApplicationActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an activity for the image capture action so the intent resolves to something.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Below R, Android has the media provider scan a capture's output file; Robolectric has none.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;

        new ImageUtil(activity, app).dispatchTakePictureIntent(activity, ".EncryptorPCY");
        // Image and video capture hand over an output file that already exists on disk.
        assertOutputExists(shadow.getNextStartedActivity(), MediaStore.ACTION_IMAGE_CAPTURE);
        new VideoUtil(activity, app).videoCaptureIntent();
        assertOutputExists(shadow.getNextStartedActivity(), MediaStore.ACTION_VIDEO_CAPTURE);

        IntentUtil.intentImageCapture(activity, STORAGE.getPath());
        Intent capture = shadow.getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file is named img_ followed by digits, inside the folder passed in.
        assertTrue(output.getPath().matches(STORAGE + "/img_\\d+\\.jpg"));
        // A new task would cancel the result at once.
        assertEquals(0, capture.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtil.intentGaleria(activity, STORAGE.getPath());
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        // With storage in an unknown state, video capture starts nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        new VideoUtil(activity, app).videoCaptureIntent();
        assertNull(shadow.getNextStartedActivity());
    }

    private static void assertOutputExists(Intent intent, String action) {
        assertEquals(action, intent.getAction());
        // The output Uri is a file path, so its path can be checked on disk directly.
        assertTrue(new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).isFile());
    }
}
