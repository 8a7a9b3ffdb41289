package com.galberia.rnpc;

import com.facebook.react.n;
import com.galberia.rnpc.application.GalberiaApplication;
import com.galberia.rnpc.bridges.GalberiaNativePackage;

import java.util.Collections;
import java.util.List;

/**
 * The app's Application, named in the manifest: it hands the native package to the React host.
 */
public class MainApplication extends GalberiaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The package name is the store id, which getAppInfo reports as storeID.
        setStoreId(getPackageName());
    }

    @Override
    protected List<n> getPackages() {
        // The one package that supplies native modules.
        return Collections.singletonList(new GalberiaNativePackage());
    }
}
