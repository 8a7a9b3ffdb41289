// Stand-in for React Native's factory of the maps handed to the JavaScript side.
package com.facebook.react.bridge;

import android.os.Bundle;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap();
    }

    /** Nested bundles become nested maps; any other value its string form. */
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else {
                // React Native keeps numbers and booleans typed.
                map.putString(key, value == null ? null : String.valueOf(value));
            }
        }
        return map;
    }
}
