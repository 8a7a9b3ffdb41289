/*
 * Runs the React host activity through Robolectric for both start-up outcomes, with and without
 * the Play services package, and checks that a destroyed activity gets no React context callback.
 * HookedActivity overrides both hooks without calling the parent versions and records what they
 * received, so the tests can assert on them.
 */
package com.galberia.rnpc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.galberia.rnpc.bridges.GalberiaNativeComm;
import com.galberia.rnpc.bridges.GalberiaNativeEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReactHostActivityTest {

    public static class HookedActivity extends ReactHostActivity {
        boolean ready;
        ReactContext reactContext;

        @Override
        public void onInitReady() {
            ready = true;
        }

        @Override
        protected void onReactContextReady(ReactContext reactContext) {
            this.reactContext = reactContext;
        }
    }

    @Test
    public void withoutPlayServicesTheVerificationDialogFinishesTheActivity() {
        HookedActivity activity = Robolectric.buildActivity(HookedActivity.class).setup().get();

        // No Play services package is installed in this test, so start-up must show a verification
        // dialog instead of reporting readiness.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Verification", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Google Play services"));
        assertFalse(activity.ready);
        // The positive button must dismiss the dialog and finish the activity; idling the main
        // looper runs any work queued by the click before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withPlayServicesTheReadyHooksRunWithTheNativeModules() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

        HookedActivity activity = Robolectric.buildActivity(HookedActivity.class).setup().get();
        // The stub activity base posts context creation to the main looper, so the context hook
        // fires only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.ready);
        // Both modules must already be registered in the context that the hook received.
        assertEquals("GalberiaNativeComm", activity.reactContext.getNativeModule(GalberiaNativeComm.class).getName());
        assertNotNull(activity.reactContext.getNativeModule(GalberiaNativeEvents.class));
    }

    @Test
    public void aDestroyedActivityIsNotToldOfTheReactContext() {
        // This activity is created and destroyed before the looper runs, so context creation is
        // still pending; destroy is expected to have stopped it from being told.
        HookedActivity destroyed = Robolectric.buildActivity(HookedActivity.class).create().destroy().get();
        HookedActivity current = Robolectric.buildActivity(HookedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(destroyed.reactContext);
        assertNotNull(current.reactContext);
    }
}
