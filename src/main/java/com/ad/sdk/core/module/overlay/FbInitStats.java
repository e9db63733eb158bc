/*
 * Gives the display's pixel size and logs one ad_init_info event. That event gathers each
 * provider's load result, load seconds and error, plus how long after the game start each
 * network's init began. It is sent through FacebookAbsorb.sendCommomLog.
 */
package com.ad.sdk.core.module.overlay;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.absorb.fbabsorb.FacebookAbsorb;
import com.ad.core.AdManager;
import com.ad.core.sdk.lib.ads.unity.UnityAdsProvider;
import com.ad.core.stats.AdTimestamps;
import com.ad.sdk.base.core.provider.vungle.VungleAd;
import com.ad.sdk.core.ads.network.facebook.FacebookAdManager;
import com.bradaNo.UnityApiAbuse;

import java.util.HashMap;
import java.util.Map;

public class FbInitStats {
    private static FbInitStats instance = new FbInitStats();

    public static FbInitStats getInstance() {
        return instance;
    }

    /**
     * The display's size in pixels, as the Activity's current orientation has it.
     */
    public Point getDisplaySize() {
        // AdManager must already hold an Activity, or this throws.
        DisplayMetrics metrics = AdManager.getActivity().getResources().getDisplayMetrics();
        // Width and height follow the current orientation, so they swap when the screen rotates.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Reports the load results that the providers keep, and each init's start in seconds after
     * the game started, as one ad_init_info event.
     */
    public void sendInitInfo() {
        // A HashMap, so the order of parameters in the logged line is not fixed. Null values are
        // allowed and print as "null".
        HashMap<String, String> params = new HashMap<String, String>();
        FacebookAdManager facebook = FacebookAdManager.getHandler();
        params.put("facebook_result", facebook.loadResult);
        params.put("facebook_seconds", String.valueOf(facebook.loadSeconds));
        params.put("facebook_error", facebook.loadErrorCode);
        UnityAdsProvider unity = UnityAdsProvider.getHandler();
        params.put("unity_result", unity.loadResult);
        params.put("unity_seconds", String.valueOf(unity.adLoadSeconds));
        params.put("unity_error", unity.errorMessage);
        VungleAd vungle = VungleAd.getInstance();
        params.put("vungle_results", String.valueOf(vungle.loadResults));
        params.put("vungle_seconds", String.valueOf(vungle.loadSeconds));
        params.put("vungle_errors", vungle.errorCodes);
        // Iterates over a copy, so the loop itself does not walk the shared map. Each key becomes,
        // for example, "video_unity_start".
        for (Map.Entry<String, Long> start : new HashMap<String, Long>(AdTimestamps.times).entrySet()) {
            // Integer division truncates. A start 4500 ms after game_startTimeStamp logs "4", and
            // a start before it gives a negative number.
            params.put(start.getKey() + "_start", String.valueOf((start.getValue() - UnityApiAbuse.game_startTimeStamp) / 1000));
        }
        FacebookAbsorb.sendCommomLog("ad_init_info", params);
    }
}
