/*
 * Feeds MyCreation's grid from a File array. Each cell shows one GIF; a long press reveals a
 * delete overlay, and tapping the overlay hides it again. Tapping the delete icon removes the file
 * from disk and rebuilds the array through FilterData. Tapping the GIF opens GifFromMyCreation
 * with the File passed as an extra.
 */
package com.bririrel.holigif;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MyCreationAdapter extends BaseAdapter {

    Context context;
    File[] myCreation;

    public MyCreationAdapter(Context context, File[] myCreation) {
        this.context = context;
        this.myCreation = myCreation;
    }


    /**
     * Replaces the backing array and refreshes the grid. When the new array is empty, it also
     * shows MyCreation's static placeholder.
     */
    public void FilterData(File[] file) {
        myCreation = file;
        if (myCreation.length != 0) {
            notifyDataSetChanged();

        } else {
            notifyDataSetChanged();

            MyCreation.rlnogif.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return myCreation.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the File, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, so each cell gets its own listeners bound to its
        // current position.
        vi = inflater.inflate(R.layout.single_gif, null);

        final GifImageView gifImageView = vi.findViewById(R.id.imgv_gif);
        gifImageView.setImageURI(Uri.fromFile(myCreation[position]));

        final RelativeLayout rl_delete_view = vi.findViewById(R.id.rl_delete_view);

        final ImageView iv_delete = vi.findViewById(R.id.iv_delete);

        gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                rl_delete_view.setVisibility(View.VISIBLE);
                return true;
            }
        });
        rl_delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_delete_view.setVisibility(View.INVISIBLE);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position stays valid because FilterData's refresh rebinds every
                // cell. Example: deleting b at position 1 of [a, b, c] leaves [a, c], and c is
                // rebound at position 1. If delete() returns false, nothing changes and the
                // overlay stays visible.
                File file = myCreation[position];
                boolean delete = file.delete();
                if (delete) {
                    List<File> FileList = new ArrayList<File>(Arrays.asList(myCreation));
                    FileList.remove(position);
                    File[] newFileList = new File[FileList.size()];
                    FileList.toArray(newFileList);
                    FilterData(newFileList);
                    rl_delete_view.setVisibility(View.INVISIBLE);

                }

            }
        });
        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGif = new Intent(context, GifFromMyCreation.class);
                // Works because File is Serializable.
                intentGif.putExtra("file", myCreation[position]);
                context.startActivity(intentGif);
            }
        });
        return vi;
    }
}
