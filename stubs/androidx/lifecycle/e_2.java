// Stand-in for androidx.lifecycle.DefaultLifecycleObserver: lifecycle callbacks, all no-ops by default.
package androidx.lifecycle;

public interface e_2 {

    default void D(r_2 owner) {
    }

    default void K(r_2 owner) {
    }

    default void e(r_2 owner) {
    }

    default void f(r_2 owner) {
    }

    default void m(r_2 owner) {
    }

    /** The owner came to the foreground (for the process: its first activity started). */
    default void U(r_2 owner) {
    }
}
