/*
 * Forwards an event name and its parameter bundle to Firebase Analytics for the given context,
 * through one shared instance.
 */
package com.firebase.analytics.biz;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleBiz {
    private static GoogleBiz instance = new GoogleBiz();

    public static GoogleBiz getInstance() {
        return instance;
    }

    public void sendEvent(Context context, String name, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }
}
