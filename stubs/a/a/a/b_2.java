// Stand-in for a toast library's helpers: normal, success and error toasts.
package a.a.a;

import android.content.Context;
import android.widget.Toast;

public final class b_2 {

    private b_2() {
    }

    /** A normal toast with the text (not shown yet). */
    public static Toast a(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /** A success toast with the text (not shown yet). */
    public static Toast b(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /** An error toast with the text (not shown yet). */
    public static Toast c(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
