/*
 * Fills the layout_add_paletteicon binding fields from a fixed slot table. It keeps minimal
 * dirty-flag bookkeeping, since it stores no variables and observes no fields. Slot 0 is the root,
 * slots 1 to 14 come from sViewsWithIds, and the constructor casts each slot into the matching
 * superclass parameter. invalidateAll sets a single flag and requests a rebind. executeBindings
 * only clears that flag, so a rebind changes no view.
 */
package com.selvatec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvatec.R;

public class LayoutAddPaletteiconBindingImpl extends LayoutAddPaletteiconBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a slot in the 15-entry array; slot 0 is kept for the root view.
        sViewsWithIds.put(R.id.llIcon, 1);
        sViewsWithIds.put(R.id.btnSelectImage, 2);
        sViewsWithIds.put(R.id.ivImage, 3);
        sViewsWithIds.put(R.id.tvPath, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.tilPaletteName, 6);
        sViewsWithIds.put(R.id.tilPaletteAbbreviation, 7);
        sViewsWithIds.put(R.id.tvShapesTitle, 8);
        sViewsWithIds.put(R.id.rgPaletteIconShape, 9);
        sViewsWithIds.put(R.id.rbCircle, 10);
        sViewsWithIds.put(R.id.rbSquare, 11);
        sViewsWithIds.put(R.id.rbHexagon, 12);
        sViewsWithIds.put(R.id.cbFilled, 13);
        sViewsWithIds.put(R.id.btnAddPalette, 14);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public LayoutAddPaletteiconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the root plus the 14 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutAddPaletteiconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, so slot 14 (btnAddPalette) comes
        // first and slot 5 (tvTitle) last; a local field count of 0 means no field is observed.
        super(bindingComponent, root, 0
            , (Button) bindings[14]
            , (Button) bindings[2]
            , (CheckBox) bindings[13]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[1]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[12]
            , (RadioButton) bindings[11]
            , (RadioGroup) bindings[9]
            , (TextInputLayout) bindings[7]
            , (TextInputLayout) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; while it is set, hasPendingBindings returns true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch, so any reported field change returns false and requests no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Only clears the flags; no view is updated here.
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
