package ads;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads SDK for the application.
 */
public class AdsInitializer {

    /**
     * Nothing to prepare before the SDK starts.
     */
    public AdsInitializer setup(Application application) {
        return this;
    }

    public void initialize(Context context) {
        MobileAds.initialize(context);
    }
}
