/*
 * Shows the palette icon picker as a child fragment inside a centred, untitled dialog whose size
 * is computed on each resume from the screen_type resource and the display size. The back key and
 * touches outside close it, and the back key also clears a DrawState selection in some cases and
 * redraws the host's view. On dismissal the picker is told first, then the host BaseActivity's
 * paletteDialogFragment reference is cleared.
 */
package com.selvatec.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.state.DrawState;

public class PaletteDialogFragment extends DialogFragment implements View.OnTouchListener {

    Context context;
    BaseActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The host must be a BaseActivity or the cast fails; onResume and onDismiss rely on it.
        activity = (BaseActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View parentView = inflater.inflate(R.layout.paletteicons_tab_viewer, container);
        // The tab viewer holds the icon picker.
        getChildFragmentManager().beginTransaction().replace(R.id.paletteIconsContainer, new PaletteIconsDisplayFragment()).commit();
        // Removing the title has to happen before the dialog's content view is installed, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        int dialogWidth = 0;
        int dialogHeight = 0;
        Dialog dialog = getDialog();
        // Touching outside the dialog window cancels it.
        dialog.setCanceledOnTouchOutside(true);

        // screen_type is a resource string, so the branch taken depends on the resource qualifiers
        // of the device.
        String screenType = getResources().getString(R.string.screen_type);

        Window window = getDialog().getWindow();
        // Fractions of the display: a phone of 1080 by 1920 in portrait gets 918 by 1440, and in
        // landscape at 1920 by 1080 gets 1152 by 972. A tablet10 uses 90% of both sides in either
        // orientation. A screen_type matching none keeps 0 for both sizes.
        if (screenType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
            if (width > height) {// Landscape mode
                dialogWidth = (int) (width * 0.6);
                dialogHeight = (int) (height * 0.9);
            } else {
                dialogWidth = (int) (width * 0.85);
                dialogHeight = (int) (height * 0.75);
            }

        } else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {
            if (width > height) {// Landscape mode
                dialogWidth = (int) (width * 0.45);
                dialogHeight = (int) (height * 0.85);
            } else {
                dialogWidth = (int) (width * 0.85);
                dialogHeight = (int) (height * 0.75);
            }
        } else if (screenType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {
            dialogWidth = (int) (width * 0.9);
            dialogHeight = (int) (height * 0.9);
        }
        window.setLayout(dialogWidth, dialogHeight);


        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed here. With no selected item, or one whose touch point is on a
                // line, it only dismisses; otherwise the selection is cleared first and the host
                // view is redrawn so it no longer shows it. Other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // To dismiss the fragment when the back-button is pressed.
                    if (DrawState.getSelectedItem() == null || DrawState.getSelectedItem().isTouchPointOnLine()) {
                        dismiss();
                    } else {
                        DrawState.setSelectedItem(null);
                        dismiss();
                        activity.invaliDateBaseView();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Clears the activity's reference so a new dialog can be created later. Once the
            // fragment is detached, getActivity() gives null. The resulting exception is caught
            // here, and super.onDismiss is then not reached.
            // The picker inside saves the icon order, as it does when it is a dialog of its own.
            Fragment picker = getChildFragmentManager().findFragmentById(R.id.paletteIconsContainer);
            if (picker != null) {
                ((DialogFragment) picker).onDismiss(dialog);
            }
            BaseActivity baseActivity = (BaseActivity) this.getActivity();
            baseActivity.paletteDialogFragment = null;
            super.onDismiss(dialog);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An ACTION_OUTSIDE event dismisses the dialog after performClick; every event returns true,
     * so none reaches later handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_OUTSIDE) {
            v.performClick();
            this.dismiss();
        }
        return true;
    }
}
