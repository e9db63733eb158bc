package com.ad.core.sdk.lib.util;

import android.content.Context;

import com.ad.core.AdManager;

import java.net.URLEncoder;
import java.util.Locale;

public class RequestParams {

    /**
     * The app's identity as form-encoded request parameters: package, appCode and hostCode, the
     * device's country when isSendLocation is set, and the token when there is one.
     */
    public static String build(Context context, boolean isSendLocation, String token) {
        StringBuilder params = new StringBuilder();
        add(params, "package", context.getPackageName());
        add(params, "appCode", AdManager.appCode);
        add(params, "hostCode", AdManager.hostCode);
        if (isSendLocation) {
            add(params, "country", Locale.getDefault().getCountry());
        }
        if (token != null && !"".equals(token)) {
            add(params, "token", token);
        }
        return params.toString();
    }

    private static void add(StringBuilder params, String key, String value) {
        try {
            params.append(params.length() == 0 ? "" : "&").append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
