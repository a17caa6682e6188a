// Stand-in for the data binding library's DataBindingComponent (com.android.databinding:library, not served).
package android.databinding;

/**
 * The binding adapters' component; the app declares none.
 */
public interface DataBindingComponent {
}
