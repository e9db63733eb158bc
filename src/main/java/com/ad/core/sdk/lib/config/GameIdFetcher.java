package com.ad.core.sdk.lib.config;

import android.os.Handler;
import android.os.Looper;

import com.ad.core.AdManager;
import com.ad.core.sdk.lib.util.HttpUtil;
import com.ad.core.sdk.lib.util.RequestParams;
import com.bradaNo.IdCallback;
import com.urlabsorb.ConfigAbsorb;

/**
 * Fetches this app's Unity game id from the game host.
 */
public class GameIdFetcher {
    private static GameIdFetcher instance = new GameIdFetcher();

    public static GameIdFetcher getInstance() {
        return instance;
    }

    /**
     * Asks in the background and hands the id to the callback on the main thread; "" when the
     * host has none or can't be reached.
     */
    public void fetch(final IdCallback callback) {
        new Thread() {
            @Override
            public void run() {
                String answer = HttpUtil.request(ConfigAbsorb.getInstance().getURL_REQ_GAME_ID(),
                        RequestParams.build(AdManager.getActivity(), false, ""));
                final String gameId = answer == null ? "" : answer.trim();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(gameId);
                    }
                });
            }
        }.start();
    }
}
