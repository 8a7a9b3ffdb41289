package com.galberia.rnpc.config;

import android.content.Context;

import com.galberia.rnpc.R;

/**
 * This build's environment: the API base URL from the BASE_URL string.
 */
public class EnvConfig {
    private static String baseUrl;

    public static void init(Context context) {
        // baseUrl stays null until init runs; loadClientConfig then uses the production URL.
        baseUrl = context.getString(R.string.BASE_URL);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
