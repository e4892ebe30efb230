// Stand-in for the Cast options: it keeps the receiver id.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {

    final String receiverApplicationId;

    private CastOptions(String id) {
        receiverApplicationId = id;
    }

    public static class Builder {
        private String id;

        public Builder setReceiverApplicationId(String id) {
            this.id = id;
            return this;
        }

        /**
         * The media options are ignored here, while the real CastOptions keeps them.
         */
        public Builder setCastMediaOptions(CastMediaOptions o) {
            return this;
        }

        public CastOptions build() {
            return new CastOptions(id);
        }
    }
}
