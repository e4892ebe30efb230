// Stand-in for the rating-dialog library's listener: told what the user did and the stars given.
package com.a.b;

import android.os.Parcelable;

public interface c_2 extends Parcelable {

    void a(a_2 action, float rating);

    enum a_2 {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING_GAVE_FEEDBACK,
        DISMISSED
    }
}
