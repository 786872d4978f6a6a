/*
 * Typed handle onto the layout_add_paletteicon view tree. It holds fourteen final view references:
 * two buttons, a check box, an image view, a linear layout, three radio buttons, a radio group,
 * two TextInputLayouts and three text views. Static inflate overloads build the tree, and bind
 * overloads wrap an existing one. Each overload without a component passes DataBindingUtil's
 * default component to its deprecated counterpart before ViewDataBinding does the work. A subclass
 * constructor supplies every field.
 */
package com.selvatec.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvatec.R;

public abstract class LayoutAddPaletteiconBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAddPalette;
    @NonNull
    public final Button btnSelectImage;
    @NonNull
    public final CheckBox cbFilled;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final LinearLayout llIcon;
    @NonNull
    public final RadioButton rbCircle;
    @NonNull
    public final RadioButton rbHexagon;
    @NonNull
    public final RadioButton rbSquare;
    @NonNull
    public final RadioGroup rgPaletteIconShape;
    /**
     * These are TextInputLayout wrappers; the entered text is reached through getEditText() on
     * them.
     */
    @NonNull
    public final TextInputLayout tilPaletteAbbreviation;
    @NonNull
    public final TextInputLayout tilPaletteName;
    @NonNull
    public final TextView tvPath;
    @NonNull
    public final TextView tvShapesTitle;
    @NonNull
    public final TextView tvTitle;
    /**
     * Parameters follow the fields' alphabetical order, not their order in the layout, and a
     * subclass must pass views in exactly this sequence.
     */
    protected LayoutAddPaletteiconBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnAddPalette, Button btnSelectImage, CheckBox cbFilled, ImageView ivImage,
        LinearLayout llIcon, RadioButton rbCircle, RadioButton rbHexagon, RadioButton rbSquare,
        RadioGroup rgPaletteIconShape, TextInputLayout tilPaletteAbbreviation,
        TextInputLayout tilPaletteName, TextView tvPath, TextView tvShapesTitle, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddPalette = btnAddPalette;
        this.btnSelectImage = btnSelectImage;
        this.cbFilled = cbFilled;
        this.ivImage = ivImage;
        this.llIcon = llIcon;
        this.rbCircle = rbCircle;
        this.rbHexagon = rbHexagon;
        this.rbSquare = rbSquare;
        this.rgPaletteIconShape = rgPaletteIconShape;
        this.tilPaletteAbbreviation = tilPaletteAbbreviation;
        this.tilPaletteName = tilPaletteName;
        this.tvPath = tvPath;
        this.tvShapesTitle = tvShapesTitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static LayoutAddPaletteiconBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with the default component, reaching the detached inflate below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutAddPaletteiconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root with attachToRoot false inflates the tree without attaching it to any
        // parent.
        return ViewDataBinding.<LayoutAddPaletteiconBinding>inflateInternal(inflater, R.layout.layout_add_paletteicon, null, false, component);
    }
    @NonNull
    public static LayoutAddPaletteiconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's root and attach choice and adds only the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutAddPaletteiconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the tree is added to root; otherwise root only supplies layout
        // parameters.
        return ViewDataBinding.<LayoutAddPaletteiconBinding>inflateInternal(inflater, R.layout.layout_add_paletteicon, root, attachToRoot, component);
    }
    public static LayoutAddPaletteiconBinding bind(@NonNull View view) {
        // Wraps a view that already exists instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutAddPaletteiconBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast requires the view to be the root of layout_add_paletteicon.
        return (LayoutAddPaletteiconBinding)bind(component, view, R.layout.layout_add_paletteicon);
    }
}
