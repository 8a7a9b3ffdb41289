// Stand-in for React Native's provider of the network modules' HTTP clients: from the
// registered factory when there is one.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public class OkHttpClientProvider {
    private static OkHttpClientFactory factory;

    public static void setOkHttpClientFactory(OkHttpClientFactory clientFactory) {
        factory = clientFactory;
    }

    public static OkHttpClient createClient() {
        // Plain client, unlike React Native's preset builder.
        return factory != null ? factory.createNewNetworkModuleClient() : new OkHttpClient();
    }
}
