// Stand-in for androidx.lifecycle.LifecycleOwner: something that has a Lifecycle.
package androidx.lifecycle;

public interface r_2 {

    Lifecycle v();
}
