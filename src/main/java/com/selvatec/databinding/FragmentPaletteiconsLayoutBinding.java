/*
 * Typed handle onto the fragment_paletteicons_layout view tree. It holds final references to two
 * text views, a list, a linear layout and the binding of an included search layout. The inflate
 * overloads build the tree through ViewDataBinding.inflateInternal, and the bind overloads wrap an
 * existing view. Each overload without a component argument passes DataBindingUtil's default
 * component to its deprecated counterpart. The fields are filled by a subclass constructor.
 */
package com.selvatec.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvatec.R;

public abstract class FragmentPaletteiconsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView noFavouriteSelected;
    @NonNull
    public final TextView noResultFound;
    @NonNull
    public final RecyclerView paletteIconsListView;
    /**
     * A binding object for the included layout, not a plain view, so its own views are reached
     * through it.
     */
    @NonNull
    public final PaletteIconsAutocompleteTextViewBinding searchPalette;
    @NonNull
    public final LinearLayout topLayout;
    protected FragmentPaletteiconsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView noFavouriteSelected, TextView noResultFound, RecyclerView paletteIconsListView,
        PaletteIconsAutocompleteTextViewBinding searchPalette, LinearLayout topLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noFavouriteSelected = noFavouriteSelected;
        this.noResultFound = noResultFound;
        this.paletteIconsListView = paletteIconsListView;
        this.searchPalette = searchPalette;
        // Links the included binding to this one as its container once the field is assigned.
        setContainedBinding(this.searchPalette);
        this.topLayout = topLayout;
    }

    @NonNull
    public static FragmentPaletteiconsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with the default component, reaching the detached inflate below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentPaletteiconsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root with attachToRoot false inflates the tree without attaching it to any
        // parent.
        return ViewDataBinding.<FragmentPaletteiconsLayoutBinding>inflateInternal(inflater, R.layout.fragment_paletteicons_layout, null, false, component);
    }
    @NonNull
    public static FragmentPaletteiconsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's root and attach choice and adds only the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentPaletteiconsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the tree is added to root; otherwise root only supplies layout
        // parameters.
        return ViewDataBinding.<FragmentPaletteiconsLayoutBinding>inflateInternal(inflater, R.layout.fragment_paletteicons_layout, root, attachToRoot, component);
    }
    public static FragmentPaletteiconsLayoutBinding bind(@NonNull View view) {
        // Wraps a view that already exists instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPaletteiconsLayoutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast requires the view to be the root of fragment_paletteicons_layout.
        return (FragmentPaletteiconsLayoutBinding)bind(component, view, R.layout.fragment_paletteicons_layout);
    }
}
