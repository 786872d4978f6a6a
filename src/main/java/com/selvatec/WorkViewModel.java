/*
 * Keeps one LayoutObject in a ViewModel, so a screen can store it and read it back after its
 * activity is recreated.
 */
package com.selvatec;

import android.arch.lifecycle.ViewModel;

import com.selvatec.pojo.LayoutObject;

public class WorkViewModel extends ViewModel {

    private LayoutObject savedLayoutObject;

    public LayoutObject getSavedLayoutObject() {
        return savedLayoutObject;
    }

    public void setSavedLayoutObject(LayoutObject savedLayoutObject) {
        this.savedLayoutObject = savedLayoutObject;
    }
}
