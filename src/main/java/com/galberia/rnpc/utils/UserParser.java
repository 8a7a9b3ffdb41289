/*
 * Converts the older snake_case user JSON into a User with camelCase fields, returning null
 * instead of throwing on input it cannot use.
 */
package com.galberia.rnpc.utils;

import android.text.TextUtils;

import com.galberia.models.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser {

    /**
     * Reads the legacy "current_user" JSON; null when it is empty, not a JSON object, or has no id.
     */
    public static User parseUser(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (!root.has("id")) {
                return null;
            }
            User user = new User();
            // getString also accepts a numeric id and converts it to text; only the id's presence
            // is required.
            user.id = root.getString("id");
            // A null fallback leaves each absent field null rather than an empty string.
            user.firstName = root.optString("first_name", null);
            user.lastName = root.optString("last_name", null);
            user.email = root.optString("email", null);
            user.phone = root.optString("phone", null);
            user.authenticationToken = root.optString("authentication_token", null);
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
