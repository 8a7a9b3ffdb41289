/*
 * A React native module with no methods of its own, registered under MODULE_NAME, which getName
 * also returns.
 */
package com.galberia.rnpc.bridges;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The annotation and getName read the same constant, so the name the JavaScript side uses is
 * defined once.
 */
@ReactModule(name = GalberiaNativeEvents.MODULE_NAME)
public class GalberiaNativeEvents extends ReactContextBaseJavaModule {

    public GalberiaNativeEvents(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    public static final String MODULE_NAME = "GalberiaNativeEvents";
}
