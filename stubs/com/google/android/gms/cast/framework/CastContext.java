// Stand-in for the Cast context, one per app, set up by the manifest's options provider; no device until setCastState.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CastContext {

    private static CastContext shared;

    private final Context appContext;
    private final CastOptions options;
    private final List<CastStateListener> listeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;
    private Session session;

    private CastContext(Context app) throws Exception {
        appContext = app;
        String name = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        options = ((OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance()).getCastOptions(app);
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext();
        if (shared == null || shared.appContext != app) {
            try {
                shared = new CastContext(app);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    public int getCastState() {
        return castState;
    }

    public void addCastStateListener(CastStateListener listener) {
        listeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * The Cast framework has no such setter, and its state follows device discovery; here this is
     * the only way the state changes, and CONNECTED makes a session.
     */
    public void setCastState(int state) {
        castState = state;
        if (state != CastState.CONNECTED) {
            session = null;
        } else if (session == null) {
            session = new Session(options.receiverApplicationId);
        }
        for (CastStateListener listener : new ArrayList<>(listeners)) {
            listener.onCastStateChanged(state);
        }
    }

    public Session getCurrentSession() {
        return session;
    }
}
