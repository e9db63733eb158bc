/*
 * Drives the startup order of ad networks for three ad types: interstitial ("AD"), video and
 * banner. Networks queue per type through register, and startNextNetwork takes the head of a queue
 * and hands it to its AdProvider. Each provider calls back into startNextNetwork when it finishes,
 * so each queue is worked through one network at a time. updateDelayNetworks picks at most one
 * interstitial and one video network whose init waits for a configured delay. The config from
 * getConfigFromWeb leads to initSdk, and initAdFlow starts the interstitial chain or else the
 * video and banner chains.
 */
package com.ad.core.provider;

import android.os.Handler;

import com.ad.AdHost;
import com.ad.core.AdManager;
import com.ad.core.config.AdItem;
import com.ad.core.config.PopupConfig;
import com.ad.core.config.PopupConfig.AdType;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.ad.sdk.core.ads.network.facebook.FacebookAdManager;
import com.ad.core.sdk.lib.util.HttpUtil;
import com.ad.core.sdk.lib.util.RequestParams;
import com.bradaNo.UnityApiAbuse;
import com.firebase.analytics.AnalyticsSdk;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdInitializer {
    /**
     * Per-type queues of networks still to initialize; index 0 is the next one startNextNetwork
     * takes, and entries are removed as they start.
     */
    public static HashMap<AdType, List<AdNetwork>> networksByType;
    /**
     * Name of the interstitial network whose init waits for the delay; an empty string means no
     * interstitial network is delayed.
     */
    private static String adDelayNetwork;
    private static String videoDelayNetwork;
    /**
     * Network lists from the last config read; if a later config for that type is null, the
     * earlier list is kept.
     */
    private static ArrayList<AdItem> adNetworks;
    private static ArrayList<AdItem> videoNetworks;
    /**
     * Guard for initVideoAndBanner; nothing in this class sets it back to false.
     */
    public static boolean initializing = false;
    private static boolean sdkInitStarted = false;
    /**
     * False only while a delayed interstitial init is counting down; while false, startNextNetwork
     * neither removes nor starts any interstitial network.
     */
    private static boolean fullAdReady = true;

    static {
        adDelayNetwork = "";
        videoDelayNetwork = "";
        adNetworks = null;
        videoNetworks = null;
        networksByType = new HashMap<>();
    }

    /**
     * Appends in call order, which becomes the init order; Null networks and duplicates in the
     * same type are ignored.
     */
    public static void register(AdType type, AdNetwork network) {
        if (network == AdNetwork.Null)
            return;
        if (!networksByType.containsKey(type)) {
            networksByType.put(type, new ArrayList<AdNetwork>());
        }

        if (!networksByType.get(type).contains(network)) {
            networksByType.get(type).add(network);
        }
    }

    /**
     * Called only after firstNetwork returned a real network, so the list for the type exists
     * here.
     */
    private static void unregister(AdType type, AdNetwork network) {
        networksByType.get(type).remove(network);
    }

    /**
     * Returns AdNetwork.Null for both a missing queue and an empty one, so callers need a single
     * check.
     */
    private static AdNetwork firstNetwork(AdType type) {
        if (!networksByType.containsKey(type))
            return AdNetwork.Null;

        if (networksByType.get(type).size() == 0) {
            return AdNetwork.Null;
        }

        return networksByType.get(type).get(0);
    }

    // Picks the network whose init is deferred; when facebook is among the first ones and not installed, the next one is taken.
    private static void updateDelayNetworks() {
        try {
            PopupConfig adConfig = (PopupConfig) AdConfigManager.getInstance().getConfigs().get(AdType.AD);
            PopupConfig videoConfig = (PopupConfig) AdConfigManager.getInstance().getConfigs().get(AdType.Video);

            if (adConfig != null) {
                adNetworks = adConfig.getExts();
            }

            if (videoConfig != null) {
                videoNetworks = videoConfig.getExts();
            }

            // When the list has no entry at index ad_init_amount, nothing is delayed.
            if (adNetworks != null && UnityApiAbuse.ad_init_amount < adNetworks.size()) {
                try {
                    boolean hasFacebook = false;
                    // Without break, a later "facebook" entry in the first ad_init_amount slots
                    // would overwrite an earlier choice. Example: amount 2, list [facebook, admob,
                    // unity, x], Facebook not installed: size 4 > 3, so index 3 ("x") is delayed;
                    // if installed, index 2 ("unity").
                    for (int i = 0; i < UnityApiAbuse.ad_init_amount; i++) {
                        if (adNetworks.get(i).getNetwork().GetName().equals("facebook")) {
                            if (!FacebookAdManager.getHandler().facebookInstalled) {
                                // With an uninstalled Facebook and exactly amount+1 entries there
                                // is no index amount+1, so no interstitial network is delayed.
                                if (adNetworks.size() > UnityApiAbuse.ad_init_amount + 1L) {
                                    AdInitializer.adDelayNetwork = adNetworks.get((int) UnityApiAbuse.ad_init_amount + 1).getNetwork().GetName();
                                    AdHost.log("延时的全屏名称" + AdInitializer.adDelayNetwork);
                                    hasFacebook = true;
                                } else {
                                    AdInitializer.adDelayNetwork = "";
                                    hasFacebook = true;
                                }
                            } else {
                                AdInitializer.adDelayNetwork = adNetworks.get((int) UnityApiAbuse.ad_init_amount).getNetwork().GetName();
                                AdHost.log("延时的全屏名称" + AdInitializer.adDelayNetwork);
                                hasFacebook = true;
                            }
                        }
                    }

                    // Without Facebook in the first slots, the delayed network is the one at index
                    // ad_init_amount.
                    if (!hasFacebook) {
                        AdInitializer.adDelayNetwork = adNetworks.get((int) UnityApiAbuse.ad_init_amount).getNetwork().GetName();
                    }
                } catch (Exception e) {
                    AdHost.logError(e);
                    AdInitializer.adDelayNetwork = "";
                }

            } else {
                AdInitializer.adDelayNetwork = "";
            }

            // Same selection as above for video, using video_init_amount.
            if (videoNetworks != null && UnityApiAbuse.video_init_amount < videoNetworks.size()) {
                try {
                    boolean hasFacebook = false;
                    for (int i = 0; i < UnityApiAbuse.video_init_amount; i++) {
                        if (videoNetworks.get(i).getNetwork().GetName().equals("facebook")) {
                            if (!FacebookAdManager.getHandler().facebookInstalled) {
                                if (videoNetworks.size() > UnityApiAbuse.video_init_amount + 1L) {
                                    AdInitializer.videoDelayNetwork = videoNetworks.get((int) UnityApiAbuse.video_init_amount + 1).getNetwork().GetName();
                                    AdHost.log("延时的视频名称" + AdInitializer.videoDelayNetwork);
                                    hasFacebook = true;
                                } else {
                                    AdInitializer.videoDelayNetwork = "";
                                    hasFacebook = true;
                                }
                            } else {
                                AdInitializer.videoDelayNetwork = videoNetworks.get((int) UnityApiAbuse.video_init_amount).getNetwork().GetName();
                                AdHost.log("延时的视频名称" + AdInitializer.videoDelayNetwork);
                                hasFacebook = true;
                            }
                        }
                    }

                    if (!hasFacebook) {
                        AdInitializer.videoDelayNetwork = videoNetworks.get((int) UnityApiAbuse.video_init_amount).getNetwork().GetName();
                    }
                } catch (Exception e) {
                    AdHost.logError(e);
                    AdInitializer.videoDelayNetwork = "";
                }
            } else {
                AdInitializer.videoDelayNetwork = "";
            }
        } catch (Exception e) {
            AdHost.logError(e);
            AdInitializer.videoDelayNetwork = "";
            AdInitializer.adDelayNetwork = "";
        }
    }

    /**
     * The delayed names must be computed before the first startNextNetwork call, which compares
     * against them.
     */
    public static void initAdFlow() {
        try {
            updateDelayNetworks();
            PopupConfig adConfig = (PopupConfig) AdConfigManager.getInstance().getConfigs().get(AdType.AD);
            if (adConfig != null) {
                // With interstitial networks configured, video and banner wait until an
                // interstitial init succeeds, since onInitSuccess calls initVideoAndBanner.
                if (adConfig.getExts() != null && adConfig.getExts().size() > 0) {
                    startNextNetwork(AdType.AD);
                } else {
                    initVideoAndBanner();
                }
            } else {
                initVideoAndBanner();
            }
        } catch (Exception e) {
            AdHost.logError(e);
        }
    }

    public static void initVideoAndBanner() {
        // onInitSuccess calls this on every successful init of any type, so the flag keeps the
        // video and banner chains from being started more than once.
        if (!initializing) {
            initializing = true;
            // Both chains start on the UI thread; the video branch of startNextNetwork builds a
            // Handler, which needs that thread's Looper.
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startNextNetwork(AdType.Video);
                    startNextNetwork(AdType.Banner);
                }
            });
        }
    }

    /**
     * Runs AdConfigManager.init at most once, on the UI thread, however many times the config
     * arrives.
     */
    public static void initSdk() {
        if (!sdkInitStarted) {
            sdkInitStarted = true;
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdConfigManager.getInstance().init(AdManager.getActivity());
                }
            });
        }
    }

    /**
     * Either starts the next network's init for the type or schedules it for later; it returns
     * without doing anything when the queue is empty.
     */
    public static void startNextNetwork(AdType type) {
        final AdNetwork network = firstNetwork(type);

        if (network == AdNetwork.Null) {
            if (type == AdType.Video) {
            }
            return;
        }

        AdHost.debug("Begin : " + network);

        // A blocked interstitial network stays at the head of the queue, so the call made after
        // the delay finds it again.
        if (type == AdType.AD) {
            if (fullAdReady) {
                unregister(type, network);
            }
        } else {
            unregister(type, network);
        }

        switch (type) {
            case Video:
                // new Handler() binds to the calling thread's Looper. The delay is the configured
                // seconds minus the time since adStartTime; for example, 10 s configured and 4 s
                // elapsed gives 6000 ms. A negative result means the posted init runs without
                // waiting.
                if (getManager(network).getNetwork().GetName().equals(videoDelayNetwork)) {
                    long delayTime = UnityApiAbuse.video_init_delay * 1000L - (System.currentTimeMillis() - UnityApiAbuse.adStartTime);
                    AdHost.log("视频延时时间" + delayTime);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdHost.log("视频延时初始化");
                            getManager(network).initVideo();
                        }
                    }, delayTime);
                } else {
                    getManager(network).initVideo();
                }
                break;

            case AD:
                // Before the delay ends, every interstitial start is skipped here and is resumed
                // when the posted runnable sets fullAdReady back to true.
                if (fullAdReady) {
                    if (getManager(network).getNetwork().GetName().equals(adDelayNetwork)) {
                        long delayTime = UnityApiAbuse.ad_init_delay * 1000L - (System.currentTimeMillis() - UnityApiAbuse.adStartTime);
                        // fullAdReady is cleared only when there is really time left to wait; with
                        // no time left the init is still posted, but the chain is not blocked.
                        if (delayTime > 0)
                            fullAdReady = false;
                        AdHost.log("全屏延时时间" + delayTime);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fullAdReady = true;
                                AdHost.log("全屏延时初始化");
                                // initAd itself calls startNextNetwork(AD), so the rest of the
                                // interstitial queue continues from here.
                                getManager(network).initAd();
                            }
                        }, delayTime);
                    } else {
                        getManager(network).initAd();
                    }
                }
                break;
            case Banner:
                getManager(network).initBanner();
                break;
        }
    }

    /**
     * Runs on getNetInfo's background thread: fetches the ad config and hands it to
     * AdConfigManager, which initSdk applies on the main thread. A failed request or an answer
     * that isn't JSON starts nothing. The result is reported on the main thread, after the
     * Firebase start that init queued there.
     */
    public static void getConfigFromWeb() {
        String data = HttpUtil.request(ConfigAbsorb.getInstance().getURL_REQ_AD_CONFIG(),
                RequestParams.build(AdManager.getActivity(), false, ""));
        boolean received = false;
        try {
            AdConfigManager.getInstance().setConfig(new JSONObject(data));
            received = true;
        } catch (Exception e) {
            AdHost.logError("ad config not received: " + e);
        }
        // A final copy is needed so the Runnable below can read the outcome.
        final boolean success = received;
        AdManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    AnalyticsSdk.AdConfig_Success();
                } else {
                    AnalyticsSdk.AdConfig_Fail();
                }
            }
        });
        if (success) {
            initSdk();
        }
    }

    /**
     * Each AdNetwork value supplies its own provider instance.
     */
    public static AdProvider getManager(AdNetwork network) {
        return network.Manager();
    }

}
