/*
 * Checks that Convert, opened on the fifth home-grid GIF, shows that GIF and hands the user's
 * choices on to AnimationGrid.
 */
package com.bririrel.holigif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    Convert convert;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        convert = TestApp.openConvert(4);
    }

    @Test
    public void showsThePickedGifAndPassesTextAnimationAndColourToAnimationGrid() {
        assertNotNull(((ImageView) convert.findViewById(R.id.gif_picked)).getDrawable());

        Intent next = TestApp.pressNext(convert, "Happy Holi", 3, 1);

        assertEquals(AnimationGrid.class.getName(), next.getComponent().getClassName());
        assertEquals(convert.getIntent().getStringExtra("filepathofgif"),
                next.getStringExtra("filepath"));
        assertEquals("Happy Holi", next.getStringExtra("text"));
        assertEquals(3, next.getIntExtra("animation", -1));
        // Colour position 1 is parsed to opaque red, 0xFFFF0000. The -1 defaults make a missing
        // extra fail these checks.
        assertEquals(0xFFFF0000, next.getIntExtra("textcolor", -1));
    }

    @Test
    public void firstColourWhiteIsPassedAsNone() {
        Intent next = TestApp.pressNext(convert, "Happy Holi", 0, 0);
        // Position 0 must arrive as 0 rather than as a parsed colour.
        assertEquals(0, next.getIntExtra("textcolor", -1));
    }
}
