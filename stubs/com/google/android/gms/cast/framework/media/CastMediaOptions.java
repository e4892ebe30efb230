// Stand-in for the Cast framework's media options: the media-intent receiver and the notification.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {

    final String mediaIntentReceiverClassName;
    final NotificationOptions notificationOptions;

    private CastMediaOptions(Builder builder) {
        mediaIntentReceiverClassName = builder.mediaIntentReceiverClassName;
        notificationOptions = builder.notificationOptions;
    }

    public static class Builder {

        private String mediaIntentReceiverClassName;
        private NotificationOptions notificationOptions;

        /** The receiver of media intents, by class name. */
        public Builder a(String mediaIntentReceiverClassName) {
            this.mediaIntentReceiverClassName = mediaIntentReceiverClassName;
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            this.notificationOptions = notificationOptions;
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions(this);
        }
    }
}
