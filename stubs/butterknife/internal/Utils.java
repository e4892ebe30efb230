// Stand-in for butterknife.internal.Utils: view lookups used by the generated bindings.
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

public final class Utils {

    private Utils() {
    }

    /** Returns the view with the id under source, or throws naming the field or method it was for. */
    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("Required view '" + resourceName(source, id)
                + "' with ID " + id + " for " + who + " was not found.");
    }

    /** Casts the view to cls, or throws naming the field and the expected type. */
    public static <T> T b(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + resourceName(view, id) + "' with ID " + id
                    + " for " + who + " was of the wrong type, expected " + cls.getName() + ".", e);
        }
    }

    /** Finds the required view and casts it to cls. */
    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return b(findRequiredView(source, id, who), id, who, cls);
    }

    private static String resourceName(View view, int id) {
        try {
            return view.getContext().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
