// Stand-in for the Cast framework's cast session: made by CastContext while a device is connected.
package com.google.android.gms.cast.framework;

public class l {

    /** The receiver application the session runs. */
    final String receiverApplicationId;

    l(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }
}
