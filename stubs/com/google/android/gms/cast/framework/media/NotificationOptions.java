// Stand-in for the Cast framework's notification options: the activity the notification opens.
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {

    final String targetActivityClassName;

    private NotificationOptions(Builder builder) {
        targetActivityClassName = builder.targetActivityClassName;
    }

    public static class Builder {

        private String targetActivityClassName;

        public Builder setTargetActivityClassName(String targetActivityClassName) {
            this.targetActivityClassName = targetActivityClassName;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(this);
        }
    }
}
