// Stand-in for the Vungle SDK (not the real one): always-filling service; each loaded ad plays once.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/** Static entry point: init, load, play. */
public class Vungle {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> CACHED = new HashSet<>();
    private static boolean initialized;

    /** Initializes with an app id; an empty one fails. */
    public static void init(String appId, Context context, InitCallback callback) {
        if (appId == null || appId.isEmpty()) {
            post(callback, c -> c.onError(new VungleException(VungleException.INVALID_APP_ID)));
            return;
        }
        initialized = true;
        post(callback, InitCallback::onSuccess);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Caches an ad for the placement. */
    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (!initialized) {
            post(callback, c -> c.onError(placementId,
                    new VungleException(VungleException.VUNGLE_NOT_INTIALIZED)));
            return;
        }
        CACHED.add(placementId);
        post(callback, c -> c.onAdLoad(placementId));
    }

    /** True when an ad is cached for the placement. */
    public static boolean canPlayAd(String placementId) {
        return CACHED.contains(placementId);
    }

    /** Plays the cached ad to completion, using it up. */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!CACHED.remove(placementId)) {
            post(callback, c -> c.onError(placementId,
                    new VungleException(VungleException.AD_UNABLE_TO_PLAY)));
            return;
        }
        post(callback, c -> c.onAdStart(placementId));
        post(callback, c -> c.onAdEnd(placementId, true, false));
    }

    /** Posts a callback to the main looper; skipped when there is no target. */
    private static <T> void post(T target, Consumer<T> call) {
        if (target != null) {
            HANDLER.post(() -> call.accept(target));
        }
    }
}
