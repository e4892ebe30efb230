// Stand-in for butterknife.internal.Utils: view lookups used by the generated bindings.
package butterknife.internal;

import android.view.View;

public final class Utils {

    private Utils() {
    }

    /** The view with the id under source; throws naming the binding's user when there is none. */
    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return cls.cast(view);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return cls.cast(findRequiredView(source, id, who));
    }
}
