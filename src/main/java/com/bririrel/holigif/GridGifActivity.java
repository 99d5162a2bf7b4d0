/*
 * Shows a grid of bundled raw GIFs and, when one is tapped, copies it to temp.gif in an
 * external-storage folder and opens Convert with that file's path. Each copied path is also
 * appended to the static files list, which MyCreation reads to delete these temporary copies
 * later. The action-bar menu opens MyCreation or shares the app. Pressing back shows a dialog
 * whose buttons rate the app, share it through sharing(), or close the app's activities. On API 23
 * and up, onCreate also asks for storage permissions.
 */
package com.bririrel.holigif;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bririrel.holigif.Util.ClsCommon;
import com.bririrel.holigif.Util.SharePrefrClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GridGifActivity extends AppCompatActivity {
    private static final String TAG = "GIFEditor";
    /**
     * Recreated empty in each onCreate and read by MyCreation.deleteTempFiles, so
     * GridGifActivity's onCreate must have run in this process before MyCreation opens. Every tap
     * appends the same temp.gif path, so three taps leave three identical entries.
     */
    public static ArrayList<String> files;
    /**
     * sharing() appends the package name to this text to build the shared message.
     */
    public static String sharurl = "Hey, Use this Wonderfull app.\n http://play.google.com/store/apps/details?id=";
    RelativeLayout rlAdContainer;
    String date = "";
    SharePrefrClass sharePrefrClass;
    /**
     * Set once in onCreate and shared by the click listener for both the folder and temp.gif.
     */
    String path;
    GridView gridView;
    Intent intentGridGif;
    /**
     * The grid position is the index into this array, and SampleAdapter gets the same array. So the
     * order here is the on-screen order, and a clicked position maps straight back to a resource.
     */
    int[] rawGIF = {
            R.raw.holi1,
            R.raw.holi2,
            R.raw.holi3,
            R.raw.holi4,
            R.raw.holi5,
            R.raw.holi6,
            R.raw.holi7,
            R.raw.holi8,
            R.raw.holi9,
            R.raw.holi10,

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_gif);
        // Any paths recorded by an earlier instance are dropped here, including when MyCreation's
        // back press starts a new GridGifActivity.
        files = new ArrayList<>();

        // The permission request is asynchronous, so the code below runs before the user answers.
        // The mkdir below can therefore fail on first launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermission();
        }
        gridView = findViewById(R.id.grid_gif);
        date = "15/11/2017";
        sharePrefrClass = new SharePrefrClass(GridGifActivity.this
                .getApplicationContext());
        rlAdContainer = findViewById(R.id.adViewBanner);
        bindAdvertisement();
        SampleAdapter adapter = new SampleAdapter(rawGIF, GridGifActivity.this);
        gridView.setAdapter(adapter);

        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // The folder-name resource is appended with no separator, so it must carry its own leading
        // separator.
        path = Environment.getExternalStorageDirectory() + getResources().getString(R.string
                .gif_main_folder);

        File makecreation_file = new File(path);

        // mkdir creates only the last level and its result is ignored. A folder that could not be
        // made is tried again when a GIF is picked.
        if (!makecreation_file.exists()) {
            makecreation_file.mkdir();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridView.setItemChecked(position, true);
                // Every pick writes to the same file name, so a new pick overwrites the previous
                // copy.
                File file = new File(path, "temp.gif");
                Log.d(TAG, getString(R.string.copy_write_text_msg) + file.getAbsolutePath());
                String filepathofgif = file.getAbsolutePath();
                GridGifActivity.files.add(filepathofgif);
                // Made again here, as at start it fails before storage is granted. A failed copy is
                // logged and Convert is not started.
                makecreation_file.mkdir();
                try {
                    // The position indexes rawGIF directly: position 0 copies holi1 and position 9
                    // copies holi10.
                    CopyRAWtoSDCard(rawGIF[position], filepathofgif);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                intentGridGif = new Intent(GridGifActivity.this, Convert.class);
                // Convert receives the absolute path under the key "filepathofgif".
                intentGridGif.putExtra("filepathofgif", filepathofgif);
                startActivity(intentGridGif);
            }
        });
    }

    public void bindAdvertisement() {
        ClsCommon.callAdsService(GridGifActivity.this);
    }

    /**
     * Builds a list of only the storage permissions not yet granted and requests them with code
     * 100. If both are already granted, nothing is requested.
     */
    private void getPermission() {
        int permission = ActivityCompat.checkSelfPermission(GridGifActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(GridGifActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(Manifest
                .permission.WRITE_EXTERNAL_STORAGE);
        if (permission2 != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(Manifest
                .permission.READ_EXTERNAL_STORAGE);

        String[] PERMISSIONS;
        // A null array stands for "nothing to ask", and the check below skips the request in that
        // case.
        if (!listPermissionsNeeded.isEmpty())
            PERMISSIONS = listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]);
        else PERMISSIONS = null;

        if (PERMISSIONS != null && PERMISSIONS.length > 0) ActivityCompat.requestPermissions
                (GridGifActivity.this, PERMISSIONS, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mycreation: {
                // The same field is reused for this launch and for the Convert launch in the grid
                // listener.
                intentGridGif = new Intent(GridGifActivity.this, MyCreation.class);
                intentGridGif.putExtra("from", "fromhome");
                startActivity(intentGridGif);
                return true;
            }
            case R.id.shareapp:
                shareApp();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareApp() {
        // On API 26 and up, the icon is written to a real file and exposed through FileProvider.
        // The authority string must match the provider declared for the app, or getUriForFile
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.appicon);

            // The string resource is appended directly to the Pictures directory and used as the
            // PNG file's full path.
            String myfolder = Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_PICTURES) + getString(R.string.app_img);

            File localFile = new File(myfolder);
            // A failed write is only logged, and the share intent is still built from localFile.
            try {
                OutputStream fout = new FileOutputStream(localFile);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri imageUri = FileProvider.getUriForFile(
                    GridGifActivity.this,
                    "com.bririrel.holigif.provider",
                    localFile);


            Intent intentShareApp = new Intent(Intent.ACTION_SEND);
            intentShareApp.setType("image/*");

            intentShareApp.putExtra(Intent.EXTRA_TEXT, getString(R.string.hey) + "\n"
                    + getString(R.string.url) + getPackageName());
            intentShareApp.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Without this flag, the receiving app could not read the content URI.
            intentShareApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intentShareApp, getString(R.string.share)));
        } else {
            // Older versions insert the icon into MediaStore instead. If insertImage returns null,
            // Uri.parse throws NullPointerException, which is swallowed. The share then goes out
            // with text and a null stream.
            Uri uri = null;

            try {
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.appicon), null,
                        null));
            } catch (NullPointerException e) {
            }
            String smsphotoString = getString(R.string.hey) + "\n" +
                    getString(R.string.url) + getPackageName();
            String title = getResources().getString(R.string.app_name);
            Intent intentShareApp = new Intent(Intent.ACTION_SEND);
            intentShareApp.putExtra(Intent.EXTRA_SUBJECT, title);
            intentShareApp.setType(getResources().getString(R.string.lbl_intent_type_jpg));
            intentShareApp.putExtra(Intent.EXTRA_TEXT, smsphotoString);
            intentShareApp.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intentShareApp, getString(R.string.share)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. Only the dialog's "Later" button closes the activities.
        ExitDialog();
    }

    public void ExitDialog() {
        // Because the dialog is cancelable, touching outside it or pressing back again just
        // dismisses it and leaves the activity open.
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).create();

        // Setting Dialog Title
        alertDialog.setTitle(R.string.app_name);

        // Setting Dialog Icon
        alertDialog.setIcon(R.mipmap.ic_launcher);

        // Setting Dialog Message
        alertDialog.setMessage("Like " + getResources().getString(R.string.app_name) + " app?" +
                " Share it " +
                "with your friends and Rate us!.");


        alertDialog.setCancelable(true);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Rate", new DialogInterface
                .OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {

                rateApp();

            }
        });
        // Setting Negative "Later" Button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Later", new DialogInterface
                .OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity.
                finishAffinity();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Share", new DialogInterface
                .OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {

                sharing();

            }
        });


        // Showing Alert Message
        alertDialog.show();
    }

    public void rateApp() {

        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + "com.bririrel.holigif");
        Intent ret = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store page as a separate document and keep it out of history. If no
        // activity matches, the same URI is retried with a plain intent that has no flags.
        ret.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(ret);
        } catch (ActivityNotFoundException e) {

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

    }

    /*FOR SHARE APPLICATION CODE*/
    public void sharing() {
        Uri uri = null;
        try {
            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null, null));
        } catch (NullPointerException e) {
        }
        String smsphotoString = sharurl + "com.bririrel.holigif";
        String title = getResources().getString(R.string.app_name);
        Intent intentShareApp = new Intent(Intent.ACTION_SEND);
        intentShareApp.putExtra(Intent.EXTRA_SUBJECT, title);
        intentShareApp.setType("image/jpg");
        intentShareApp.putExtra(Intent.EXTRA_TEXT, smsphotoString);
        intentShareApp.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intentShareApp, "Share App"));
    }

    /**
     * FileOutputStream truncates any existing file at path before copying. The resource is copied
     * in 1024-byte chunks until read stops returning a positive count. For example, a 2500-byte
     * resource is written as 1024, 1024 and 452 bytes. Both streams are closed in finally, even
     * when a write throws.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = getResources().openRawResource(id);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
