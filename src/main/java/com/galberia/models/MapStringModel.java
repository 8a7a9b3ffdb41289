/*
 * Pairs a fixed URL with a header Bundle; callers add headers by writing into the Bundle that
 * getBundle returns.
 */
package com.galberia.models;

import android.os.Bundle;

/**
 * A request's URL and its string headers.
 */
public class MapStringModel {
    private final String url;
    private final Bundle headers = new Bundle();

    public MapStringModel(String url) {
        this.url = url;
    }

    public Bundle getBundle() {
        return headers;
    }

    public String getUrl() {
        return url;
    }
}
