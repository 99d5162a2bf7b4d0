package com.bririrel.holigif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start here, under Robolectric, its host (see README): launches the home screen, says
 * what it shows and draws it to target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestApp.prepare();
        GridGifActivity home = Robolectric.setupActivity(GridGifActivity.class);
        GridView grid = home.findViewById(R.id.grid_gif);
        System.out.println(home.getSupportActionBar().getTitle() + ": a grid of "
                + grid.getAdapter().getCount() + " GIFs, " + grid.getChildCount() + " on screen");

        View screen = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/home.png");
    }
}
