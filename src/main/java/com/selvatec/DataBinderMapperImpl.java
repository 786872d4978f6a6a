/*
 * Maps layout resource ids and view tags to the generated binding classes of three layouts.
 * getDataBinder first turns the resource id into a local number from 1 to 3 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one expected string
 * for that layout before building the binding, and returns null for layouts not in the table.
 * getLayoutId runs the reverse tag-to-id mapping through InnerLayoutIdLookup, and
 * convertBrIdToString resolves property ids through InnerBrLookup. All tables are static and
 * filled once in static initializers.
 */
package com.selvatec;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.selvatec.databinding.FragmentPaletteiconsLayoutBindingImpl;
import com.selvatec.databinding.LayoutAddPaletteiconBindingImpl;
import com.selvatec.databinding.PaletteIconsAutocompleteTextViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTPALETTEICONSLAYOUT = 1;
    private static final int LAYOUT_LAYOUTADDPALETTEICON = 2;
    private static final int LAYOUT_PALETTEICONSAUTOCOMPLETETEXTVIEW = 3;
    /**
     * Maps resource id to local number. SparseIntArray.get returns 0 for an absent key, so the
     * local numbers start at 1 and 0 can mean "not ours".
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    /**
     * Maps property id to property name. Only id 0 (_all) is registered, so any other id gives
     * null.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(0, "_all");
        }
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_paletteicons_layout, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_add_paletteicon, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.palette_icons_autocomplete_text_view, 3);
    }

    @Override // android.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout from this table whose root has a null tag is an error rather than a miss. For
        // example, R.layout.layout_add_paletteicon gives 2, and the tag must then equal
        // "layout/layout_add_paletteicon_0".
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The tag must match exactly. Any other string throws IllegalArgumentException instead
            // of returning null.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/fragment_paletteicons_layout_0".equals(tag)) {
                        return new FragmentPaletteiconsLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_paletteicons_layout is invalid. Received: " + tag);
                case 2:
                    if ("layout/layout_add_paletteicon_0".equals(tag)) {
                        return new LayoutAddPaletteiconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_add_paletteicon is invalid. Received: " + tag);
                case 3:
                    if ("layout/palette_icons_autocomplete_text_view_0".equals(tag)) {
                        return new PaletteIconsAutocompleteTextViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for palette_icons_autocomplete_text_view is invalid. Received: " + tag);
            }
        }
        // Reached for any layout id that is not in the table.
        return null;
    }

    @Override // android.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a tagged first view. It
        // never builds a binding, and it only throws when the first view of a known layout has no
        // tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // android.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // Null and unregistered tags both give 0. For example, "layout/layout_add_paletteicon_0"
        // gives R.layout.layout_add_paletteicon.
        if (tag != null && (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) != null) {
            return tmpVal.intValue();
        }
        return 0;
    }

    @Override // android.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Builds a fresh list on every call, holding the mappers of the two library modules.
     */
    @Override // android.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.sample.com.centlicensevalidation.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps tag to resource id, the reverse of the tag checks in getDataBinder. Because it sits in
     * a nested class, the map is built only when getLayoutId first touches it.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(3);

        static {
            sKeys.put("layout/fragment_paletteicons_layout_0", R.layout.fragment_paletteicons_layout);
            sKeys.put("layout/layout_add_paletteicon_0", R.layout.layout_add_paletteicon);
            sKeys.put("layout/palette_icons_autocomplete_text_view_0", R.layout.palette_icons_autocomplete_text_view);
        }
    }
}
