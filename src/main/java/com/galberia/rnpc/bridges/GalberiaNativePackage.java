/*
 * Supplies the bridge module list: a() builds a new GalberiaNativeEvents and a new
 * GalberiaNativeComm on the given ReactApplicationContext on each call, and b() returns an empty
 * list, so no view managers are registered.
 */
package com.galberia.rnpc.bridges;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.n;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalberiaNativePackage implements n {

    @Override
    public List<NativeModule> a(ReactApplicationContext reactContext) {
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new GalberiaNativeEvents(reactContext));
        nativeModules.add(new GalberiaNativeComm(reactContext));
        return nativeModules;
    }

    @Override
    public List<ViewManager> b(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
