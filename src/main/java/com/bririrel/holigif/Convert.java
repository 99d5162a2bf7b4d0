/*
 * Displays the GIF file whose path arrives in the "filepathofgif" extra, and collects a caption,
 * an animation choice and a text colour. The views are looked up once in onCreate and read only
 * when next is pressed. Pressing next packs the path, text, animation position and colour into an
 * intent for AnimationGrid. The action bar's up arrow behaves as back.
 */
package com.bririrel.holigif;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows the GIF picked on the home grid and takes the text, animation and text colour that
 * AnimationGrid draws on it.
 */
public class Convert extends AppCompatActivity {
    String filepath;
    EditText etText;
    Spinner spAnimation, spColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        // The extra is required: without it filepath is null and new File(null) throws a
        // NullPointerException.
        filepath = getIntent().getStringExtra("filepathofgif");
        GifImageView gifPicked = findViewById(R.id.gif_picked);
        gifPicked.setImageURI(Uri.fromFile(new File(filepath)));
        etText = findViewById(R.id.et_text);
        spAnimation = findViewById(R.id.sp_animation);
        spColor = findViewById(R.id.sp_color);

        getSupportActionBar().setTitle(getResources().getString(R.string.lbl_title_convert));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            // Values are read when next is pressed. Entries after the first go through
            // Color.parseColor, so they must be colour strings; ConvertTest expects the second to
            // give 0xFFFF0000. An entry that can't be parsed throws IllegalArgumentException
            // before any intent is made.
            @Override
            public void onClick(View v) {
                // The first colour, white, is passed as 0: AnimationGrid draws white for it.
                int textcolor = spColor.getSelectedItemPosition() == 0 ? 0
                        : Color.parseColor(spColor.getSelectedItem().toString());
                Intent intentConvert = new Intent(Convert.this, AnimationGrid.class);
                intentConvert.putExtra("filepath", filepath);
                intentConvert.putExtra("text", etText.getText().toString());
                // The animation is sent as the spinner's position, so reordering the spinner's
                // entries changes which animation AnimationGrid is asked for.
                intentConvert.putExtra("animation", spAnimation.getSelectedItemPosition());
                intentConvert.putExtra("textcolor", textcolor);
                startActivity(intentConvert);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; other items get the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
