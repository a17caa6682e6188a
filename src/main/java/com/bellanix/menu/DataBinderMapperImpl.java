/*
 * Resolves data-binding layouts to binding classes for the one layout known here,
 * custonalertdialog. A layout resource id is first mapped to a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked before
 * CustonalertdialogBindingImpl is built. getLayoutId and convertBrIdToString answer the reverse
 * lookups from tag strings and BR ids. collectDependencies adds the base adapters mapper so its
 * layouts resolve as well.
 */
package com.bellanix.menu;

import android.databinding.DataBinderMapper;
import android.view.View;

import com.bellanix.menu.databinding.CustonalertdialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

    private static final int LAYOUT_CUSTONALERTDIALOG = 1;

    private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custonalertdialog, LAYOUT_CUSTONALERTDIALOG);
    }

    @Override
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown layout id. That is why only values above 0
        // count as known layouts, and anything else falls through to null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_CUSTONALERTDIALOG: {
                    // The tag must equal this exact string; a tagged view with any other tag
                    // raises IllegalArgumentException instead of returning null.
                    if ("layout/custonalertdialog_0".equals(tag)) {
                        return new CustonalertdialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for custonalertdialog is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No multi-root layout is registered, so after the null-tag check this overload
            // returns null for every layout id.
            switch (localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unknown tags map to 0, the same value getDataBinder treats as not found.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Keys match the constants in BR; an id not listed returns null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(6);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "office1");
            sKeys.put(2, "contactdetail");
            sKeys.put(3, "contact1");
            sKeys.put(4, "district1");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/custonalertdialog_0", R.layout.custonalertdialog);
        }
    }
}
