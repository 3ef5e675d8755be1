// Stand-in for the data binding runtime's DataBindingComponent (not in any served artifact): the binding adapters a binding may use.
package android.databinding;

public interface DataBindingComponent {
}
