// Stand-in for the data binding library's ViewDataBinding (com.android.databinding:library, not served).
package android.databinding;

import android.view.View;

/**
 * Base of the generated bindings: keeps the layout's root view.
 */
public abstract class ViewDataBinding {
    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
