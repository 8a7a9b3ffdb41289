package com.galberia.rnpc.network;

import com.facebook.react.modules.network.OkHttpClientFactory;

import okhttp3.OkHttpClient;

/**
 * Makes the HTTP clients of React's network modules.
 */
public class HttpClientFactory implements OkHttpClientFactory {
    @Override
    public OkHttpClient createNewNetworkModuleClient() {
        // A plain client with OkHttp defaults: no interceptors and no custom timeouts.
        return new OkHttpClient();
    }
}
