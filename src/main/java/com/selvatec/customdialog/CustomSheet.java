/*
 * Bottom sheet dialog whose window width comes from a dimension resource and whose height fills
 * the screen. It is shown over a transparent background, and the window resizes for the soft
 * keyboard. The constructors only pass their arguments on to BottomSheetDialog.
 */
package com.selvatec.customdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selvatec.R;

public class CustomSheet extends BottomSheetDialog {

    public CustomSheet(@NonNull Context context) {
        super(context);
    }

    public CustomSheet(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected CustomSheet(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int width = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);
        // A width of zero or less falls back to MATCH_PARENT, so a resource value of 0 gives a
        // full-width sheet.
        if (width <= 0) {
            width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Set before super.show() so the window is already configured when it first appears;
        // colour 0 is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.show();
    }
}
