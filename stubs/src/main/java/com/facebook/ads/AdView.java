// Stand-in for the Facebook Audience Network SDK (not the real one): placeholder banner, a solid coloured strip.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.Consumer;

/** A banner view that always fills. */
public class AdView extends View implements Ad {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String placementId;
    private final int heightPx;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.heightPx = Math.round(adSize.getHeight() * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(0xFF3B5998);
    }

    /** Full available width, banner height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(heightPx, heightMeasureSpec));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(l -> l.onAdLoaded(this));
        post(l -> l.onLoggingImpression(this));
    }

    /** Drops the listener. */
    public void destroy() {
        listener = null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /** Posts a callback to the main looper; skipped if no listener is set by then. */
    private void post(Consumer<AdListener> call) {
        HANDLER.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
