// Stand-in for the Cast notification options: with no cast session there is no notification to set up.
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {

    private NotificationOptions() {
    }

    public static class Builder {
        public Builder setTargetActivityClassName(String className) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
