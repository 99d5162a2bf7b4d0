/*
 * Robolectric tests of the saved-GIF gallery, reached from the home screen's menu as a user does.
 * saved writes raw holi1 into HoliGIF/Edited_GIF with a chosen modified time, so each test
 * controls both the files and their order. The tests cover ordering, the empty state, clearing the
 * home screen's temp copy, the long-press delete view, opening one GIF and going back home.
 */
package com.bririrel.holigif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    File gifs;
    GridGifActivity home;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        gifs = new File(Environment.getExternalStorageDirectory(), "HoliGIF/Edited_GIF");
        // The home screen is built first because its menu starts My Creation and its start makes
        // the HoliGIF folder.
        home = Robolectric.setupActivity(GridGifActivity.class);
    }

    /** Saves a GIF into Edited_GIF modified at the given time. */
    private File saved(String name, long modified) throws Exception {
        gifs.mkdirs();
        File gif = new File(gifs, name);
        try (java.io.InputStream in = home.getResources().openRawResource(R.raw.holi1)) {
            Files.write(gif.toPath(), in.readAllBytes());
        }
        // setLastModified must succeed, because the ordering test depends on the times set here.
        assertTrue(gif.setLastModified(modified));
        return gif;
    }

    /** Opens My Creation from the home screen's menu, as the user does. */
    private MyCreation open() {
        shadowOf(home).clickMenuItem(R.id.mycreation);
        return Robolectric.buildActivity(MyCreation.class, TestApp.started(home)).setup().get();
    }

    private static View cell(MyCreation activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_edited_gif);
        // A null convertView makes the adapter build a new cell, and that cell's listeners act on
        // the real files.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void listsSavedGifsNewestFirst() throws Exception {
        // Names and times disagree, so only a sort by modified time, newest first, gives the
        // expected order.
        File old = saved("edited_gif.gif", 1_000_000L);
        File newest = saved("edited_gif1.gif", 3_000_000L);
        File middle = saved("edited_gif2.gif", 2_000_000L);

        MyCreation activity = open();

        GridView grid = activity.findViewById(R.id.grid_edited_gif);
        assertArrayEquals(new File[]{newest, middle, old},
                ((MyCreationAdapter) grid.getAdapter()).myCreation);
        // rlnogif is a static field on MyCreation, and it is GONE when there are GIFs.
        assertEquals(View.GONE, MyCreation.rlnogif.getVisibility());
    }

    @Test
    public void showsNoGifViewWithoutFolderAndWithAnEmptyOne() {
        // The no-GIF view shows both when Edited_GIF doesn't exist and when it exists but is
        // empty.
        assertEquals(View.VISIBLE, open().findViewById(R.id.rlnogif).getVisibility());
        assertTrue(gifs.mkdirs());
        assertEquals(View.VISIBLE, open().findViewById(R.id.rlnogif).getVisibility());
    }

    @Test
    public void deletesTheTempFilesThatTheHomeScreenCopied() {
        ((GridView) home.findViewById(R.id.grid_gif)).performItemClick(null, 0, 0);
        File temp = new File(GridGifActivity.files.get(0));
        assertTrue(temp.exists());

        open();

        // Opening My Creation deletes the temp.gif that the home grid tap copied.
        assertFalse(temp.exists());
    }

    @Test
    public void longPressShowsDeleteViewTapHidesItAndDeleteRemovesTheGif() throws Exception {
        File gif = saved("edited_gif.gif", 1_000_000L);
        MyCreation activity = open();
        View cell = cell(activity, 0);
        View deleteView = cell.findViewById(R.id.rl_delete_view);

        cell.findViewById(R.id.imgv_gif).performLongClick();
        assertEquals(View.VISIBLE, deleteView.getVisibility());
        // A tap on the delete view hides it as INVISIBLE, not GONE.
        deleteView.performClick();
        assertEquals(View.INVISIBLE, deleteView.getVisibility());

        cell.findViewById(R.id.imgv_gif).performLongClick();
        // iv_delete removes the file, empties the grid and brings back the no-GIF view.
        cell.findViewById(R.id.iv_delete).performClick();
        assertFalse(gif.exists());
        assertEquals(0, ((GridView) activity.findViewById(R.id.grid_edited_gif)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlnogif).getVisibility());
    }

    @Test
    public void tapOpensGifFromMyCreationShowingTheGifAndUpClosesIt() throws Exception {
        File gif = saved("edited_gif.gif", 1_000_000L);
        MyCreation activity = open();

        cell(activity, 0).findViewById(R.id.imgv_gif).performClick();
        Intent intent = TestApp.started(activity);
        // The cell passes the File itself as a Serializable extra, not a path string.
        assertEquals(gif, intent.getSerializableExtra("file"));

        GifFromMyCreation shown = Robolectric.buildActivity(GifFromMyCreation.class, intent)
                .setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.gif_view)).getDrawable());
        shadowOf(shown).clickMenuItem(android.R.id.home);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void backAndUpStartAFreshHomeGridAndFinish() {
        MyCreation back = open();
        // Back and up each start a new home grid and finish, rather than only returning to the
        // home grid.
        back.onBackPressed();
        assertEquals(GridGifActivity.class.getName(),
                TestApp.started(back).getComponent().getClassName());
        assertTrue(back.isFinishing());

        MyCreation up = open();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertEquals(GridGifActivity.class.getName(),
                TestApp.started(up).getComponent().getClassName());
        assertTrue(up.isFinishing());
    }
}
