// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (served only as an AAR): the lifecycle of the
// whole app process, over the real Lifecycle of lifecycle-common.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Reports the foreground when started activities go from 0 to 1, after the app's own callbacks. */
public final class ProcessLifecycleOwner implements LifecycleOwner {

    private static ProcessLifecycleOwner owner;

    private final Application app = ActivityThread.currentApplication();
    private final List<DefaultLifecycleObserver> observers = new ArrayList<>();
    private int started;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override public void addObserver(LifecycleObserver observer) {
            // Unlike the library's registry, adding an observer while started replays no onStart
            // here, and any observer that is not a DefaultLifecycleObserver throws
            // ClassCastException.
            observers.add((DefaultLifecycleObserver) observer);
        }
        @Override public void removeObserver(LifecycleObserver observer) { observers.remove(observer); }
        @Override public State getCurrentState() { return started > 0 ? State.STARTED : State.CREATED; }
    };

    private ProcessLifecycleOwner() {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPostStarted(Activity a) {
                if (++started == 1) {
                    for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) {
                        observer.onStart(ProcessLifecycleOwner.this);
                    }
                }
            }
            // No onStop or other event reaches observers here, while the library dispatches those
            // too.
            @Override public void onActivityPostStopped(Activity a) { started--; }
            @Override public void onActivityCreated(Activity a, Bundle state) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    /** A new Application (e.g. a new test) gets a new owner. */
    public static synchronized ProcessLifecycleOwner get() {
        if (owner == null || owner.app != ActivityThread.currentApplication()) {
            owner = new ProcessLifecycleOwner();
        }
        return owner;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
