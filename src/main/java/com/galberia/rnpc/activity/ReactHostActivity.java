/*
 * Base activity for screens that host React content. On create it starts AppInitializer with a
 * listener that forwards readiness, failure, registration errors and verification results to hooks
 * a subclass can override. It also registers a React instance event listener that calls
 * onReactContextReady. The listener object is kept in a field so onDestroy can remove the same
 * instance. A failed verification shows a dialog that cannot be cancelled and ends the activity
 * once confirmed.
 */
package com.galberia.rnpc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.g_2;
import com.galberia.core.AppInitializer;
import com.galberia.listeners.InitListener;
import com.galberia.rnpc.application.GalberiaApplication;

public class ReactHostActivity extends g_2 {
    /**
     * Reassigned on each setupReactListener call; onDestroy must pass this same object to the
     * remove call.
     */
    private ReactInstanceManager.b_2 reactListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!TextUtils.isEmpty("YOUR_GOOGLE_API_KEY")) {
            new AppInitializer(this, new InitListener() {
                @Override
                public void onInitReady() {
                    ReactHostActivity.this.onInitReady();
                }

                @Override
                public void onVerification(String error, boolean verified) {
                    // Results with verified set to true reach showVerificationDialog but display
                    // nothing.
                    showVerificationDialog(error, verified);
                }

                @Override
                public void onInitFailed() {
                    ReactHostActivity.this.onInitFailed();
                }

                @Override
                public void onRegistrationError(String error, String payloadToBeSent) {
                    ReactHostActivity.this.onRegistrationError(error, payloadToBeSent);
                }
            });
        } else {
            onInitReady();
        }
        // The listener is registered on every onCreate, whether or not initialization ran or
        // succeeded, and removed at onDestroy.
        setupReactListener();
    }

    private void setupReactListener() {
        // Get the React Native host
        ((GalberiaApplication) getApplicationContext()).a().a().addReactInstanceEventListener(reactListener = new ReactInstanceManager.b_2() {
            @Override
            public void a(ReactContext reactContext) {
                // ReactContext is ready
                onReactContextReady(reactContext);
            }
        });

    }

    @Override
    protected void onDestroy() {
        ((GalberiaApplication) getApplicationContext()).a().a().removeReactInstanceEventListener(reactListener);
        super.onDestroy();
    }

    /**
     * Hooks with empty bodies that the forwarding listeners call; subclasses override them to
     * react to each stage.
     */
    protected void onReactContextReady(ReactContext reactContext) {

    }

    public void onInitReady() {

    }

    public void onRegistrationError(String error, String payloadToBeSent) {

    }

    public void onInitFailed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showVerificationDialog(String error, boolean verified) {
        // The isFinishing check keeps a dialog from being attached to an activity that is already
        // closing.
        if (!verified && !isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Verification");
            builder.setMessage(error);
            builder.setCancelable(false);
            // Returning true for every key consumes Back and all other keys, so the only way out
            // of the dialog is its Ok button.
            builder.setOnKeyListener(ReactHostActivity::consumeKeyEvent);
            builder.setPositiveButton("Ok", this::dismissAndFinish);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Dismisses the dialog before finishing, so Ok closes both the dialog and the activity.
     */
    private void dismissAndFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private static boolean consumeKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

}
