/*
 * React Native module, registered under MODULE_NAME. It exposes app and device info, key-value
 * storage in SharedPrefs, client config and request signing through RequestHelper, push token and
 * push data, window brightness and soft-input mode, and intents for settings and the store. Most
 * methods answer through a Callback, and several catch exceptions and then invoke the callback
 * with no arguments. Window changes run on the current activity's UI thread. Shared state lives in
 * preference keys such as "userData", "current_user", "gcm_token", "last_gcm_token" and
 * "screenBrightness", plus the store id held by GalberiaApplication.
 */
package com.galberia.rnpc.bridges;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.galberia.core.SharedPrefs;
import com.galberia.device.DeviceIdentifier;
import com.galberia.models.MapStringModel;
import com.galberia.models.User;
import com.galberia.rnpc.R;
import com.galberia.rnpc.application.GalberiaApplication;
import com.galberia.rnpc.config.EnvConfig;
import com.galberia.rnpc.utils.RequestHelper;
import com.galberia.rnpc.utils.UserParser;

import org.json.JSONObject;

@ReactModule(name = GalberiaNativeComm.MODULE_NAME)
public class GalberiaNativeComm extends ReactContextBaseJavaModule {

    private Context getContext() {
        return getReactApplicationContext().getApplicationContext();
    }

