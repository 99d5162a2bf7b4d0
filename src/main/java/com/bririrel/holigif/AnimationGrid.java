package com.bririrel.holigif;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.bririrel.holigif.Util.ClsCommon;
import com.bririrel.holigif.Util.SharePrefrClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/* A class that adds animated text to a video and converts the edited video to gif */
public class AnimationGrid extends AppCompatActivity{

    private static final String TAG="GIF Editor";
    int animation;
    String[] cmd1, cmd2, cmd4, cmd7, cmd8, cmd9;
    String filePathFont;
    private FFmpeg ffmpeg;
    String inputfilePath, usertext;
    Intent intentAnimation, intentAnimationGrid;
    private ProgressDialog progressDialog;
    Button btnsave, btnshare;
    VideoView vv2;
    String saveVideo,saveGIFPath;
    String giffile;
    RelativeLayout rlAdContainer;
    SharePrefrClass sharePrefrClass;
    int color;
    String date="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        vv2 = findViewById(R.id.vv2);
        date = "15/11/2017";
        sharePrefrClass = new SharePrefrClass(getApplicationContext());
        rlAdContainer= findViewById(R.id.adViewBanner);
        bindAdvertisement();
        intentAnimation = getIntent();
        // The animation index is in 0 to 5. The default 0 selects cmd1.
        animation = intentAnimation.getIntExtra("animation",0);
        // 0 means no color was chosen.
        color = intentAnimation.getIntExtra("textcolor",0);
        // Set action bar with heading
        getSupportActionBar().setTitle(getResources().getString(R.string.lbl_title_gif));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Load FFmpeg Library
        loadFFMpegBinary();
        // Add Text
        addText();
    }

    /* Method to bind banner advertisement */
    public void bindAdvertisement(){
        ClsCommon.callAdsService(AnimationGrid.this);
    }

    @Override
    // Method to create the menu item
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        // Items from R.menu.menu are handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    // Handle action bar item clicks here.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Switch to change menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Perform function on home button click
                onBackPressed();
                break;
            case R.id.save:
                File mydir = new File(Environment.getExternalStorageDirectory().getPath() + "/HoliGIF/Edited_GIF");
                Log.d(TAG, mydir + "");
                if (!mydir.exists()) {
                    // Make directory if not exists
                    mydir.mkdir();
                    // convertToGIF only starts FFmpeg. The toast and My Creation follow in the
                    // handler's onSuccess, once the GIF is written.
                    convertToGIF();
                } else {
                    // Directory already exists
                    convertToGIF();
                }
                break;
            case R.id.share:
                shareGIF();
                break;
        }
        // Home, save and share fall through to the superclass result after being handled.
        return super.onOptionsItemSelected(item);
    }

    int flag = 0;
    /*Method for sharing the GIF to other social media platforms. Select any one platform then operation of sharing GIF will be done */
    private void shareGIF() {
        // Get image path and image file
        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+getResources().getString(R.string.lbl_share_gif)+giffile);
        Log.d(TAG,imagePath+"");
        // Intent for sharing GIF to other social media platforms like Whatsapp
        if (imagePath.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(getResources().getString(R.string.lbl_intent_type));
            Uri photoURI = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                photoURI = FileProvider.getUriForFile(AnimationGrid.this, "com.bririrel.holigif.provider", imagePath);
            } else {
                Log.d(TAG, imagePath.getAbsolutePath() + "");
                photoURI = Uri.fromFile(imagePath);
            }
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.txt_holi_msg));
            startActivity(Intent.createChooser(share,  getResources().getString(R.string.lbl_title_share_gif)));
        } else {
                // Makes onFinish of the GIF conversion call send(), so the GIF is shared once it
                // exists.
                flag = 1;
                // If given path doesn't exist, convert video to GIF (for sharing)
                convertToGIF();
        }
    }

    // Display edited video again when the activity is restarted
    @Override
    protected void onRestart() {
        super.onRestart();
        // Replays the edited video when the user comes back to this screen.
        displayEditedVideo();
    }

    /*Method for converting video to GIF*/
    private void convertToGIF() {
        // Get appropriate folder where GIF will be saved on sd card
        String root = getResources().getString(R.string.lbl_gifdir);
        File myDir = new File(Environment.getExternalStorageDirectory().toString(), root);
        Log.d(TAG,myDir+"");
        // Share can convert before any Save has made the folder
        myDir.mkdir();
        // Get appropriate location where GIF will be saved on sd card
        File file = new File(myDir, "edited_gif.gif");
        int noOfFile = 0;
        // Iteration to get GIF name (GIF will be saved as edited_gif.gif, edited_gif1.gif,.... depends upon how many GIF will create)
        while (file.exists()) {
            noOfFile += 1;
            giffile = "edited_gif" + noOfFile + ".gif";
            file = new File(myDir, giffile);
        }
        giffile = file.getName();
        // Get edited gif file path
        saveGIFPath = file.getAbsolutePath();
        // The source is the text-edited video from writeText, so saveVideo must already be set.
        String[] cmd = {"-i", saveVideo, saveGIFPath};
        // The dialog is created before execute because onStart and onProgress use it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        // Execute video to GIF binary code using ffmpeg
        execFFmpegBinaryConvertGIF(cmd);
    }

    /*Method for sharing the GIF to other social media platforms. Select any one platform then operation of sharing GIF will be done */
    private void send() {
        // Get GIF file according to its path
        File imagePath = new File(saveGIFPath);
        // Intent for sharing GIF to other social media platforms like Whatsapp
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(getResources().getString(R.string.lbl_intent_type));
        Uri photoURI = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            photoURI = FileProvider.getUriForFile(AnimationGrid.this, "com.bririrel.holigif.provider", imagePath);
        } else {
            photoURI = Uri.fromFile(imagePath);
        }
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.txt_holi_msg));
        startActivity(Intent.createChooser(share, getResources().getString(R.string.lbl_title_share_gif)));
    }

    /*Method for adding text to video according to the command passed from previous activity*/
    private void addText() {
        // Method for getting intent, previous activity data
        Intent intent = getIntent();
        // Getting image or video path using intent
        inputfilePath = intent.getStringExtra("filepath");
        // Getting user input text using intent
        usertext = intent.getStringExtra("text");
        File mydir = new File(Environment.getExternalStorageDirectory().getPath()+ getResources().getString(R.string.add_text_folder));
        Log.d(TAG, mydir + "");
        // Creating new folder for storing text edited video
        if (!mydir.exists()) {
            mydir.mkdir();
            // Method to write text to video as per intent command
            writeText();
        } else {
            // If folder already exist on sd card
            writeText();
        }

    }

    /*Method for writing text to video according to command type passed from previous activity*/
    private void writeText() {
        final String root = Environment.getExternalStorageDirectory() + getResources().getString(R.string.gif_main_folder);
        File fontfile = new File(root, "Quicksand-Bold.otf");

        Log.d(TAG, getResources().getString(R.string.copy_write_text_msg)+ fontfile.getAbsolutePath());
        // Getting edited font store on sd card path
        filePathFont = fontfile.getAbsolutePath();

        // A copy failure is only logged. The commands are still built with this font path.
        try {
            // Convert raw font file to SDCard
            CopyRAWtoSDCard(R.raw.quicksandbold, filePathFont);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String rootfolder = getResources().getString(R.string.gif_text_video_folder);
        File myDir = new File(Environment.getExternalStorageDirectory().toString(), rootfolder);
        Log.d(TAG,myDir+"");
        File file = new File(myDir, "edited_video.mp4");
        int i = 0;
        // Takes the first free name: edited_video.mp4, then edited_video1.mp4, and so on. Existing
        // files are never overwritten.
        while (file.exists()) {
            i += 1;
            file = new File(myDir, "edited_video" + i + ".mp4");
        }
        saveVideo = file.getAbsolutePath();
        // Adding edited video file to array
        GridGifActivity.files.add(saveVideo);

        String fontColor = null;
        // If color other than text is selected then colorcode will be passed and stored in fontColor else default fontColor will be consider white text color
        if (color != 0) {
            // Getting hex color code
            fontColor = "#" + Integer.toHexString(color).substring(2);
        }else {
            fontColor = "white";
        }
        // Text escaped for the drawtext filter
        String drawText = escapeDrawText(usertext);
        // FFmpeg commands, one per animation type
        cmd1 = new String[]{"-i", inputfilePath, "-vf","drawtext=fontfile=" + filePathFont + ":fontsize=30:fontcolor="+fontColor+(color != 0 ? " " : "")+":x=(w-text_w)/2:y=h-60*t:text="+ drawText, "-c:v", "libx264","-t","10",saveVideo};
        cmd2 = new String[]{"-i", inputfilePath, "-vf","drawtext=fontfile=" + filePathFont +":fontsize=30:fontcolor="+fontColor+":x=h-60*t:y=(w-text_w)/2:text="+ drawText, "-c:v", "libx264","-t","10",saveVideo};
        // Centred text that is visible only between the 1st and 3rd second.
        cmd4 = new String[]{"-i", inputfilePath, "-vf","drawtext=fontfile="+ filePathFont+":fontsize=30:fontcolor="+fontColor+":x='(w-text_w)/2':y=h/2:enable='between(t,1,3)':text="+ drawText, "-c:v", "libx264","-t","10",saveVideo};
        // Scrolls right to left, starting after one second and taking 2.5 s to cover w+tw.
        // Example: x is w at t=1 and -tw at t=3.5, then mod restarts it. cmd7, cmd8 and cmd9 keep
        // the full length and the default encoder.
        cmd7 = new String[]{"-i", inputfilePath,"-vf","drawtext=fontfile="+ filePathFont+":y='h-line_h-180':x='w-mod(max(t-1,0)*(w+tw)/2.5,(w+tw))':fontcolor="+fontColor+":fontsize=30:text="+ drawText,saveVideo};
        cmd8 = new String[]{"-i", inputfilePath,"-vf","drawtext=fontfile="+ filePathFont+":y='w-mod(max(t-1,0)*(w+tw)/2.5,(w+tw))':x=h-line_h-180:fontcolor="+fontColor+":fontsize=30:text="+ drawText,saveVideo};
        // Rotates the frame 45 degrees, draws the text, then rotates 315 degrees. Since
        // 45+315=360, the frame returns upright and only the text stays tilted. The text shows
        // during 1-2 s and 3-5 s.
        cmd9 = new String[]{"-i", inputfilePath, "-filter_complex","[0:v]rotate=45*PI/180[anticlockwiserotated];[anticlockwiserotated]drawtext=enable='between(t,1,2)+between(t,3,4)+between(t,4,5)':text="+drawText+":x=100: y=50: fontsize=30:fontfile="+filePathFont+": fontcolor="+fontColor+":[textapplied];[textapplied]rotate=315*PI/180",saveVideo};

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        // Execute FFmpeg with respect to the command
        if(animation==0) {
            Log.d("cmd1",cmd1+"");
            execFFmpegBinary(cmd1);
        }
        else if(animation==1) {
            Log.d("cmd2",cmd2+"");
            execFFmpegBinary(cmd2);
        } else if(animation==2) {
            Log.d("cmd4",cmd4+"");
            execFFmpegBinary(cmd4);
        }else if(animation==3) {
            Log.d("cmd7",cmd7+"");
            execFFmpegBinary(cmd7);
        }else if(animation==4) {
            Log.d("cmd8",cmd8+"");
            execFFmpegBinary(cmd8);
        }else if(animation==5) {
            Log.d("cmd9",cmd9+"");
            execFFmpegBinary(cmd9);
        }

    }

    /*Method for escaping text for drawtext, option value and filtergraph levels*/
    private static String escapeDrawText(String text) {
        String value = String.valueOf(text);
        value = escapeChars(value, "\\%");
        value = escapeChars(value, "\\':");
        return escapeChars(value, "\\'[],;");
    }

    /*Method for prefixing the given characters with a backslash*/
    private static String escapeChars(String value, String special) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (special.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /*Method for copying raw font file to SDCard*/
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        // Overwrites any existing file at path. Both streams are closed even if a read or write
        // throws.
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

    /*Method for exporting videos to gifs*/
    private void execFFmpegBinaryConvertGIF(final String[] cmd) {
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d(TAG, getResources().getString(R.string.onfailure_string) + s);
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, getResources().getString(R.string.onsuccess_string) + s);
                    // A save reports the written GIF; a share sends it in onFinish.
                    if (flag != 1) {
                        Toast.makeText(AnimationGrid.this, getResources().getString(R.string.lbl_gif_save), Toast.LENGTH_SHORT).show();
                        intentAnimationGrid = new Intent(AnimationGrid.this, MyCreation.class);
                        startActivity(intentAnimationGrid);
                    }
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, getResources().getString(R.string.onprogress_string) + cmd);
                    progressDialog.setMessage(getResources().getString(R.string.txt_pls_wait));
                    Log.d(TAG, getResources().getString(R.string.lbl_process) + s);
                }

                @Override
                public void onStart() {
                    Log.d(TAG, getResources().getString(R.string.onstart_string) + cmd);
                    progressDialog.setMessage(getResources().getString(R.string.txt_msg_on_process));
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, getResources().getString(R.string.onfinish_string) + cmd);
                    progressDialog.dismiss();
                    // Set only by shareGIF and reset here, so a later save does not open the
                    // share chooser.
                    if (flag == 1) {
                        flag = 0;
                        send();
                    }
                    // Runs after success or failure alike and shows saveVideo again.
                    displayEditedVideo();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    /*Method for text addition to video*/
    private void execFFmpegBinary(final String[] cmd) {
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d(TAG, getResources().getString(R.string.onfailure_string) + s);
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, getResources().getString(R.string.onsuccess_string) + s);
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, getResources().getString(R.string.onprogress_string) + cmd);
                    progressDialog.setMessage(getResources().getString(R.string.txt_pls_wait));
                    Log.d(TAG, getResources().getString(R.string.lbl_process) + s);
                }

                @Override
                public void onStart() {
                    Log.d(TAG, getResources().getString(R.string.onstart_string) + cmd);
                    progressDialog.setMessage(getResources().getString(R.string.txt_msg_on_process));
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, getResources().getString(R.string.onfinish_string) + cmd);
                    progressDialog.dismiss();
                    // Shows the result even when the command failed.
                    displayEditedVideo();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    /*Method for displaying edited video*/
    private void displayEditedVideo() {
        // Uses saveVideo, so writeText must have run first.
        vv2.setVideoURI(Uri.fromFile(new File(saveVideo)));
        vv2.start();
        // Loop video infinitely
        vv2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
    }

    /*Method to Load library*/
    private void loadFFMpegBinary() {
        try {
            // Reuses the same FFmpeg instance if one has already been obtained.
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(this);
            }
            // Must complete before addText runs any command. A load failure closes the activity
            // through the dialog.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // FFmpeg cannot run on this device, so the user is told and the activity is closed.
            showUnsupportedExceptionDialog();
        } catch (Exception e) {
            // do nothing for now
        }
    }

    // Alert dialog shown when FFmpeg is not supported; closes the activity
    private void showUnsupportedExceptionDialog() {
        // Not cancelable, so the only way out is OK, which finishes the activity.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.dialogtitle))
                .setMessage(getResources().getString(R.string.dialogmessage))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnimationGrid.this.finish();
                    }
                })
                .create()
                .show();

    }

}
