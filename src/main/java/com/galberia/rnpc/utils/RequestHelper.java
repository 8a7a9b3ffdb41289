/*
 * Builds request descriptions for the JavaScript side: a client config with default headers, an
 * HMAC-signed request for one path, and push payloads turned into React maps. Each call makes a
 * fresh MapStringModel. loadClientConfig falls back to a resource when EnvConfig has no base URL,
 * but sign reads EnvConfig's value directly, so EnvConfig.init must have run before sign is
 * called.
 */
package com.galberia.rnpc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.galberia.device.DeviceIdentifier;
import com.galberia.models.MapStringModel;
import com.galberia.rnpc.R;
import com.galberia.rnpc.config.EnvConfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestHelper {
    private static final String JSON = "application/json";
    private static final String HMAC = "HmacSHA256";

    /** The API's base URL, production when none is configured, and the app's headers. */
    public static MapStringModel loadClientConfig(Context context) {
        String url = TextUtils.isEmpty(EnvConfig.getBaseUrl()) ? context.getString(R.string.BASE_PRODUCTION_API) : EnvConfig.getBaseUrl();
        MapStringModel model = new MapStringModel(url);
        model.getBundle().putString("Content-Type", JSON);
        model.getBundle().putString("Accept", JSON);
        model.getBundle().putString("x-device-id", DeviceIdentifier.getDeviceIdentifier(context));
        return model;
    }

    /** Signs the upper-case method followed by the path with HMAC-SHA256, keyed with the secret. */
    public static MapStringModel sign(String method, String path, String clientId, String secret) throws GeneralSecurityException {
        MapStringModel model = new MapStringModel(EnvConfig.getBaseUrl().replaceAll("/+$", "") + "/" + path.replaceAll("^/+", ""));
        Mac mac = Mac.getInstance(HMAC);
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC));
        StringBuilder signature = new StringBuilder();
        // The signed message is the upper-cased method joined to the path with no separator: "get"
        // and "/api/users" sign "GET/api/users".
        for (byte b : mac.doFinal((method.toUpperCase(Locale.ROOT) + path).getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two lower-case hex digits, keeping leading zeros, so the 32-byte
            // HMAC-SHA256 result gives a 64-character signature.
            signature.append(String.format("%02x", b));
        }
        model.getBundle().putString("Content-Type", JSON);
        model.getBundle().putString("x-client-id", clientId);
        model.getBundle().putString("x-signature", signature.toString());
        return model;
    }

    /** Push data as a map: nested objects as nested maps, any other value its string form. */
    public static WritableMap parsePushData(JSONObject data) {
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // An explicit JSON null comes back as JSONObject.NULL, which String.valueOf turns into
            // "null"; numbers such as 42 become "42".
            Object value = data.opt(key);
            if (value instanceof JSONObject) {
                // Only objects recurse; a JSON array is stored as its JSON text.
                map.putMap(key, parsePushData((JSONObject) value));
            } else {
                map.putString(key, String.valueOf(value));
            }
        }
        return map;
    }
}
