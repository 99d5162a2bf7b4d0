/*
 * Lists the GIFs saved in the edited-GIF folder, newest first, in a grid backed by
 * MyCreationAdapter. When the folder is missing, empty or unreadable, the rlnogif placeholder is
 * shown instead. On opening, it deletes the temporary copies recorded in GridGifActivity.files.
 * Back and the action-bar up button both start a fresh GridGifActivity and finish this screen. The
 * placeholder is held in a static field so the adapter can reveal it after the last file is
 * deleted.
 */
package com.bririrel.holigif;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bririrel.holigif.Util.ClsCommon;
import com.bririrel.holigif.Util.SharePrefrClass;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class MyCreation extends AppCompatActivity {
    GridView gif_edited;
    MyCreationAdapter myCreationAdapter;
    /**
     * Static so MyCreationAdapter.FilterData can show the placeholder. It holds the view from
     * whichever MyCreation ran onCreate last.
     */
    public static RelativeLayout rlnogif;

    RelativeLayout rlAdContainer;
    String date = "";
    SharePrefrClass sharePrefrClass;

    Intent intentMyCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        gif_edited = findViewById(R.id.grid_edited_gif);
        rlnogif = findViewById(R.id.rlnogif);

        intentMyCreation=getIntent();

        date = "15/11/2017";
        sharePrefrClass = new SharePrefrClass(MyCreation.this
                .getApplicationContext());

        rlAdContainer = findViewById(R.id.adViewBanner);

        if (ClsCommon.getBackCounter(MyCreation.this) == 0) {
            ClsCommon.UpdateCounter(MyCreation.this, 0);
        }
        // Runs before the folder is listed. It depends on GridGifActivity.files having been
        // created.
        deleteTempFiles();
        bindAdvertisement();
        setupInterstialAd();

        getSupportActionBar().setTitle(getResources().getString(R.string.lbl_title_mycreation));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable
                .ic_chevron_left_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        String myfolder = Environment.getExternalStorageDirectory().toString() +
                getResources().getString(R.string.gif_edited_folder);
        File file = new File(myfolder);
        // For a missing folder, listFiles also returns null, so the else branch below shows the
        // placeholder as well.
        if (!file.exists()) {
            rlnogif.setVisibility(View.VISIBLE);
        }
        File[] files = file.listFiles();
        if (files != null) {
            if (files.length > 0) {
                // Sorts in descending lastModified order by comparing the longs rather than
                // subtracting them. Example: a file modified at 200 sorts before one modified at
                // 100, and equal times return 0.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File file, File file2) {
                        if (file.lastModified() > file2.lastModified())
                            return -1;
                        else if (file.lastModified() < file2.lastModified())
                            return 1;
                        else
                            return 0;
                    }
                });
                myCreationAdapter = new
                        MyCreationAdapter(MyCreation.this, files);
                gif_edited.setAdapter(myCreationAdapter);
            } else {
                rlnogif.setVisibility(View.VISIBLE);
            }
        } else {
            rlnogif.setVisibility(View.VISIBLE);
        }
    }

    public void bindAdvertisement() {
        ClsCommon.callAdsService(MyCreation.this);
    }


    private void setupInterstialAd() {
        ClsCommon.callAdsService(MyCreation.this);
    }

    @Override
    public void onBackPressed() {
        // The new GridGifActivity's onCreate resets GridGifActivity.files.
        startActivity(new Intent(getApplicationContext(), GridGifActivity.class));
        finish();
    }

    private void deleteTempFiles() {

        // The list is not cleared afterwards, so later visits see the same paths. Duplicate
        // entries and already-deleted files are skipped by the exists() check.
        if (GridGifActivity.files.size() > 0) {
            Log.e("MyCreation", "Array size of temp file" + GridGifActivity.files.size());
            for (int i = 0; i < GridGifActivity.files.size(); i++) {
                File file = new File(GridGifActivity.files.get(i));
                if (file.exists()) {
                    if (file.delete()) {
                        System.out.println(getResources().getString(R.string.msg_file_deleted) + GridGifActivity.files.get(i));
                    } else {
                        System.out.println(getResources().getString(R.string.msg_file_not_deleted) + GridGifActivity.files.get(i));
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Routes up navigation through the same restart as the back button.
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
