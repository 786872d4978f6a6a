/*
 * Lets the data-binding runtime turn a layout id or a root-view tag from this module into its
 * generated binding. Layout resource ids are first mapped to local codes 1–3 in
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks that the root carries the expected
 * "layout/…_0" tag before it builds the matching Impl class. getLayoutId performs the reverse
 * lookup from tag to resource id, and collectDependencies adds the base-adapters mapper alongside
 * this one.
 */
package com.sample.com.centlicensevalidation;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.sample.com.centlicensevalidation.databinding.FragmentCountryCodeBindingImpl;
import com.sample.com.centlicensevalidation.databinding.LayoutCountryCodeBindingImpl;
import com.sample.com.centlicensevalidation.databinding.LayoutCountryCodePopupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's three bound layouts between resource ids, root view tags and binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
     * mean a layout this mapper doesn't know.
     */
    private static final int LAYOUT_FRAGMENTCOUNTRYCODE = 1;
    private static final int LAYOUT_LAYOUTCOUNTRYCODE = 2;
    private static final int LAYOUT_LAYOUTCOUNTRYCODEPOPUP = 3;
    /**
     * Maps each layout resource id to its local code; it is filled in the static block below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    /**
     * Maps binding-variable ids to names. Only id 0, "_all", is present, because these layouts
     * declare no variables.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(0, "_all");
        }
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country_code, LAYOUT_FRAGMENTCOUNTRYCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_country_code, LAYOUT_LAYOUTCOUNTRYCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_country_code_popup, LAYOUT_LAYOUTCOUNTRYCODEPOPUP);
    }

    @Override // android.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout id that isn't in the table gives 0, and the method falls through
        // to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A root without a tag can't be matched to its layout, so the method fails instead of
            // building a binding.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTCOUNTRYCODE:
                    // Only this exact tag is accepted for fragment_country_code, and any other tag
                    // throws with the value received; the other two cases follow the same rule.
                    if ("layout/fragment_country_code_0".equals(tag)) {
                        return new FragmentCountryCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_country_code is invalid. Received: " + tag);
                case LAYOUT_LAYOUTCOUNTRYCODE:
                    if ("layout/layout_country_code_0".equals(tag)) {
                        return new LayoutCountryCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_country_code is invalid. Received: " + tag);
                case LAYOUT_LAYOUTCOUNTRYCODEPOPUP:
                    if ("layout/layout_country_code_popup_0".equals(tag)) {
                        return new LayoutCountryCodePopupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_country_code_popup is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override // android.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts binds several roots. An empty array, an unknown layout or a tagged
        // first root returns null; only a known layout whose first root has no tag throws.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // android.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null or unknown tag gives 0; for example, "layout/other_0" maps to 0.
        if (tag != null && (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) != null) {
            return tmpVal.intValue();
        }
        return 0;
    }

    @Override // android.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // Returns null for any id except 0.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // android.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // The base-adapters mapper is the only dependency listed.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps tags to layouts for getLayoutId. It holds the same three tags that getDataBinder
     * accepts, so both must change together when a layout is added.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(3);

        static {
            sKeys.put("layout/fragment_country_code_0", R.layout.fragment_country_code);
            sKeys.put("layout/layout_country_code_0", R.layout.layout_country_code);
            sKeys.put("layout/layout_country_code_popup_0", R.layout.layout_country_code_popup);
        }
    }
}
