// Stand-in for the app-open ad: a blank ad that loads at once on the main Looper and, when shown,
// is dismissed at once. Nothing is requested from any network.
package i5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g5.g_2;
import g5.l_2;
import g5.m_2;

public class a_2 {

    private l_2 contentCallback;

    private a_2() {
    }

    /** Loads an ad; the callback hears of it from the main Looper. */
    public static void a(Context context, String adUnitId, g_2 request, a_3 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2()));
    }

    /** Sets the callback told when the ad is shown and dismissed. */
    public void b(l_2 callback) {
        contentCallback = callback;
    }

    /** Shows the blank ad, which is dismissed at once. */
    public void c(Activity activity) {
        if (contentCallback != null) {
            contentCallback.e();
            contentCallback.b();
        }
    }

    /** Load callback: {@code b} with the loaded ad, {@code a} with the load error. */
    public abstract static class a_3 {

        public void b(Object ad) {
        }

        public void a(m_2 error) {
        }
    }
}
