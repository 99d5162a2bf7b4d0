/*
 * Supplies the GridView in GridGifActivity with one GifImageView per raw GIF resource ID.
 * Positions index the array directly, and getItem and getItemId both return the position.
 */
package com.bririrel.holigif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import pl.droidsonroids.gif.GifImageView;

public class SampleAdapter extends BaseAdapter {
    Context context;
    int[] gifimagearray;

    public SampleAdapter(int[] gifimagearray, Context context) {
        this.gifimagearray = gifimagearray;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gifimagearray.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing parent with attachToRoot false keeps the layout params without adding the view,
        // so GridView can add it itself.
        convertView = layoutInflater.inflate(R.layout.single_sample, parent, false);
        GifImageView imageView = convertView.findViewById(R.id.gifimage);
        imageView.setImageResource(gifimagearray[position]);
        return convertView;
    }
}
