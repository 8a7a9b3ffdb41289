/*
 * Application class that holds process-wide state: a static instance set in onCreate, a lazily
 * created SharedPrefs, a store id, a sandbox flag, and the anonymous m object returned by a().
 * onCreate sets the instance first, then initializes EnvConfig, installs the OkHttp client factory
 * and initializes SoLoader. getInstance returns null until onCreate has run.
 */
package com.galberia.rnpc.application;

import android.content.Context;

import androidx.i.b_2;

import com.facebook.react.j;
import com.facebook.react.m;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.n;
import com.facebook.soloader.SoLoader;
import com.galberia.core.SharedPrefs;
import com.galberia.rnpc.config.EnvConfig;
import com.galberia.rnpc.network.HttpClientFactory;

import java.util.List;

public class GalberiaApplication extends b_2 implements j {
    /**
     * Static accessors such as GalberiaNativeComm read the store id and preferences through this
     * field.
     */
    private static GalberiaApplication instance;
    private SharedPrefs preferenceStore;
    /**
     * Stays null until setStoreId is called; the bridge module puts it in app info and uses it in
     * settings and store URIs.
     */
    private String storeId = null;
    private boolean sandboxMode = true;

    private final m mReactNativeHost =
            new m(this) {
                @Override
                protected List<n> l() {
                    // Hands on whatever getPackages returns, which is null in this class unless a
                    // subclass overrides it.
                    return getPackages();
                }

                @Override
                protected String h() {
                    return "index";
                }

                @Override
                public boolean k() {
                    return false;
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialize EnvConfig with Android context
        EnvConfig.init(this);
        // Installed in onCreate, so OkHttp clients obtained through OkHttpClientProvider come from
        // HttpClientFactory.
        OkHttpClientProvider.setOkHttpClientFactory(new HttpClientFactory());

        SoLoader.init(this, false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static GalberiaApplication getInstance() {
        return instance;
    }

    public SharedPrefs getPreferenceStore() {
        // Created on the first call and reused after that.
        if (null == preferenceStore)
            preferenceStore = SharedPrefs.from(this);

        return preferenceStore;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setSandboxMode(boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }

    @Override
    public m a() {
        return mReactNativeHost;
    }

    protected List<n> getPackages() {
        return null;
    }

}
