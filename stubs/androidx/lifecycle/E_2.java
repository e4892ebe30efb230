// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: the lifecycle of the whole app process.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities through the Application's lifecycle callbacks and reports the
 * foreground when the count goes from 0 to 1. The post-callbacks are used so the application's
 * own onActivityStarted has run before observers hear about it.
 */
public final class E_2 implements r_2 {

    public static final Companion E = new Companion();

    private final Application application;
    private final Lifecycle lifecycle = new Lifecycle();
    private int startedCount;

    private E_2(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1) {
                    lifecycle.dispatchForeground(E_2.this);
                }
            }

            @Override
            public void onActivityPostStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Lifecycle v() {
        return lifecycle;
    }

    public static final class Companion {

        private E_2 instance;

        private Companion() {
        }

        /**
         * The owner for the running Application. A new Application (a fresh process, or a new
         * test under Robolectric) gets a new owner.
         */
        public synchronized E_2 a() {
            Application current = currentApplication();
            if (instance == null || instance.application != current) {
                instance = new E_2(current);
            }
            return instance;
        }

        private static Application currentApplication() {
            Application app;
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot reach the current application", e);
            }
            if (app == null) {
                throw new IllegalStateException("No application is running yet");
            }
            return app;
        }
    }
}
