/*
 * Wraps the map view built by SupportMapFragment inside a TouchableWrapper, which becomes the
 * fragment's root view, while getView still hands out the inner map view.
 */
package com.selvatec.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvatec.listener.TouchableWrapper;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a TouchableWrapper.
 */
public class MySupportMapFragment extends SupportMapFragment {

    SupportMapFragment mMapFragment;
    View originalView;
    TouchableWrapper mTouchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        originalView = super.onCreateView(inflater, container, savedInstanceState);
        mTouchView = new TouchableWrapper(getActivity());
        mTouchView.addView(originalView);
        return mTouchView;
    }

    /**
     * Returns the view made by the superclass, not the wrapper, so callers of getView see the map
     * view; it is null until onCreateView has run.
     */
    @Nullable
    @Override
    public View getView() {
        return originalView;
    }
}
