/*
 * Exercises the bridge methods of GalberiaNativeComm on a fully started app. Setup installs Play
 * services, starts the host activity, idles the looper so the React context exists, and then takes
 * the module from that context. The call helper captures callback arguments synchronously, so it
 * relies on the module answering before it returns. Shared preferences serve both as input, where
 * tests seed legacy keys, and as the side effect the tests observe.
 */
package com.galberia.rnpc.bridges;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.j;
import com.galberia.core.SharedPrefs;
import com.galberia.device.DeviceIdentifier;
import com.galberia.rnpc.MainApplication;
import com.galberia.rnpc.activity.ReactHostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class GalberiaNativeCommTest {
    private static final String PACKAGE = "com.galberia.rnpc";
    /**
     * The expected base URL in this build: getClientConfig and signRequest must use it, and
     * getAppInfo must report it as apiURL.
     */
    private static final String API = "https://api.galberia.com";

    private MainApplication app;
    private SharedPrefs prefs;
    private Activity activity;
    private GalberiaNativeComm comm;

    @Before
    public void startTheApp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        prefs = SharedPrefs.from(app);
        // Set before the activity starts, so any device id derived during start-up sees this
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2c8e4b1a3f6709");
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        activity = Robolectric.buildActivity(ReactHostActivity.class).setup().get();
        // The activity base posts context creation to the main looper, so without this idle
        // getCurrentReactContext would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        // The application provides the React host: its a() returns the host, and the host's a()
        // returns the single instance manager it caches.
        comm = ((j) app).a().a().getCurrentReactContext().getNativeModule(GalberiaNativeComm.class);
    }

    /** What the JavaScript callback receives, or null when it is not called. */
    private static Object[] call(Consumer<Callback> method) {
        List<Object[]> calls = new ArrayList<>();
        // Each invoke adds its argument array; only the first call is returned, so a second invoke
        // would go unnoticed.
        method.accept(calls::add);
        // Null separates "never called" from "called with no arguments", which the empty push
        // check below depends on.
        return calls.isEmpty() ? null : calls.get(0);
    }

    private String getString(String key) {
        // Throws a NullPointerException if the callback was never called, because call then
        // returns null.
        return (String) call(cb -> comm.getString(key, cb))[0];
    }

    private WritableMap map(Consumer<Callback> method) {
        return (WritableMap) call(method)[0];
    }

    @Test
    public void savedStringsReadBackUntilDeletedOrCleared() {
        comm.saveString("token", "abc");
        assertEquals("abc", getString("token"));
        comm.deleteString("token");
        assertNull(getString("token"));

        comm.saveString("token", "abc");
        // Clearing is checked only against a key written through saveString.
        comm.clearAllStoredData();
        assertNull(getString("token"));
    }

    @Test
    public void legacyUserIsMigratedOnceAndAnInvalidOneStays() throws Exception {
        // Seeds the old snake_case user record; reading userData must give camelCase JSON and
        // remove the old key.
        prefs.putString("current_user", "{\"id\":\"7\",\"first_name\":\"Ada\",\"authentication_token\":\"t\"}");
        JSONObject user = new JSONObject(getString("userData"));
        assertEquals("7", user.getString("id"));
        assertEquals("Ada", user.getString("firstName"));
        assertEquals("t", user.getString("authenticationToken"));
        assertNull(prefs.getString("current_user"));
        // A second read gives the same JSON, so the migration neither runs again nor changes the
        // stored user.
        assertEquals(user.toString(), new JSONObject(getString("userData")).toString());

        prefs.remove("userData");
        // A JSON array is not a user object, so no userData appears and the legacy value stays in
        // place.
        prefs.putString("current_user", "[\"not a user\"]");
        assertNull(getString("userData"));
        assertEquals("[\"not a user\"]", prefs.getString("current_user"));
    }

    @Test
    public void appInfoAndVersionNotes() {
        WritableMap info = map(comm::getAppInfo);
        assertEquals("Galberia", info.getString("appName"));
        assertEquals(PACKAGE, info.getString("storeID"));
        // isProduction comes back as the string "true", not a boolean.
        assertEquals("true", info.getString("isProduction"));
        assertEquals(API, info.getString("apiURL"));
        assertEquals("1.0", info.getString("appVersion"));
        // The reported id must match what DeviceIdentifier gives for this app.
        assertEquals(DeviceIdentifier.getDeviceId(app), info.getString("galberiaAppDeviceID"));

        WritableMap notes = map(comm::getVersionNotesData);
        // version is "1" while appVersion is "1.0", so the two fields are read from different
        // values.
        assertEquals("1", notes.getString("version"));
        assertEquals("android", notes.getString("os"));
        assertEquals(PACKAGE, notes.getString("storeID"));
    }

    @Test
    public void clientConfigAndSignedRequest() throws Exception {
        WritableMap config = map(comm::getClientConfig);
        assertEquals(API, config.getString("base_url"));
        assertEquals("application/json", config.getMap("headers").getString("Accept"));
        assertEquals(DeviceIdentifier.getDeviceId(app), config.getMap("headers").getString("x-device-id"));

        // A lower-case method and a leading slash check that the method is upper-cased for signing
        // and that the URL join leaves only one slash.
        WritableMap signed = map(cb -> comm.signRequest("get", "/api/users", cb));
        assertEquals(API + "/api/users", signed.getString("url"));
        WritableMap headers = signed.getMap("headers");
        // signRequest supplies these credentials in this build; the test recomputes the MAC with
        // the same secret.
        assertEquals("YOUR_CLIENT_ID", headers.getString("x-client-id"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("YOUR_CLIENT_SECRET".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // BigInteger with signum 1 reads the MAC as unsigned, and %064x pads it to 64 hex digits,
        // which matches the per-byte %02x encoding in RequestHelper.sign.
        String expected = String.format("%064x", new BigInteger(1, mac.doFinal("GET/api/users".getBytes(StandardCharsets.UTF_8))));
        assertEquals(expected, headers.getString("x-signature"));
    }

    @Test
    public void pushTokenNewUnchangedAndLegacy() {
        prefs.putString("gcm_token", "t1");
        // On the first read the token is new: it is returned alone and recorded as last_gcm_token.
        assertArrayEquals(new Object[] {"t1"}, call(comm::getPushNotificationToken));
        assertEquals("t1", prefs.getString("last_gcm_token"));
        // Reading the same token again adds false as a second callback argument.
        assertArrayEquals(new Object[] {"t1", false}, call(comm::getPushNotificationToken));

        prefs.remove("gcm_token");
        // A token stored only under the upper-case legacy key differs from last_gcm_token, so it
        // is returned alone, copied to gcm_token, and its old key removed.
        prefs.putString("GCM_TOKEN", "t2");
        assertArrayEquals(new Object[] {"t2"}, call(comm::getPushNotificationToken));
        assertEquals("t2", prefs.getString("gcm_token"));
        assertNull(prefs.getString("GCM_TOKEN"));
    }

    @Test
    public void pushDataIsParsedAndMissingDataAnswersEmpty() {
        // With no pnData stored, the callback is still invoked, with no arguments, so call returns
        // an empty array rather than null.
        assertArrayEquals(new Object[0], call(comm::getPushNotification));

        prefs.putString("pnData", "{\"title\":\"Hi\",\"data\":{\"orderId\":42}}");
        WritableMap push = map(comm::getPushNotification);
        assertEquals("Hi", push.getString("title"));
        // The nested object stays a map, while the number 42 arrives as its string form.
        assertEquals("42", push.getMap("data").getString("orderId"));
    }

    @Test
    public void fullBrightnessThenOriginalRestoresTheWindow() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // A non-default starting brightness shows that the restore returns to the earlier value
        // rather than to a default.
        params.screenBrightness = 0.3f;
        activity.getWindow().setAttributes(params);

        comm.setScreenFullBrightness();
        // A delta of zero requires exact float equality.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        comm.setScreenOriginalBrightness();
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void settingsAndStoreIntentsNameTheAppPackage() {
        comm.openSettings();
        // getNextStartedActivity returns started intents in order, so each check reads the intent
        // from the call just before it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The package URI points the settings screen at this app's own details page.
        assertEquals("package:" + PACKAGE, intent.getDataString());

        comm.openLocationSettings();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        comm.launchPlayStoreForRating();
        assertEquals("market://details?id=" + PACKAGE, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationSwitchAndWindowInputMode() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        // The shadow's switch sets what the system reports, so both false and true must pass
        // straight through to areNotificationEnabled.
        assertEquals(false, map(comm::isAppNotificationEnabled).getBoolean("areNotificationEnabled"));
        shadowOf(notifications).setNotificationsEnabled(true);
        assertEquals(true, map(comm::isAppNotificationEnabled).getBoolean("areNotificationEnabled"));

        comm.setWindowInputMode(true);
        // Masking with SOFT_INPUT_MASK_ADJUST keeps only the adjust bits of softInputMode, so the
        // state bits do not affect the check; true selects resize and false selects pan.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        comm.setWindowInputMode(false);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }
}
