// Stand-in for androidx.fragment.app.FragmentManager: wraps the framework fragment manager.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment added with this tag, or null. */
    public android.app.Fragment findFragmentByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public android.app.FragmentManager getFrameworkManager() {
        return manager;
    }
}
