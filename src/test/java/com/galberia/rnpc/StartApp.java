package com.galberia.rnpc;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.j;
import com.galberia.rnpc.activity.ReactHostActivity;
import com.galberia.rnpc.bridges.GalberiaNativeComm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example: Android starts the manifest's application and launcher activity on a device
 * with an Android ID and Google Play services, the React context comes up, and the JavaScript
 * side's call to getAppInfo prints what comes back. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Gives the device the Android ID the class comment requires.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2c8e4b1a3f6709");
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Without this package AppInitializer reports a failed verification and the dialog shows
        // instead of onInitReady.
        shadowOf(app.getPackageManager()).installPackage(playServices);
        Robolectric.buildActivity(ReactHostActivity.class).setup();
        // The React context is created in a main-looper post after onCreate; idling runs it, so
        // getCurrentReactContext below is not null.
        shadowOf(Looper.getMainLooper()).idle();
        ((j) app).a().a().getCurrentReactContext().getNativeModule(GalberiaNativeComm.class)
                .getAppInfo(args -> System.out.println("getAppInfo: " + args[0]));
    }
}
