// Stand-in for the Cast framework's shared context. Casting needs a device, and none is ever found:
// the state stays NO_DEVICES_AVAILABLE until a test calls setCastState.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CastContext {

    private static final String OPTIONS_PROVIDER_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext shared;

    private final Context appContext;
    private final CastOptions options;
    private final List<CastStateListener> listeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;
    private l session;

    private CastContext(Context appContext, CastOptions options) {
        this.appContext = appContext;
        this.options = options;
    }

    /**
     * One instance per application context, configured by the options provider the manifest names.
     *
     * @throws IllegalStateException when the meta-data is missing or the provider cannot be made
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (shared == null || shared.appContext != appContext) {
            shared = new CastContext(appContext, readOptions(appContext));
        }
        return shared;
    }

    private static CastOptions readOptions(Context appContext) {
        String providerName;
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            providerName = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to read the application's meta-data.", e);
        }
        if (providerName == null) {
            throw new IllegalStateException("The fully qualified name of the options provider must be "
                    + "given in the manifest meta-data " + OPTIONS_PROVIDER_KEY + ".");
        }
        try {
            OptionsProvider provider = (OptionsProvider) Class.forName(providerName)
                    .getDeclaredConstructor().newInstance();
            return provider.getCastOptions(appContext);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Failed to make the options provider " + providerName + ".", e);
        }
    }

    /** The cast state, one of {@link CastState}. */
    public int b() {
        return castState;
    }

    public void a(CastStateListener listener) {
        listeners.add(listener);
    }

    public void b(CastStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * The only way a device or a session comes about: a test says so. Stores the state, keeps a
     * session while CONNECTED and tells every listener.
     */
    public void setCastState(int state) {
        castState = state;
        if (state != CastState.CONNECTED) {
            session = null;
        } else if (session == null) {
            session = new l(options.receiverApplicationId);
        }
        for (CastStateListener listener : new ArrayList<>(listeners)) {
            listener.onCastStateChanged(state);
        }
    }

    /** The session while connected, else null. */
    public l getCurrentSession() {
        return session;
    }
}
