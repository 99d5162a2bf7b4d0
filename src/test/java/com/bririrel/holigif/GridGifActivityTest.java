/*
 * Robolectric tests of the home screen, which is built fresh after TestApp.prepare before each
 * test. They cover the ten-GIF grid and what a tap copies and starts, the My Creation and
 * share-app menu items, the exit dialog's three buttons, and the storage permissions and HoliGIF
 * folder set up on start.
 */
package com.bririrel.holigif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GridGifActivityTest {
    GridGifActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        activity = Robolectric.setupActivity(GridGifActivity.class);
    }

    @Test
    public void gridShowsTenGifsAndTapCopiesThePickedOneAndOpensConvert() throws Exception {
        GridView grid = activity.findViewById(R.id.grid_gif);
        assertEquals(10, grid.getAdapter().getCount());

        // Tapping position 2 copies the raw resource holi3 byte for byte to HoliGIF/temp.gif.
        grid.performItemClick(null, 2, 2);

        File temp = new File(Environment.getExternalStorageDirectory(), "HoliGIF/temp.gif");
        byte[] holi3;
        try (InputStream in = activity.getResources().openRawResource(R.raw.holi3)) {
            holi3 = in.readAllBytes();
        }
        assertArrayEquals(holi3, Files.readAllBytes(temp.toPath()));
        // The static files list records the copy's path at index 0; MyCreationTest relies on this
        // to find the temp file.
        assertEquals(temp.getAbsolutePath(), GridGifActivity.files.get(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Convert.class.getName(), started.getComponent().getClassName());
        assertEquals(temp.getAbsolutePath(), started.getStringExtra("filepathofgif"));
    }

    @Test
    public void tapMakesAMissingFolderAndOpensNoConvertWhenTheCopyFails() {
        File storage = Environment.getExternalStorageDirectory();
        File main = new File(storage, "HoliGIF");
        // delete only removes an empty folder, so this also checks that start left HoliGIF empty.
        assertTrue(main.delete());
        GridView grid = activity.findViewById(R.id.grid_gif);
        grid.performItemClick(null, 0, 0);
        // The tap makes the folder again before copying.
        assertTrue(new File(main, "temp.gif").length() > 0);
        assertEquals(Convert.class.getName(),
                TestApp.started(activity).getComponent().getClassName());

        // Storage that is gone: the folder can't be made and nothing is copied.
        assertTrue(new File(main, "temp.gif").delete() && main.delete() && storage.delete());
        grid.performItemClick(null, 0, 0);
        // started skips the permission request, so null here means the tap started nothing.
        assertNull(TestApp.started(activity));
    }

    @Test
    public void menuMyCreationOpensMyCreation() {
        shadowOf(activity).clickMenuItem(R.id.mycreation);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreation.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuShareAppSendsTheIconThroughTheProvider() {
        shadowOf(activity).clickMenuItem(R.id.shareapp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.bririrel.holigif.provider", stream.getAuthority());
        // prepare puts Pictures under external storage, so the icon copy lands there as
        // holigif_share.png.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "holigif_share.png").length() > 0);
        // The share text is the hey string, a newline, then the url string followed by the package
        // name.
        assertEquals(activity.getString(R.string.hey) + "\n" + activity.getString(R.string.url)
                + "com.bririrel.holigif", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backShowsExitDialogWithRateShareAndLater() {
        // Clears the intents queued by start, such as the permission request, so
        // getNextStartedActivity below returns only what the buttons start.
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Positive opens the app's store page, neutral starts a share chooser and negative
        // finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A click's effects are posted to the main looper, so the looper is idled before the
        // started intent is read.
        shadowOf(getMainLooper()).idle();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.bririrel.holigif",
                rate.getDataString());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startAsksForStoragePermissionsNotGrantedAndMakesTheFolder() {
        // Both storage permissions are asked for in one request, write first.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "HoliGIF").isDirectory());
    }
}
