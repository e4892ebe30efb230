// Stand-in for androidx.core.content.ContextCompat: the framework calls it wraps.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        // There is no pre-API-23 fallback here, unlike ContextCompat.
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
