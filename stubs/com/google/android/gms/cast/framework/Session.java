// Stand-in for the Cast framework's cast session: made by CastContext while a device is connected.
package com.google.android.gms.cast.framework;

public class Session {

    /** The receiver application the session runs. */
    final String receiverApplicationId;

    Session(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }
}
