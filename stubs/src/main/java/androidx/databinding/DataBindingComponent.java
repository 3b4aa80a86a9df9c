// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime).
package androidx.databinding;

/** Holds the binding adapters of a component; this app's layouts use none. */
public interface DataBindingComponent {
}
