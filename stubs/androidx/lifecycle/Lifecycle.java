// Stand-in for androidx.lifecycle.Lifecycle: holds observers and tells them when the owner comes to the foreground.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {

    private final List<e_2> observers = new ArrayList<>();

    public void a(e_2 observer) {
        observers.add(observer);
    }

    /** Called by the owner when it came to the foreground: calls U on every observer. */
    void dispatchForeground(r_2 owner) {
        for (e_2 observer : new ArrayList<>(observers)) {
            observer.U(owner);
        }
    }
}
