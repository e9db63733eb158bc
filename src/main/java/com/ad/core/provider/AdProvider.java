/*
 * Base class for one ad network's adapter, tracking per instance an AdState for each ad type and
 * the show position last requested for it. Init, load, show, click and close callbacks from
 * subclasses pass through here: they update the state, report to analytics and the listener, and
 * advance AdInitializer's per-type chain through finishInit. A lazily created Handler on the main
 * looper posts the 30-second init timeouts and the banner container changes, so those always run
 * on the main thread. Banners of all providers share one static overlay container, and
 * currentBanner records which provider owns it. The start times written in onShown and onLoaded
 * feed the delay arithmetic in AdInitializer.startNextNetwork.
 */
package com.ad.core.provider;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.absorb.fbabsorb.FacebookAbsorb;
import com.ad.AdHost;
import com.ad.core.AdManager;
import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.data.AdConfigParams;
import com.ad.core.listener.AdEventListener;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.ad.core.manager.ShowCounter;
import com.ad.core.stats.AdTimestamps;
import com.firebase.analytics.AnalyticsSdk;
import com.bradaNo.UnityApiAbuse;

import java.util.HashMap;

public abstract class AdProvider {
    /**
     * One AdState per ad type, created on first use by getState.
     */
    private HashMap<AdType, AdState> states = new HashMap<AdType, AdState>();
    public static boolean isClosed = false;
    /**
     * A single full-screen overlay shared by every provider; it is created by getContainer and
     * hidden or cleared only through handler messages 2 to 4.
     */
    private static FrameLayout adContainer = null;
    private AdEventListener listener;
    /**
     * The provider whose banner is showing; showBanner keeps this to one provider at a time.
     */
    public static AdProvider currentBanner = null;
    private Handler handler = null;
    private static AdNetwork lastNetwork = AdNetwork.Null;
    private boolean bannerReady = false;
    public static long lastVideoTime = 0;

    public abstract boolean isSupported(AdType type);

    protected int bannerPosition;
    protected int videoPosition;
    protected int adPosition;

