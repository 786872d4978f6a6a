/*
 * Builds the concrete binding for fragment_country_code from a tagged root view. The public
 * constructor has mapBindings collect two views, the root LinearLayout and the tv_country_code
 * TextView, and the private constructor passes the TextView to the base class. Dirty bit 0x1 marks
 * a pending rebind: invalidateAll sets it and hasPendingBindings reads it, and both run under
 * synchronized(this).
 */
package com.sample.com.centlicensevalidation.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sample.com.centlicensevalidation.R;

/**
 * Concrete binding with no observed fields (local field count 0), so executeBindings only clears
 * the dirty flag.
 */
public class FragmentCountryCodeBindingImpl extends FragmentCountryCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout, the views with ids follow.
        sIncludes = null;
        // Puts the TextView id in slot 1; the root takes slot 0, which is why mapBindings is given
        // a size of 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_country_code, 1);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentCountryCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array indexed by those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCountryCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        // Slot 0 is always the root, so the cast relies on the layout's root being a LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag once the binding has been built from it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so the runtime can find it from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Java does not guarantee atomic writes of a long without a lock or volatile, so every
        // access to mDirtyFlags is synchronized on this binding.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later rather than calling it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from invalidateAll until executeBindings has reset the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, yet every id reports as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because there are no observed fields, so no field change ever
        // triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and resets them under the lock; invalidateAll sets the bit again for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
