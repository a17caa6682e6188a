// Stand-in for the data binding library's DataBinderMapper (com.android.databinding:library, not served).
package android.databinding;

import android.view.View;

import java.util.List;

/**
 * Maps a layout to its generated binding; each module's databinding step writes one.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return java.util.Collections.emptyList();
    }
}
