// Stand-in for React Native's instance manager (the listener's obfuscated name kept): it builds
// the React application context with every package's native modules and tells the listeners.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    public interface b_2 {
        void a(ReactContext reactContext);
    }

    private final Application application;
    private final List<n> packages;
    private final List<b_2> listeners = new ArrayList<>();
    private ReactApplicationContext currentContext;
    private Activity currentActivity;

    ReactInstanceManager(Application application, List<n> packages) {
        this.application = application;
        this.packages = packages;
    }

    public void addReactInstanceEventListener(b_2 listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(b_2 listener) {
        listeners.remove(listener);
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        if (currentContext != null) {
            currentContext.setCurrentActivity(activity);
        }
    }

    /**
     * Unlike React Native's real manager, which also loads and runs the JavaScript bundle, this
     * stub only builds the context and its native modules, synchronously on the calling thread.
     */
    void createReactContext() {
        if (currentContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (n reactPackage : packages) {
            modules.addAll(reactPackage.a(context));
        }
        context.setNativeModules(modules);
        context.setCurrentActivity(currentActivity);
        currentContext = context;
        for (b_2 listener : new ArrayList<>(listeners)) {
            listener.a(context);
        }
    }
}
