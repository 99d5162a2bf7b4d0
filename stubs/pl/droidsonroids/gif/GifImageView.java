package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView: the real view decodes through a native library
 * built for Android devices, which neither Robolectric nor this host can load. This one is a plain
 * ImageView, so setImageResource and setImageURI show a GIF as a still image.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
