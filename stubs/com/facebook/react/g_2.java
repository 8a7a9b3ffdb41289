// Stand-in for React Native's activity base (its obfuscated name kept): React's runtime is
// native code that cannot load on the JVM. It has the application's React host create the
// context once the subclass's onCreate has returned, and makes this activity the context's
// current activity while resumed.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class g_2 extends Activity {

    private ReactInstanceManager manager() {
        return ((j) getApplication()).a().a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(() -> manager().createReactContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        manager().setCurrentActivity(null);
        super.onPause();
    }
}
