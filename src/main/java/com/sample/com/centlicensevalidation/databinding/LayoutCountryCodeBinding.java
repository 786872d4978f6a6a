/*
 * Gives typed access to an inflated layout_country_code layout and exposes its RadioButton. The
 * static inflate and bind methods create instances through the data-binding runtime, which builds
 * LayoutCountryCodeBindingImpl by way of DataBinderMapperImpl. Overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.sample.com.centlicensevalidation.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sample.com.centlicensevalidation.R;

/**
 * Data-binding base for layout_country_code. Each field is the view with that id; the layout has no
 * variables or includes.
 */
public abstract class LayoutCountryCodeBinding extends ViewDataBinding {
    /**
     * Filled by the Impl constructor from slot 1 of the mapped views.
     */
    @NonNull
    public final RadioButton rbCountry;
    /**
     * _localFieldCount is the number of observed fields; the Impl passes 0.
     */
    protected LayoutCountryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RadioButton rbCountry) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rbCountry = rbCountry;
    }

    @NonNull
    public static LayoutCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller adds the returned root to a
        // view group itself.
        return ViewDataBinding.<LayoutCountryCodeBinding>inflateInternal(inflater, R.layout.layout_country_code, null, false, component);
    }
    @NonNull
    public static LayoutCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent, the parent's layout params apply; attachToRoot true also adds the view to
        // that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutCountryCodeBinding>inflateInternal(inflater, R.layout.layout_country_code, root, attachToRoot, component);
    }
    /**
     * Wraps a view that is already inflated instead of inflating a new one.
     */
    public static LayoutCountryCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutCountryCodeBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Resolved through DataBinderMapperImpl.getDataBinder, which accepts the view only if its
        // tag is "layout/layout_country_code_0" and throws otherwise.
        return (LayoutCountryCodeBinding)bind(component, view, R.layout.layout_country_code);
    }
}