    /**
     * Must be called on the UI thread, since it can add a view to the activity. The LayoutParams
     * -1 values are MATCH_PARENT, so the container covers the whole content area. Every call makes
     * it visible again, even after a pause.
     */
    protected static FrameLayout getContainer() {
        if (adContainer == null) {
            Activity mainAct = AdManager.getActivity();
            adContainer = new FrameLayout(mainAct.getApplicationContext());
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            mainAct.addContentView(adContainer, new LayoutParams(-1, -1));
        }

        adContainer.setVisibility(View.VISIBLE);
        return adContainer;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Once finishInit has run, initialized stays true, since nothing here clears it, so the show
     * methods never start a second init for that type.
     */
    public boolean isLoadable(AdType type) {
        AdState state = getState(type);
        return !state.loading && !state.initialized;
    }

    /**
     * Marks video as loading and arms a 30-second init timeout (message 1). finishInit cancels the
     * timeout; if it fires first, the handler ends the init as failed.
     */
    public void initVideo() {
        AdTimestamps.times.put("video_" + this.getNetwork().GetName(), System.currentTimeMillis());
        AdProvider.AdState state = this.getState(AdType.Video);
        state.loading = true;
        AnalyticsSdk.setInitTime(getNetwork().GetName(), "video");
        Message msg = new Message();
        msg.what = 1;
        // arg1 carries the type so that the handler can recover it with AdType.Parse.
        msg.arg1 = AdType.Video.value + 1;
        getHandler().sendMessageDelayed(msg, 30 * 1000);
        AdHost.info(getNetwork().GetName() + " InitVideo");
    }


    /**
     * Unlike video and banner, no init timeout is armed here, and the next interstitial network
     * starts at once instead of after this one finishes.
     */
    public void initAd() {
        AdHost.info(getNetwork().GetName() + " InitAd");
        AdTimestamps.times.put("full_" + getNetwork().GetName(), System.currentTimeMillis());
        AdProvider.AdState state = this.getState(AdType.AD);
        state.loading = true;
        AnalyticsSdk.setInitTime(getNetwork().GetName(), "full");
        AdInitializer.startNextNetwork(AdType.AD);
    }


    /**
     * Banner init gets its own 30-second timeout (message 9); finishInit removes it.
     */
    public void initBanner() {
        AdHost.info(getNetwork().GetName() + " InitBanner");
        AdTimestamps.times.put("banner_" + getNetwork().GetName(), System.currentTimeMillis());
        AdProvider.AdState state = this.getState(AdType.Banner);
        state.loading = true;
        Message msg = new Message();
        msg.what = 9;
        msg.arg1 = AdType.Banner.value + 1;
        getHandler().sendMessageDelayed(msg, 30 * 1000);
    }

    public void showAd(int position) {
        this.adPosition = position;
        AdHost.info(getNetwork().GetName() + " ShowAd-" + position);
        // On-demand init is skipped for the "sprinkle" network and for any network that is already
        // loading or initialized.
        if (!"sprinkle".equals(getNetwork().GetName())
                && this.isLoadable(AdType.AD))
            initAd();

        if (UnityApiAbuse.gameLevel != -1) {
        }

    }

    public void showVideo(int position) {
        lastNetwork = getNetwork();
        this.videoPosition = position;
        AdHost.info(getNetwork().GetName() + " ShowVideo-" + position);
        if (this.isLoadable(AdType.Video))
            initVideo();

        if (UnityApiAbuse.gameLevel != -1) {
        }
    }

    public void showBanner(int position) {
        this.bannerPosition = position;
        AdHost.info(getNetwork().GetName() + " ShowBanner-" + position);
        // Showing again from the same provider only resumes the container. Another provider's
        // banner is closed first; its remove message is queued before this provider uses the
        // container.
        if (currentBanner != null) {
            if (currentBanner == this) {
                this.resumeBanner();
                return;
            }

            currentBanner.closeBanner();
        }

        currentBanner = this;
        if (UnityApiAbuse.gameLevel != -1) {
        }
    }

    /**
     * Banner visibility changes go through the handler, so they run on the main thread in the
     * order they were requested.
     */
    public void pauseBanner() {
        getHandler().sendEmptyMessage(2);
    }

    public void closeBanner() {
        getHandler().sendEmptyMessage(4);
        currentBanner = null;
    }

    public void clearBannerReady() {
        bannerReady = false;
    }

    public void resumeBanner() {
        getHandler().sendEmptyMessage(3);
    }

    public abstract AdNetwork getNetwork();

    public abstract boolean isLoaded(AdType type);

    /**
     * Never returns null; a missing state is created and stored.
     */
    public AdProvider.AdState getState(AdType type) {
        AdState state = null;
        if (states.containsKey(type)) {
            state = states.get(type);
        } else {
            state = new AdState();
            states.put(type, state);
        }
        return state;
    }

    /**
     * Counts the failure and ends the init as failed; if the init already finished, finishInit
     * does nothing more.
     */
    protected void onRequestFailed(AdType type, String errorMsg) {
        AdState state = getState(type);
        state.failCount++;

        if (listener != null) {
            listener.onAdFailed(getNetwork(), type, errorMsg, getPosition(type));
        }

        this.clearPending(type);
        finishInit(type, false);
    }

    /**
     * Only the first call per type has an effect: it records the result, cancels that type's init
     * timeout and starts the next network. A success arriving after a timeout therefore does not
     * start the chain a second time.
     */
    protected void finishInit(AdType type, boolean success) {
        AdState state = getState(type);

        AdHost.info(getNetwork().GetName() + " > " + type.name() + " 初始化 " + (success ? "成功" : "失败"));

        if (!state.initialized) {
            state.initialized = true;
            state.loading = false;
            state.success = success;

            // cancel the pending init timeout for this type
            switch (type) {
                case Video:
                    getHandler().removeMessages(1);
                    break;
                case AD:
                    getHandler().removeMessages(8);
                    break;
                case Banner:
                    getHandler().removeMessages(9);
                    break;
            }
            // Advances the type's queue whether the init succeeded or failed.
            AdInitializer.startNextNetwork(type);
        }
    }

    protected void onAdEvent(AdType type, String tag, int result, String msg) {
    }

    protected void logInitFailure(AdType type, String tag, int error) {
        if (type == AdType.AD) {
            AnalyticsSdk.fullInitLog(tag, false, String.valueOf(error));
        }
    }

    protected void dismissDialog(AdType type, String tag) {
        if (UnityApiAbuse.dialog != null) {
            AdHost.log("推送界面关闭");
            UnityApiAbuse.dialog.dismiss();
        }
    }

    /**
     * For interstitials, the time is written to rewardAdStartTime or to adStartTime, depending on
     * rewardInterstitial. adStartTime is the base from which AdInitializer measures the delayed
     * inits.
     */
    protected void onShown(AdType type) {
        if (type == AdType.AD) {
            if (AdConfigManager.getInstance().rewardInterstitial) {
                AdHost.log("激励插屏播放成功，设置广告时间");
                UnityApiAbuse.rewardAdStartTime = System.currentTimeMillis();
            } else {
                AdHost.log("AD播放成功，设置广告时间");
                UnityApiAbuse.adStartTime = System.currentTimeMillis();
            }
        } else if (type == AdType.Video) {
            AdHost.log("视频播放成功，设置广告时间");
            UnityApiAbuse.videoStartTime = System.currentTimeMillis();
        }

        if (listener != null) {
            listener.onAdShown(getNetwork(), type, getPosition(type));
        }

        this.clearPending(type);
    }

    /**
     * Sets the same start times as onShown, but reports onAdLoaded to the listener.
     */
    protected void onLoaded(AdType type) {
        if (type == AdType.AD) {
            if (AdConfigManager.getInstance().rewardInterstitial) {
                AdHost.log("激励插屏播放成功，设置广告时间");
                UnityApiAbuse.rewardAdStartTime = System.currentTimeMillis();
            } else {
                AdHost.log("AD播放成功，设置广告时间");
                UnityApiAbuse.adStartTime = System.currentTimeMillis();
            }
        } else if (type == AdType.Video) {
            AdHost.log("视频播放成功，设置广告时间");
            UnityApiAbuse.videoStartTime = System.currentTimeMillis();
        }

        if (listener != null) {
            listener.onAdLoaded(getNetwork(), type, getPosition(type));
        }

        this.clearPending(type);
    }

    /**
     * Each show goes to FacebookAbsorb first. The Firebase report is sent only if the Firebase
     * Analytics class can be loaded. Catching Error as well covers the linkage errors thrown when
     * that library is missing.
     */
    protected void notifyShow(AdType type, String tag) {
        if (type == AdType.Banner) {
            FacebookAbsorb.showBanner(tag, getPosition(type));
            try {
                Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                if (clazz != null) {
                    Log.i("Logger", "AnalyticsSdk showBanner");
                    AnalyticsSdk.showBanner(tag, getPosition(type));
                }
            } catch (Exception | Error ignored) {
            }

        }
        if (type == AdType.Video) {

            FacebookAbsorb.showVideo(tag, getPosition(type));
            try {
                Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                if (clazz != null) {
                    Log.i("Logger", "AnalyticsSdk showVideo");
                    AnalyticsSdk.showVideo(tag, String.valueOf(getPosition(type)));
                }
            } catch (Exception | Error ignored) {
            }

        }

        if (type == AdType.AD) {
            FacebookAbsorb.showFull(tag, getPosition(type));
            UnityApiAbuse.isHasShowAd = true;

            // first_show_full is sent once, for as long as first_send_fb stays true.
            if (!UnityApiAbuse.first_send_fb) {
                AdHost.log("第一次播放插屏" + tag);
                HashMap<String, String> params = new HashMap<>();
                params.put("ad_name", tag);
                params.put("position", String.valueOf(getPosition(type)));
                FacebookAbsorb.sendCommomLog("first_show_full", params);
                UnityApiAbuse.first_send_fb = true;
                AdHost.log("first_send_fb" + UnityApiAbuse.first_send_fb);
            }
            try {
                Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                if (clazz != null) {
                    Log.i("Logger", "AnalyticsSdk showFull");
                    AnalyticsSdk.showFull(tag, String.valueOf(getPosition(type)));
                }
            } catch (Exception | Error ignored) {
            }

        }
    }

    protected void clickAd(AdType type, String tag) {
        if (type == AdType.Banner) {
        }
        if (type == AdType.Video) {
            FacebookAbsorb.clickVideoAd(String.valueOf(getPosition(type)), "video", tag);
            try {
                Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                if (clazz != null) {
                    AdHost.log("Analytics clickVideoAd");
                    AnalyticsSdk.clickVideoAd(String.valueOf(getPosition(type)), "video", tag);
                }
            } catch (Exception | Error ignored) {
            }

        }
        if (type == AdType.AD) {
            FacebookAbsorb.clickFullAd(String.valueOf(getPosition(type)), "full", tag);
            try {
                Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                if (clazz != null) {
                    Log.i("Logger", "AnalyticsSdk clickFullAd");
                    AnalyticsSdk.clickFullAd(String.valueOf(getPosition(type)), "full", tag);
                }
            } catch (Exception | Error ignored) {
            }

        }

        if (UnityApiAbuse.gameLevel != -1) {
            AdHost.log("Flurry点击事件");
        }
    }


    /**
     * Cancels any pending load timeout for the type, so a closed ad is not later reported as a
     * load failure.
     */
    protected void onClosed(AdType type) {
        isClosed = true;
        if (listener != null) {
            listener.onAdClosed(getNetwork(), type);
        }

        switch (type) {
            case Video:
                getHandler().removeMessages(6);
                break;
            case AD:
                getHandler().removeMessages(5);
                break;
        }
        this.clearPending(type);
    }

    protected void reportShow(int adId, String adUnit, AdType type) {
        String action = "";
        if (type == AdType.Banner) {
            action = "banner";
        }
        if (type == AdType.Video) {
            action = "video";
        }
        if (type == AdType.AD) {
            action = "full";
        }

        AdConfigParams info = new AdConfigParams();
        info.setAdId(adId);
        info.setAdUnit("sprinkle");
        info.setAppKey(action);
        info.setAppSecret(getPosition(type) + "");
        info.setTag(adUnit);
    }

    /**
     * The order matters. Analytics goes first, then the one-time start of the video and banner
     * chains and the ready notice. failCount is reset so that hasFailedTooOften counts only
     * consecutive failures. Then finishInit advances the chain. Only after that is a pending show
     * replayed with the stored position.
     */
    protected void onInitSuccess(AdType type, String tag) {
        if (type == AdType.Banner) {
        }
        if (type == AdType.Video) {
            AnalyticsSdk.videoInitLog(tag, true, "");
        }
        if (type == AdType.AD) {
            AnalyticsSdk.fullInitLog(tag, true, "");
            UnityApiAbuse.sendAdComplCallBack("ad_ready_close_time_log");
        }

        // For an interstitial success this is what first starts the video and banner chains; later
        // calls are no-ops because of AdInitializer.initializing.
        AdInitializer.initVideoAndBanner();

        if (type == AdType.Banner) {
            bannerReady = true;
        }

        AdManager.onAdReady(getNetwork(), type);

        AdState state = this.getState(type);
        state.failCount = 0;

        finishInit(type, true);

        // Read before the switch, because clearPending at the end resets it.
        boolean pending = isPending(type);

        switch (type) {
            case Video:
                getHandler().removeMessages(6);
                if (pending) {
                    this.showVideo(videoPosition);
                }
                break;
            case AD:
                getHandler().removeMessages(5);
                if (pending) {
                    this.showAd(adPosition);
                }
                break;
        }
        this.clearPending(type);
    }

    /**
     * Same outcome as onRequestFailed, but without a listener notice.
     */
    protected void onInitFailed(AdType type) {
        AdState state = getState(type);
        state.failCount++;

        this.clearPending(type);

        finishInit(type, false);
    }

    private boolean isPending(AdType type) {
        return getState(type).pending;
    }

    public void clearPending(AdType type) {
        getState(type).pending = false;
    }

    /**
     * True after three failures in a row for the type, since a success sets the count back to
     * zero.
     */
    public boolean hasFailedTooOften(AdType type) {
        int count = getState(type).failCount;
        return count >= 3;
    }

    protected void onShowSuccess(AdType type) {
        isClosed = false;
        if (listener != null) {
            listener.onAdOpened(getNetwork(), type);
        }

        if (type == AdType.Video) {
            lastVideoTime = System.currentTimeMillis();
        }
        // When ShowCounter is enabled, every video is counted, but an interstitial only when
        // rewardInterstitial is set.
        if (ShowCounter.enabled) {
            if (type == AdType.AD) {
                if (AdConfigManager.getInstance().rewardInterstitial) {
                    ShowCounter.count++;
                }
            } else if (type == AdType.Video) {
                ShowCounter.count++;
            }

        }
    }

    /**
     * Sends the load-timeout message without delay, so the handler on the main thread reports the
     * load as failed with "load-time-out".
     */
    public void triggerLoadTimeout(AdType type) {
        switch (type) {
            case Video:
                getHandler().sendEmptyMessage(6);
                break;

            case AD:
                getHandler().sendEmptyMessage(5);
                break;

        }
    }

    /**
     * Types other than the three known ones give position 0.
     */
    private int getPosition(AdType type) {
        int p = 0;
        if (type == AdType.Banner)
            p = bannerPosition;
        if (type == AdType.Video)
            p = videoPosition;
        if (type == AdType.AD)
            p = adPosition;
        return p;
    }

    // 1/8/9: init timeouts, 2/3/4: banner hide/show/remove, 5/6: load timeouts
    private Handler getHandler() {
        // Created once per provider, on the main looper, so its messages run on the main thread
        // whichever thread sends them.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message m) {
                    AdType type = null;
                    AdState state = null;
                    switch (m.what) {
                        // An init timeout marks the state as timed out and ends the init as
                        // failed. finishInit then advances the chain, and the failure is reported
                        // together with the type's last show position.
                        case 1:
                            type = AdType.Parse(m.arg1);
                            state = getState(type);
                            state.timedOut = true;
                            AdHost.info("[Video]" + getNetwork().GetName() + " > " + type.name() + " 初始化超时");
                            finishInit(type, false);
                            AdConfigManager.getInstance().reportInitFailure(getNetwork(), videoPosition, type.name() + " Init Timeout(30s)");
                            break;

                        case 2:
                            if (adContainer != null) {
                                adContainer.setVisibility(View.GONE);
                            }
                            break;

                        case 3:
                            if (adContainer != null) {
                                adContainer.setVisibility(View.VISIBLE);
                            }
                            break;

                        case 4:
                            if (adContainer != null) {
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.GONE);
                            }
                            clearBannerReady();
                            break;

                        // Load timeouts go through onRequestFailed, so the listener hears about
                        // them as an ordinary failure.
                        case 5:
                            onRequestFailed(AdType.AD, "load-time-out");
                            clearPending(AdType.AD);
                            break;

                        case 6:
                            onRequestFailed(AdType.Video, "load-time-out");
                            clearPending(AdType.Video);
                            break;

                        case 8:
                            type = AdType.Parse(m.arg1);
                            state = getState(type);
                            state.timedOut = true;
                            AdHost.info("[Ad]" + getNetwork().GetName() + " > " + type.name() + " 初始化超时");
                            finishInit(type, false);
                            AdConfigManager.getInstance().reportInitFailure(getNetwork(), adPosition, type.name() + " Init Timeout(30s)");
                            break;
                        case 9:
                            type = AdType.Parse(m.arg1);
                            state = getState(type);
                            state.timedOut = true;
                            AdHost.info("[Banner]" + getNetwork().GetName() + " > " + type.name() + " 初始化超时");
                            finishInit(type, false);
                            AdConfigManager.getInstance().reportInitFailure(getNetwork(), bannerPosition, type.name() + " Init Timeout(30s)");
                            break;
                    }

                    super.handleMessage(m);
                }
            };
        }
        return handler;
    }

    /**
     * Positions 1 to 9 map onto a 3x3 grid read row by row from the top left. Position 8 and any
     * other value get the default 81, which is Gravity.BOTTOM (80) | Gravity.CENTER_HORIZONTAL
     * (1), bottom centre.
     */
    protected int toGravity(int position) {
        int _position = 81;
        switch (position) {
            case 1:
                _position = Gravity.TOP | Gravity.LEFT;
                break;
            case 2:
                _position = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 3:
                _position = Gravity.TOP | Gravity.RIGHT;
                break;
            case 4:
                _position = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 5:
                _position = Gravity.CENTER;
                break;
            case 6:
                _position = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case 7:
                _position = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 9:
                _position = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }
        return _position;
    }

    /**
     * Mutable per-type status shared by the init, callback and handler paths of one provider.
     */
    public class AdState {
        /**
         * Read and cleared here; a show request waiting for init is replayed by onInitSuccess.
         */
        public boolean pending = false;
        /**
         * Consecutive failures; onInitSuccess sets it back to zero.
         */
        public int failCount = 0;
        public boolean success = false;
        public boolean timedOut = false;
        /**
         * Set once by finishInit and never cleared here; together with loading it decides
         * isLoadable.
         */
        public boolean initialized = false;
        public boolean loading = false;
    }
}
