/*
 * Shows one saved GIF full-screen: onCreate reads the File extra, hands its file URI to a
 * GifImageView and sets an up arrow in the action bar that goes back.
 */
package com.bririrel.holigif;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/** Shows one saved GIF, passed by MyCreationAdapter as the File extra "file". */
public class GifFromMyCreation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_from_my_creation);
        // The cast assumes the extra was put as a File; MyCreationTest checks that a tapped grid
        // cell sends the saved GIF this way.
        File file = (File) getIntent().getSerializableExtra("file");
        GifImageView gifView = findViewById(R.id.gif_view);
        gifView.setImageURI(Uri.fromFile(file));

        getSupportActionBar().setTitle(getResources().getString(R.string.lbl_title_mycreation));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back and finishes this screen, as MyCreationTest expects.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
