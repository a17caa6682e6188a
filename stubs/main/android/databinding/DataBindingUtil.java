// Stand-in for the data binding library's DataBindingUtil (com.android.databinding:library, not served).
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates a layout and returns its binding. In a real build the databinding step generates the
 * mapper that joins the app's mapper and its dependencies; here that join is done at first use.
 */
public class DataBindingUtil {
    private static List<DataBinderMapper> mappers;

    private static synchronized List<DataBinderMapper> mappers() {
        if (mappers == null) {
            DataBinderMapper app = new com.bellanix.menu.DataBinderMapperImpl();
            mappers = new ArrayList<>();
            mappers.add(app);
            mappers.addAll(app.collectDependencies());
        }
        return mappers;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(null, view, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }
}
