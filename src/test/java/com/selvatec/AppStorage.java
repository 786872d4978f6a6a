package com.selvatec;

import com.selvatec.constants.Constants;
import com.selvatec.util.FileUtils;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The app's storage paths (Constants) are fixed when the class is first loaded, while Robolectric
 * gives every test its own external storage. A test that uses walkout calls reset() first: its
 * external storage becomes the one those paths were made from (so FileProvider finds the files),
 * and walkout starts empty. FileProvider keeps the storage roots it first resolved for the whole
 * process, so they are forgotten here too, and so are the receivers that editors left open by
 * earlier tests registered with LocalBroadcastManager (a new process has none).
 */
public final class AppStorage {

    private AppStorage() {
    }

    public static void reset() {
        forgetFileProviderRoots();
        forgetBroadcastReceivers();
        File walkout = new File(Constants.APP_FILE_STORAGE_PATH);
        ShadowEnvironment.setExternalStorageDirectory(walkout.getParentFile().toPath());
        FileUtils.deleteFileOrDirectory(walkout);
    }

    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void forgetBroadcastReceivers() {
        try {
            java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