    public GalberiaNativeComm(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void saveString(String key, String val) {
        SharedPrefs.from(getReactApplicationContext().getApplicationContext()).putString(key, val);
    }

    /**
     * For "userData" with a non-empty "current_user" entry, updateUserData converts that entry and
     * the callback receives the JSON it produced. If parsing yields no user, the callback gets
     * null and "current_user" stays. Every other case returns the stored value for the key, which
     * may be null.
     */
    @ReactMethod
    public void getString(String key, Callback cb) {
        String data = null;
        String userData = SharedPrefs.from(getReactApplicationContext().getApplicationContext()).getString("current_user");
        if (key.equals("userData") && !TextUtils.isEmpty(userData))
            data = updateUserData();
        else
            data = SharedPrefs.from(getReactApplicationContext().getApplicationContext()).getString(key);
        cb.invoke(data);
    }

    @ReactMethod
    public void deleteString(String key) {
        SharedPrefs.from(getReactApplicationContext().getApplicationContext()).remove(key);
    }

    @ReactMethod
    public void getAppInfo(Callback cb) {
        Context context = getReactApplicationContext();
        // Production when the configured base URL equals the production string exactly, or is
        // empty, as apiURL below then falls back to production.
        boolean isProd = context != null && (TextUtils.isEmpty(EnvConfig.getBaseUrl()) || EnvConfig.getBaseUrl().equals(context.getString(R.string.BASE_PRODUCTION_API)));
        WritableMap map = Arguments.createMap();
        // With a null context the callback still fires, with an empty map.
        if (context != null) {
            map.putString("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL);
            map.putString("systemName", "Android");
            map.putString("systemVersion", Build.VERSION.RELEASE);
            map.putString("appName", context.getString(R.string.app_name));
            map.putString("appVersion", getAppVersionName(context));
            map.putString("appBuildNo", getAppVersionCode(context));
            // Null when setStoreId has not been called.
            map.putString("storeID", GalberiaApplication.getInstance().getStoreId());
            map.putString("isProduction", String.valueOf(isProd));
            map.putString("apiURL", TextUtils.isEmpty(EnvConfig.getBaseUrl()) ? context.getString(R.string.BASE_PRODUCTION_API) : EnvConfig.getBaseUrl());
            // The first call may create and persist the device id.
            map.putString("galberiaAppDeviceID", DeviceIdentifier.getDeviceIdentifier(context));
        }
        cb.invoke(map);
    }

    /**
     * Returns null when the package lookup fails.
     */
    private String getAppVersionName(Context context) {
        String version = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the version code as a decimal string, or null when the lookup fails.
     */
    private String getAppVersionCode(Context context) {
        String version = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Moves the raw "current_user" entry to Gson JSON under "userData". "current_user" is removed
     * only after the write, so a later getString("userData") reads the stored copy directly.
     */
    private String updateUserData() {
        User user = UserParser.parseUser(SharedPrefs.from(getReactApplicationContext().getApplicationContext()).getString("current_user"));
        String serializedUser = null;
        if (user != null) {
            Gson gson = new Gson();
            serializedUser = gson.toJson(user);
            SharedPrefs.from(getReactApplicationContext().getApplicationContext()).putString("userData", serializedUser);
            SharedPrefs.from(getReactApplicationContext().getApplicationContext()).remove("current_user");
        }
        return serializedUser;
    }

    @ReactMethod
    public void clearAllStoredData() {
        // DeviceIdentifier can rebuild its "DEVICE_ID" preference from its file after this.
        SharedPrefs.from(getContext()).clear();
    }

    @ReactMethod
    public void getVersionNotesData(Callback cb) {
        ReactApplicationContext context = getReactApplicationContext();
        WritableMap map = Arguments.createMap();
        // Here "version" carries the version code, not the version name, and the model is joined
        // with a space rather than the hyphen used in getAppInfo.
        map.putString("version", getAppVersionCode(context));
        map.putString("os", "android");
        map.putString("model", Build.MANUFACTURER + " " + Build.MODEL);
        map.putString("storeID", GalberiaApplication.getInstance().getStoreId());
        cb.invoke(map);
    }

    @ReactMethod
    public void getClientConfig(Callback cb) {
        try {
            MapStringModel map = RequestHelper.loadClientConfig(getReactApplicationContext().getApplicationContext());
            // On success the callback gets {headers, base_url}; on any failure it gets no
            // arguments.
            WritableMap headers = Arguments.fromBundle(map.getBundle());
            WritableMap result = Arguments.createMap();
            result.putMap("headers", headers);
            result.putString("base_url", map.getUrl());
            cb.invoke(result);
        } catch (Exception e) {
            e.printStackTrace();
            cb.invoke();
        }
    }

    @ReactMethod
    public void signRequest(String method, String path, Callback cb) {
        try {
            // On success the callback gets {headers, url} from the signed request for this method
            // and path.
            MapStringModel map = RequestHelper.sign(method, path, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
            WritableMap headers = Arguments.fromBundle(map.getBundle());
            WritableMap result = Arguments.createMap();
            result.putMap("headers", headers);
            result.putString("url", map.getUrl());
            cb.invoke(result);
        } catch (Exception e) {
            e.printStackTrace();
            cb.invoke();
        }
    }

    /**
     * Reads "gcm_token", and when it is empty moves any "GCM_TOKEN" entry into it. If the token
     * equals "last_gcm_token", the callback gets (token, false). A different non-empty token is
     * saved as the last token and passed alone. Otherwise the last token is written back and
     * returned. For example, with gcm_token "abd" and last "abc", "abd" is stored as last and the
     * callback gets ("abd"). If an exception is thrown, the callback is not invoked.
     */
    @ReactMethod
    public void getPushNotificationToken(Callback cb) {
        try {
            String token = SharedPrefs.from(getReactApplicationContext()).getString("gcm_token");
            String lastFCMToken = SharedPrefs.from(getReactApplicationContext()).getString("last_gcm_token");
            if (TextUtils.isEmpty(token)) {
                token = SharedPrefs.from(getReactApplicationContext()).getString("GCM_TOKEN");
                SharedPrefs.from(getReactApplicationContext()).putString("gcm_token", token);
                SharedPrefs.from(getReactApplicationContext()).remove("GCM_TOKEN");
            }
            if (token != null && token.equals(lastFCMToken))
                cb.invoke(token, false);
            else if (!TextUtils.isEmpty(token)) {
                SharedPrefs.from(getReactApplicationContext()).putString("last_gcm_token", token);
                cb.invoke(token);
            } else {
                SharedPrefs.from(getReactApplicationContext()).putString("last_gcm_token", lastFCMToken);
                cb.invoke(lastFCMToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getPushNotification(Callback cb) {
        try {
            String pnData = SharedPrefs.from(getReactApplicationContext()).getString("pnData");
            // A missing or invalid "pnData" makes JSONObject throw, and the callback gets no data.
            JSONObject root = new JSONObject(pnData);
            // The result of parsePushData is passed to the callback as is.
            cb.invoke(RequestHelper.parsePushData(root));
        } catch (Exception e) {
            e.printStackTrace();
            cb.invoke();
        }
    }

    @ReactMethod
    public void setScreenFullBrightness() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WindowManager.LayoutParams layoutParams = getCurrentActivity().getWindow().getAttributes();
                        // Saves the earlier brightness before overriding it, so
                        // setScreenOriginalBrightness can restore it; a window already at full
                        // keeps the brightness saved before.
                        float screenBrightness = layoutParams.screenBrightness;
                        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                        getCurrentActivity().getWindow().setAttributes(layoutParams);
                        if (screenBrightness != WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL)
                            SharedPrefs.from(getReactApplicationContext()).putString("screenBrightness", String.valueOf(screenBrightness));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void setScreenOriginalBrightness() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A saved value that does not parse as a float throws here, is caught, and
                        // leaves the window brightness unchanged.
                        float value = Float.parseFloat(GalberiaApplication.getInstance().getPreferenceStore().getString("screenBrightness"));
                        WindowManager.LayoutParams layoutParams = getCurrentActivity().getWindow().getAttributes();
                        layoutParams.screenBrightness = value;
                        getCurrentActivity().getWindow().setAttributes(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void openSettings() {
        try {
            // The store id is used as the package name, so this opens the details screen of the
            // app whose package equals it.
            getReactApplicationContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GalberiaApplication.getInstance().getStoreId())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void openLocationSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void isAppNotificationEnabled(Callback cb) {
        WritableMap responseDict = Arguments.createMap();
        // Reports whether notifications are enabled for this app, wrapped in a map under
        // "areNotificationEnabled".
        NotificationManagerCompat manager = NotificationManagerCompat.from(getReactApplicationContext());
        responseDict.putBoolean("areNotificationEnabled", manager.areNotificationsEnabled());
        cb.invoke(responseDict);
    }

    @ReactMethod
    public void setWindowInputMode(boolean isRequired) {
        try {
            if (getCurrentActivity() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // true selects adjust-resize and false selects adjust-pan for the soft
                        // keyboard.
                        getCurrentActivity().getWindow().setSoftInputMode(isRequired ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @ReactMethod
    public void launchPlayStoreForRating() {
        if (getReactApplicationContext() != null) {
            try {
                // Tries the market: URI first. If startActivity throws, for example because no
                // activity handles it, the catch opens the same listing through the web URL.
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GalberiaApplication.getInstance().getStoreId())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(appStoreIntent);
            } catch (Exception e) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + GalberiaApplication.getInstance().getStoreId())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(webIntent);
            }
        }
    }

    public static final String MODULE_NAME = "GalberiaNativeComm";
}
