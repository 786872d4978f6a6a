/*
 * Fills the fragment_paletteicons_layout binding fields and tracks when the nested search binding
 * needs a rebind. The static tables give each view a slot in the array that mapBindings fills, and
 * the constructor casts those slots into the superclass fields. A long of dirty flags, guarded by
 * synchronized(this), is set by invalidateAll or by a change reported from the search binding.
 * executeBindings clears the flags and then runs the search binding's pending bindings.
 */
package com.selvatec.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvatec.BR;
import com.selvatec.R;

public class FragmentPaletteiconsLayoutBindingImpl extends FragmentPaletteiconsLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in all: 0 is the root, 1 the top layout, 2 the included search binding, and 3
        // to 5 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The view in slot 1 includes palette_icons_autocomplete_text_view, whose binding is
        // stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"palette_icons_autocomplete_text_view"},
            new int[] {2},
            new int[] {R.layout.palette_icons_autocomplete_text_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.noResultFound, 3);
        sViewsWithIds.put(R.id.noFavouriteSelected, 4);
        sViewsWithIds.put(R.id.paletteIconsListView, 5);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentPaletteiconsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills the six-entry array that the private constructor
        // casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPaletteiconsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observed field id 0, the id onFieldChange handles for the
        // search binding.
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[5]
            , (PaletteIconsAutocompleteTextViewBinding) bindings[2]
            , (LinearLayout) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 0x2, the entry with no variable, and also invalidates the included
                // binding so both rebind.
                mDirtyFlags = 0x2L;
        }
        searchPalette.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the search binding counts as pending here, even with no flags of its own
        // set.
        if (searchPalette.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding follows the same lifecycle.
        searchPalette.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchPalette((PaletteIconsAutocompleteTextViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchPalette(PaletteIconsAutocompleteTextViewBinding SearchPalette, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0x1; any other field id returns false and
        // requests nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a change during binding sets fresh flags; the
            // copied value is not used afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchPalette);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): SearchPalette
        flag 1 (0x2L): null
    flag mapping end*/
}
