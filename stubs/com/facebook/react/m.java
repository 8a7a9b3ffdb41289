// Stand-in for React Native's host (obfuscated name kept): it makes the instance manager once,
// from the application's packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class m {
    private final Application application;
    private ReactInstanceManager manager;

    protected m(Application application) {
        this.application = application;
    }

    protected abstract List<n> l();

    /** The JavaScript entry module's name. */
    protected String h() {
        return "index";
    }

    /** Whether developer support is on. */
    public boolean k() {
        return false;
    }

    public ReactInstanceManager a() {
        if (manager == null) {
            manager = new ReactInstanceManager(application, l());
        }
        return manager;
    }
}
