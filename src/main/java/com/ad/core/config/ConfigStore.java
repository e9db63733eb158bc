package com.ad.core.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ad.core.AdManager;
import com.ad.core.AssetNames;

/**
 * Local store of the values that the remote ad config delivers (unityId, vungleId, bannerPos,
 * icon_click, analytics_firebase...), kept in SharedPreferences so they survive a restart.
 */
public class ConfigStore {
    /**
     * True while AdManager shows its loading dialog.
     */
    public static boolean loading = false;

    private static SharedPreferences prefs() {
        Activity activity = AdManager.getActivity();
        return activity == null ? null
                : activity.getSharedPreferences(AssetNames.ImageAssets.adConfigPath, Context.MODE_PRIVATE);
    }

    /**
     * Gives the stored value, or defaultValue when it is missing or AdManager has no Activity yet.
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).commit();
        }
    }
}
