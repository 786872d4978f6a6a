/*
 * Abstract binding for palette_icons_autocomplete_text_view that exposes its SearchView and
 * clear-text TextView as final fields. All inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, and both bind overloads end in
 * ViewDataBinding.bind with it. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The data-binding library picks the concrete class it
 * returns for this layout.
 */
package com.selvatec.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvatec.R;

/**
 * Data-binding base for palette_icons_autocomplete_text_view, the search row included by
 * fragment_paletteicons_layout. Each field is the view with that id.
 */
public abstract class PaletteIconsAutocompleteTextViewBinding extends ViewDataBinding {
    @NonNull
    public final SearchView autoCompleteTextViewForPaletteIcon;
    @NonNull
    public final TextView clearText;
    /**
     * _localFieldCount is the number of observable fields the subclass watches; the concrete class
     * passes 0.
     */
    protected PaletteIconsAutocompleteTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SearchView autoCompleteTextViewForPaletteIcon, TextView clearText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoCompleteTextViewForPaletteIcon = autoCompleteTextViewForPaletteIcon;
        this.clearText = clearText;
    }

    @NonNull
    public static PaletteIconsAutocompleteTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PaletteIconsAutocompleteTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null root, the layout params on the layout's root element are not resolved
        // against any parent.
        return ViewDataBinding.<PaletteIconsAutocompleteTextViewBinding>inflateInternal(inflater, R.layout.palette_icons_autocomplete_text_view, null, false, component);
    }
    @NonNull
    public static PaletteIconsAutocompleteTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PaletteIconsAutocompleteTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PaletteIconsAutocompleteTextViewBinding>inflateInternal(inflater, R.layout.palette_icons_autocomplete_text_view, root, attachToRoot, component);
    }
    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static PaletteIconsAutocompleteTextViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaletteIconsAutocompleteTextViewBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells the library which binding to build for the view; the result is cast
        // to this type.
        return (PaletteIconsAutocompleteTextViewBinding)bind(component, view, R.layout.palette_icons_autocomplete_text_view);
    }
}
