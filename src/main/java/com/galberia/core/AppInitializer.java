/*
 * Checks during construction whether the Google Play services package is installed and reports the
 * result to the listener before the constructor returns.
 */
package com.galberia.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.galberia.listeners.InitListener;

/**
 * Start-up initializer: verifies, when constructed, that Google Play services are on the device.
 */
public class AppInitializer {
    private static final String GOOGLE_PLAY_SERVICES = "com.google.android.gms";

    public AppInitializer(Activity activity, InitListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onVerification("Google Play services are missing on this device; please install them.", false);
            return;
        } catch (RuntimeException e) {
            listener.onInitFailed();
            return;
        }
        // Success reports verification first, then readiness; both failure paths return early, so
        // onInitReady never follows them.
        listener.onVerification(null, true);
        listener.onInitReady();
    }
}
