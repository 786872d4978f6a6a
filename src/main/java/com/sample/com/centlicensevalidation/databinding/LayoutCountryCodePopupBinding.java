/*
 * Gives typed access to an inflated layout_country_code_popup layout and exposes its country list
 * and its search field. The static inflate and bind methods create instances through the
 * data-binding runtime, which builds LayoutCountryCodePopupBindingImpl by way of
 * DataBinderMapperImpl. Overloads without a component pass DataBindingUtil's default component.
 */
package com.sample.com.centlicensevalidation.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sample.com.centlicensevalidation.R;

/**
 * Data-binding base for layout_country_code_popup. Each field is the view with that id; the layout has no
 * variables or includes.
 */
public abstract class LayoutCountryCodePopupBinding extends ViewDataBinding {
    /**
     * Filled by the Impl constructor from slot 1 of the mapped views.
     */
    @NonNull
    public final RecyclerView rvCountryCodes;
    /**
     * Filled by the Impl constructor from slot 2 of the mapped views.
     */
    @NonNull
    public final SearchView svCountryCodes;
    /**
     * _localFieldCount is the number of observed fields; the Impl passes 0. The two views come in
     * slot order.
     */
    protected LayoutCountryCodePopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView rvCountryCodes, SearchView svCountryCodes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvCountryCodes = rvCountryCodes;
        this.svCountryCodes = svCountryCodes;
    }

    @NonNull
    public static LayoutCountryCodePopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutCountryCodePopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller adds the returned root to a
        // view group itself.
        return ViewDataBinding.<LayoutCountryCodePopupBinding>inflateInternal(inflater, R.layout.layout_country_code_popup, null, false, component);
    }
    @NonNull
    public static LayoutCountryCodePopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent, the parent's layout params apply; attachToRoot true also adds the view to
        // that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutCountryCodePopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutCountryCodePopupBinding>inflateInternal(inflater, R.layout.layout_country_code_popup, root, attachToRoot, component);
    }
    /**
     * Wraps a view that is already inflated instead of inflating a new one.
     */
    public static LayoutCountryCodePopupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutCountryCodePopupBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Resolved through DataBinderMapperImpl.getDataBinder, which accepts the view only if its
        // tag is "layout/layout_country_code_popup_0" and throws otherwise.
        return (LayoutCountryCodePopupBinding)bind(component, view, R.layout.layout_country_code_popup);
    }
}
