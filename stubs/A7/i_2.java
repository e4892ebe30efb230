// Stand-in for the Kotlin runtime's lazy(initializer): a synchronized lazy value.
package A7;

import java.util.function.Supplier;

public final class i_2 {

    private i_2() {
    }

    /** Returns a lazy value that runs the initializer once, on the first getValue, under a lock. */
    public static <T> h_2<T> b(Supplier<? extends T> initializer) {
        return new h_2<T>() {
            private Supplier<? extends T> pending = initializer;
            private T value;

            @Override
            public synchronized T getValue() {
                if (pending != null) {
                    value = pending.get();
                    pending = null;
                }
                return value;
            }
        };
    }
}
