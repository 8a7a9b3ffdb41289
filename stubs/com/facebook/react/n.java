// Stand-in for React Native's package interface (obfuscated name kept): a package makes the
// native modules and view managers for a React application context.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface n {
    List<NativeModule> a(ReactApplicationContext reactContext);

    List<ViewManager> b(ReactApplicationContext reactContext);
}
