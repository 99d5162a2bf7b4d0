/*
 * Robolectric tests of the editing screen, each reaching it the way a user does. open picks the
 * first home-grid GIF, fills Convert in, builds AnimationGrid from the intent Convert starts and
 * waits for the background command to finish. The tests check the text video written for every
 * animation and colour, the GIF that save writes and share sends, and that a failing command ends
 * in a dialog that closes the screen.
 */
package com.bririrel.holigif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AnimationGridTest {
    File main;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        main = new File(Environment.getExternalStorageDirectory(), "HoliGIF");
    }

    /** Goes from the home grid through Convert to AnimationGrid, and waits for its video. */
    private static AnimationGrid open(int animation, int color) throws Exception {
        return open("Happy Holi", animation, color);
    }

    private static AnimationGrid open(String text, int animation, int color) throws Exception {
        Intent intent = TestApp.pressNext(TestApp.openConvert(0), text, animation, color);
        AnimationGrid activity = Robolectric.buildActivity(AnimationGrid.class, intent).setup().get();
        waitForFFmpeg(activity);
        return activity;
    }

    /** Waits until the command started last has finished: its progress dialog is dismissed. */
    private static void waitForFFmpeg(AnimationGrid activity) throws Exception {
        // Reads the private field by name, so renaming progressDialog in AnimationGrid breaks
        // every test here.
        Dialog progress = ReflectionHelpers.getField(activity, "progressDialog");
        // idleUntil runs the main looper and fails after a minute, so a hung command fails the
        // test instead of blocking it.
        TestApp.idleUntil(() -> shadowOf(progress).hasBeenDismissed());
    }

    private static File sharedGif(AnimationGrid activity) {
        // Share starts a chooser, and the send intent rides inside it as EXTRA_INTENT.
        Intent send = TestApp.started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bririrel.holigif.provider", uri.getAuthority());
        // Maps the content URI back to a file by dropping its first path segment. For
        // /name/HoliGIF/Edited_GIF/edited_gif.gif, indexOf from 1 finds the slash after name,
        // which leaves /HoliGIF/Edited_GIF/edited_gif.gif under external storage.
        return new File(Environment.getExternalStorageDirectory(),
                uri.getPath().substring(uri.getPath().indexOf('/', 1)));
    }

    @Test
    public void eachAnimationWithAndWithoutColourWritesTheTextVideoAndPlaysIt() throws Exception {
        AnimationGrid activity = null;
        int n = 0;
        // Six animations times two colours make twelve runs in one test. n counts them because
        // each run writes a new numbered file beside the earlier ones: run 0 writes
        // edited_video.mp4, and animation 2 with colour 1 is run 5, which writes
        // edited_video5.mp4.
        for (int animation = 0; animation < 6; animation++) {
            for (int color = 0; color < 2; color++, n++) {
                activity = open(animation, color);
                File video = new File(main, "Text_Video/edited_video" + (n == 0 ? "" : n) + ".mp4");
                assertTrue(animation + "/" + color, video.length() > 0);
                ShadowVideoView vv2 = shadowOf((VideoView) activity.findViewById(R.id.vv2));
                assertEquals(Uri.fromFile(video).toString(), vv2.getVideoURIString());
                assertEquals(ShadowVideoView.START, vv2.getCurrentVideoState());
            }
        }
        // Also checks that the bundled font resource ends up copied byte for byte as
        // Quicksand-Bold.otf in the HoliGIF folder.
        try (InputStream font = activity.getResources().openRawResource(R.raw.quicksandbold)) {
            assertArrayEquals(font.readAllBytes(),
                    Files.readAllBytes(new File(main, "Quicksand-Bold.otf").toPath()));
        }
    }

    @Test
    public void textWithFilterSyntaxCharactersStillYieldsTheVideo() throws Exception {
        // Colons, percent signs, commas, quotes, brackets, semicolons and backslashes all have
        // meaning in ffmpeg filter syntax; the video must still be written with them in the
        // caption.
        open("Holi: 100% fun, let's [go]; \\o/", 5, 0);
        assertTrue(new File(main, "Text_Video/edited_video.mp4").length() > 0);
    }

    @Test
    public void saveWritesTheGifAndOpensMyCreationThenShareSendsThatGif() throws Exception {
        AnimationGrid activity = open(2, 1);
        shadowOf(activity).clickMenuItem(R.id.save);
        // Save runs in the background, so right after the click there is neither a toast nor a
        // started screen.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.started(activity));
        waitForFFmpeg(activity);
        assertEquals(activity.getString(R.string.lbl_gif_save), ShadowToast.getTextOfLatestToast());
        assertEquals(MyCreation.class.getName(),
                TestApp.started(activity).getComponent().getClassName());
        File gif = new File(main, "Edited_GIF/edited_gif.gif");
        assertEquals("GIF89a", new String(Files.readAllBytes(gif.toPath()), 0, 6, "US-ASCII"));

        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(gif, sharedGif(activity));
        // Share after a save sends the file already written, so the folder still holds a single
        // GIF.
        assertEquals(1, gif.getParentFile().list().length);

        shadowOf(activity).clickMenuItem(R.id.save);
        waitForFFmpeg(activity);
        // A second save does not overwrite; it gets the next number, edited_gif1.gif.
        assertTrue(new File(main, "Edited_GIF/edited_gif1.gif").length() > 0);
    }

    @Test
    public void shareBeforeAnySaveConvertsTheGifFirstThenSendsIt() throws Exception {
        // With no GIF saved yet, share first runs the conversion, and the test waits on the same
        // progress dialog.
        AnimationGrid activity = open(0, 0);
        shadowOf(activity).clickMenuItem(R.id.share);
        waitForFFmpeg(activity);
        assertTrue(sharedGif(activity).length() > 0);
    }

    @Test
    public void whenFFmpegCannotRunTheDialogsOkClosesTheScreen() throws Exception {
        // Sets ffmpeg.path to a file that doesn't exist so the command can't run. The finally
        // block clears it so that later tests in the same JVM are unaffected.
        System.setProperty("ffmpeg.path", "/nonexistent/ffmpeg");
        try {
            AnimationGrid activity = open(0, 0);
            AlertDialog dialog = null;
            // Keeps the last AlertDialog among all dialogs shown and passes over dialogs of other
            // types.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog) {
                    dialog = (AlertDialog) shown;
                }
            }
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty("ffmpeg.path");
        }
    }
}
