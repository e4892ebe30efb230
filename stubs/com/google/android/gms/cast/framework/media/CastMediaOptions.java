// Stand-in for the Cast media options: receiver and notification matter only to a real cast session.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {

    private CastMediaOptions() {
    }

    public static class Builder {
        public Builder setMediaIntentReceiverClassName(String receiverClassName) {
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions options) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
