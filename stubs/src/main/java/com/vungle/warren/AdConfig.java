// Stand-in for the Vungle SDK (not the real one): playback options (only the muted flag).
package com.vungle.warren;

/** Options for {@link Vungle#playAd}. */
public class AdConfig {
    private boolean muted;

    /** Sets whether the ad plays without sound. */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
