package com.bririrel.holigif;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import com.bririrel.holigif.Util.APIUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apicounter.ApiCounterServer;

/** What the tests share: the app's setting-up and the steps a user takes between its screens. */
public final class TestApp {
    private static ApiCounterServer api;

    /**
     * Run before a test starts a screen: starts the api-counter stand-in once and points the app
     * at it before its first call; puts the public folders (Pictures) under external storage, as
     * a device has them; empties FileProvider's cache of roots, as each test has new storage.
     */
    public static synchronized ApiCounterServer prepare() throws IOException {
        if (api == null) {
            api = ApiCounterServer.start(0);
            APIUtils.BASE_URL = "http://127.0.0.1:" + api.port() + "/";
        }
        ShadowEnvironment.setExternalStoragePublicDirectory(
                Environment.getExternalStorageDirectory().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return api;
    }

    /**
     * Returns the intent that activity started last since the last call, passing over the home
     * screen's permission request, which Robolectric queues when the looper first runs.
     */
    public static Intent started(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                last = next;
            }
        }
        return last;
    }

    /** Opens the home grid as the launcher does and taps the GIF at position. */
    public static Convert openConvert(int position) {
        GridGifActivity home = Robolectric.setupActivity(GridGifActivity.class);
        GridView grid = home.findViewById(R.id.grid_gif);
        grid.performItemClick(null, position, position);
        return Robolectric.buildActivity(Convert.class, started(home)).setup().get();
    }

    /** Fills Convert in as a user does, presses its button and returns the intent it starts. */
    public static Intent pressNext(Convert convert, String text, int animation, int color) {
        ((EditText) convert.findViewById(R.id.et_text)).setText(text);
        ((Spinner) convert.findViewById(R.id.sp_animation)).setSelection(animation);
        ((Spinner) convert.findViewById(R.id.sp_color)).setSelection(color);
        convert.findViewById(R.id.btn_next).performClick();
        return started(convert);
    }

    /** Runs the main looper until done holds, for at most a minute. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
