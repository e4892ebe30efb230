// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: the lifecycle of the whole app process.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

/** Reports the foreground when started activities go from 0 to 1, after the app's own callbacks. */
public final class E_2 implements r_2 {

    public static final Companion E = new Companion();

    private final Application app = ActivityThread.currentApplication();
    private final Lifecycle lifecycle = new Lifecycle();
    private int started;

    private E_2() {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPostStarted(Activity a) {
                if (++started == 1) {
                    lifecycle.dispatchForeground(E_2.this);
                }
            }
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

    @Override
    public Lifecycle v() {
        return lifecycle;
    }

    public static final class Companion {

        private E_2 owner;

        private Companion() { }

        /** A new Application (e.g. a new test) gets a new owner. */
        public synchronized E_2 a() {
            if (owner == null || owner.app != ActivityThread.currentApplication()) {
                owner = new E_2();
            }
            return owner;
        }
    }
}
