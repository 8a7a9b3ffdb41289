// Stand-in for React Native's map (native in React Native): entries handed to the JavaScript
// side, readable back by key as that side reads them.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class WritableMap {
    private final Map<String, Object> entries = new HashMap<>();

    public void putString(String key, String value) {
        entries.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        entries.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        entries.put(key, value);
    }

    public String getString(String key) {
        return (String) entries.get(key);
    }

    public boolean getBoolean(String key) {
        return (Boolean) entries.get(key);
    }

    public WritableMap getMap(String key) {
        return (WritableMap) entries.get(key);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
