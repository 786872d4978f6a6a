// Stand-in for the Android data-binding runtime 3.x (android.databinding): the binding component
// the generated binding classes and mappers pass around. This project binds no adapters, so it has
// no members.
package android.databinding;

public interface DataBindingComponent {
}
