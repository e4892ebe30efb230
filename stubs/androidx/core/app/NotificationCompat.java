// Stand-in for androidx.core.app.NotificationCompat: its Builder over the framework Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {

    private NotificationCompat() {
    }

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder a(CharSequence title) { builder.setContentTitle(title); return this; }
        public Builder b(CharSequence text) { builder.setContentText(text); return this; }
        public Builder c(CharSequence ticker) { builder.setTicker(ticker); return this; }
        public Builder a(PendingIntent intent) { builder.setContentIntent(intent); return this; }
        public Builder a(int smallIcon) { builder.setSmallIcon(smallIcon); return this; }
        public Builder c(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        public Builder c(int color) { builder.setColor(color); return this; }
        public Notification b() { return builder.build(); }
    }
}
