package com.ad.sdk.core.module.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ad.core.AdManager;
import com.bradaNo.UnityApiAbuse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareAbuseChecker {
    private static ShareAbuseChecker instance = new ShareAbuseChecker();

    /**
     * When this process last shared; 0 until it has.
     */
    public static long lastShareTime = 0;

    public static ShareAbuseChecker getInstance() {
        return instance;
    }

    /**
     * Allows at most UnityApiAbuse.shareCount shares a calendar day, UnityApiAbuse.shareDelays
     * seconds apart. An allowed share is recorded and opens Android's share sheet; a refused one
     * returns false.
     */
    public boolean tryShare() {
        Activity activity = AdManager.getActivity();
        SharedPreferences sp = activity.getSharedPreferences("share_limit_file", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int count = today.equals(sp.getString("share_day", "")) ? sp.getInt("share_count", 0) : 0;
        long now = System.currentTimeMillis();
        if (count >= UnityApiAbuse.shareCount
                || (lastShareTime != 0 && now - lastShareTime < UnityApiAbuse.shareDelays * 1000)) {
            return false;
        }
        lastShareTime = now;
        sp.edit().putString("share_day", today).putInt("share_count", count + 1).commit();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share"));
        return true;
    }
}
