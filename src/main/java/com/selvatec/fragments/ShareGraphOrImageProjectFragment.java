/*
 * Supplies a ShareProjectBaseFragment subclass by overriding its two sharing hooks, with and
 * without a zip. Both overrides have empty bodies, so calls to them return without any effect.
 */
package com.selvatec.fragments;

import android.support.annotation.NonNull;

public class ShareGraphOrImageProjectFragment extends ShareProjectBaseFragment {
    // processing shareProject without zip
    @Override
    public void processSharingWithoutZip(String[] fileNames, @NonNull final String changedFolderName, @NonNull String oldFolderName) {

    }

    // processing shareProject with zip
    @Override
    public void processSharingWithZip(String[] fileNames, @NonNull String changedFolderName, @NonNull String oldFolderName) {

    }


}
