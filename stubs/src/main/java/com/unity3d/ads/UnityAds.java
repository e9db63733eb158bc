// Stand-in for the Unity Ads SDK (not the real one): always-filling service driven by placements.properties.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;

/** Static entry point: initialize, check readiness, show. */
public final class UnityAds {
    /** How a shown ad ended. */
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    /** Error kinds reported to the listener. */
    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> READY = new HashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    /** Keeps the listener and readies the placements configured for the game id. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        String value = gameId == null || gameId.isEmpty() ? null : placements().getProperty(gameId);
        if (value == null) {
            post(l -> l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, gameId));
            return;
        }
        for (String raw : value.split(",")) {
            String p = raw.trim();
            if (p.isEmpty()) {
                continue;
            }
            READY.add(p);
            post(l -> l.onUnityAdsReady(p));
        }
    }

    /** True when the placement can be shown. */
    public static boolean isReady(String placementId) {
        return READY.contains(placementId);
    }

    /** Shows a ready placement to completion; the placement stays ready. */
    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            post(l -> l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId));
            return;
        }
        post(l -> l.onUnityAdsStart(placementId));
        post(l -> l.onUnityAdsFinish(placementId, FinishState.COMPLETED));
    }

    private static Properties placements() {
        Properties props = new Properties();
        try (InputStream in = UnityAds.class.getResourceAsStream("placements.properties")) {
            if (in != null) {
                props.load(in);
            }
        } catch (IOException ignored) {
            // no data: every game id is unknown
        }
        return props;
    }

    /** Posts a callback to the main looper; skipped if no listener is set by then. */
    private static void post(Consumer<IUnityAdsListener> call) {
        HANDLER.post(() -> {
            IUnityAdsListener l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
