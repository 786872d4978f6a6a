/*
 * Checks what starting the application loads into the shared constants: palette bitmaps, font
 * sizes, line widths and the attributes file. It also checks that the splash screen comes up.
 * Neither test calls a loader itself, so everything asserted must already be in place once the
 * application object exists.
 */
package com.selvatec.application;

import android.app.Application;

import com.selvatec.SplashActivity;
import com.selvatec.constants.Constants;
import com.selvatec.constants.FontConstants;
import com.selvatec.constants.LengthConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelvatecLinesApplicationTest {

    @Test
    public void startLoadsPaletteBitmapsDimensionsAndAttributes() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SelvatecLinesApplication);

        // Each bitmap is checked at its own width, 80 for the first and 18 for the second.
        assertEquals(80, Constants.paletteIconBitmapsHashMap.get("paletteitem__hfc__vault__eighty").getWidth());
        assertEquals(18, Constants.paletteIconBitmapsHashMap.get("paletteitem__misc__1__eighteen").getWidth());
        assertNotNull(Constants.paletteIconBitmapsHashMap.get("audio"));
        // The font constant must equal the dimension resource it is read from. A delta of 0
        // requires an exact match.
        assertEquals(app.getResources().getDimension(com.selvatec.R.dimen.font_size_text_font_12), FontConstants.TEXT_FONT_SIZE_12, 0f);
        // A larger key in the mapping gives a wider line: 13 is wider than 3.
        assertTrue(LengthConstants.LINE_WIDTH_DP_MAPPING.get(13) > LengthConstants.LINE_WIDTH_DP_MAPPING.get(3));
        // The attributes file has to be written out and not left empty.
        assertTrue(new File(Constants.PALETTE_ATTRIBUTES_STORAGE_PATH, "attributes.json").length() > 0);
    }

    @Test
    public void splashStarts() {
        // A serial is set for the device before the splash is built, and the splash must still be
        // open after setup.
        ShadowBuild.setSerial("RB1000000001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
    }
}
