package com.selvatec;

import com.selvatec.constants.Constants;
import com.selvatec.util.FileUtils;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The app's storage paths (Constants) are fixed when the class is first loaded, while Robolectric
 * gives every test its own external storage. A test that uses walkout calls reset() first: its
 * external storage becomes the one those paths were made from (so FileProvider finds the files),
 * and walkout starts empty.
 */
public final class AppStorage {

    private AppStorage() {
    }

    public static void reset() {
        File walkout = new File(Constants.APP_FILE_STORAGE_PATH);
        ShadowEnvironment.setExternalStorageDirectory(walkout.getParentFile().toPath());
        FileUtils.deleteFileOrDirectory(walkout);
    }
}
