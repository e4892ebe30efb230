// Stand-in for the app-open ad: a blank ad that loads at once and, shown, is dismissed at once.
package i5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g5.g_2;
import g5.l_2;
import g5.m_2;

public class a_2 {

    private l_2 callback;

    private a_2() {
    }

    public static void a(Context context, String adUnitId, g_2 request, a_3 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2()));
    }

    public void b(l_2 callback) {
        this.callback = callback;
    }

    public void c(Activity activity) {
        callback.e();
        callback.b();
    }

    public abstract static class a_3 {
        public void b(Object ad) {
        }

        public void a(m_2 error) {
        }
    }
}
