// Stand-in for React Native's native library loader: the served one throws under Robolectric,
// and there is no native library to load on the JVM.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
