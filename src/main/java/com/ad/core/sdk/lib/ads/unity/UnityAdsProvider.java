/*
 * Wraps the Unity Ads SDK as an AdProvider for two ad types, AD and Video, through one eagerly
 * created instance. initAd or initVideo checks the configuration, then asks GameIdFetcher for a
 * game id, falling back to the stored "unityId". initUnityAds then builds the placement lists and
 * registers one listener with UnityAds.initialize. That listener turns SDK callbacks into the base
 * class's init, show and failure notifications. showAd and showVideo record currentType, which the
 * listener uses to decide which type a finish or start event belongs to. isSupported reports
 * availability only when a game id is set and at least one placement of the type is ready.
 */
package com.ad.core.sdk.lib.ads.unity;

import com.ad.core.AdManager;
import com.ad.core.provider.AdNetwork;
import com.ad.core.provider.AdProvider;
import com.ad.core.config.PopupConfig.AdType;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.ad.core.sdk.lib.config.GameIdFetcher;
import com.ad.core.config.ConfigStore;
import com.ad.AdHost;
import com.bradaNo.UnityApiAbuse;
import com.bradaNo.IdCallback;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

/**
 * unity广告
 *
 */
public class UnityAdsProvider extends AdProvider {
    private static UnityAdsProvider INSTANCE = new UnityAdsProvider();

    /**
     * Empty until initUnityAds runs; isSupported treats an empty value as unsupported for both
     * types.
     */
    static String gameId = "";

    /**
     * Shared by initAd and initVideo, so whichever runs first starts the single game-id fetch and
     * the other does not start another.
     */
    private boolean initialized = false;

    /**
     * Holds the "unityPlacementId" entries followed by the "unityReferenceID" entries; stays null
     * until initUnityAds runs with a non-empty game id.
     */
    private List<String> videoPlacementIds = null;

    /**
     * Holds only the "unityReferenceID" entries; stays null when that setting is empty.
     */
    private List<String> adPlacementIds = null;

    public long adLoadSeconds = 0;

    public String errorMessage = "";

    /**
     * Stays empty until the first ready or error event for a reference placement, then becomes
     * "success" or "failed" and is never overwritten. adLoadSeconds and errorMessage are recorded
     * only at that same first event.
     */
    public String loadResult = "";

    /**
     * Set by showAd or showVideo before UnityAds.show, and read by the listener to route start and
     * finish events.
     */
    private AdType currentType;

    /**
     * Placements already used by showVideo in the current rotation round; pickReadyPlacement
     * clears it once every video placement has been used.
     */
    private ArrayList<String> shownPlacements = null;

    private UnityAdsProvider() {

    }

    public static UnityAdsProvider getHandler() {
        return INSTANCE;
    }

    @Override
    public void initAd() {
        super.initAd();
        // When AD is disabled in the configuration, a background thread waits 20 seconds and then
        // calls onInitSuccess for AD. The sleep happens on that thread, not on the UI thread.
        if (!AdConfigManager.getInstance().isEnabled(AdNetwork.unity, AdType.AD)) {
            AdHost.logWarn("UnityAD根据配置，无需初始化");
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(20000);
                                onInitSuccess(AdType.AD, "unity");
                            } catch (Exception e) {
                                AdHost.logError(e);
                            }
                        }
                    }.start();
                }
            });

            return;
        }
        if (!initialized) {
            initialized = true;
            isPending(AdType.AD);
        }
    }

    @Override
    public void initVideo() {
        super.initVideo();
        // A disabled Video type reports a failed init right away, with no delay.
        if (!AdConfigManager.getInstance().isEnabled(AdNetwork.unity, AdType.Video)) {
            AdHost.logWarn("UnityAD根据配置，无需初始化");
            finishInit(AdType.Video, false);
            return;
        }
        if (!initialized) {
            initialized = true;
            isPending(AdType.Video);
        }
    }

    /**
     * 获取unity游戏id，为空时使用本地配置
     */
    private void isPending(final AdType adType) {
        // The callback receives the fetched id; an empty result falls back to the locally
        // configured "unityId".
        GameIdFetcher.getInstance().fetch(new IdCallback() {
            @Override
            public void onResult(String str) {
                if (!"".equals(str)) {
                    initUnityAds(adType, str);

                } else {
                    String unity_game_id = ConfigStore.getString("unityId", "");
                    initUnityAds(adType, unity_game_id);
                }
            }
        });
    }

    /**
     * 初始化unity广告id
     */
    private void initUnityAds(final AdType adType, final String unity_game_id) {
        gameId = unity_game_id;
        AdHost.logInfo("Unity Intialize : " + gameId);
        // With no game id, init is finished as failed for the requested type and no placement
        // lists are built.
        if ("".equals(gameId)) {
            AdHost.logWarn("[InitAd]Unity 视频没有配置cha.chg");
            if (AdType.Video == adType) {
                finishInit(AdType.Video, false);
            } else if (AdType.AD == adType) {
                finishInit(AdType.AD, false);
            }
        } else {
            videoPlacementIds = new ArrayList<String>();
            String unity_ref_id = ConfigStore.getString("unityReferenceID", "");
            //视频广告ID
            final String unity_video_id = ConfigStore.getString("unityPlacementId", "");

            try {
                if (!"".equals(unity_video_id)) {
                    // "a, b" splits into "a" and "b" after trimming; a single value without a
                    // comma is added untrimmed.
                    if (unity_video_id.contains(",")) {
                        String[] splitPlacementIds = unity_video_id.split(",");
                        for (String splitPlacementId : splitPlacementIds) {
                            videoPlacementIds.add(splitPlacementId.trim());
                        }
                    } else {
                        videoPlacementIds.add(unity_video_id);
                    }
                }
            } catch (Exception e) {
                AdHost.logError(e);
                AdHost.logInfo("Unity ReferenceID 配置错误");
            }

            try {
                // Each reference id is added to both lists, so showVideo can also use it.
                if (!"".equals(unity_ref_id)) {
                    adPlacementIds = new ArrayList<String>();
                    if (unity_ref_id.contains(",")) {
                        String[] splitPlacementIds = unity_ref_id.split(",");
                        for (String splitPlacementId : splitPlacementIds) {
                            videoPlacementIds.add(splitPlacementId.trim());
                            adPlacementIds.add(splitPlacementId.trim());
                        }
                    } else {
                        videoPlacementIds.add(unity_ref_id);
                        adPlacementIds.add(unity_ref_id);
                    }
                }
            } catch (Exception e) {
                AdHost.logError(e);
                AdHost.logInfo("Unity ReferenceID 配置错误");
            }

            // The listener captures adType from this init call, so onUnityAdsReady judges
            // readiness by the type that started initialization.
            UnityAds.initialize(AdManager.getActivity(), gameId, new IUnityAdsListener() {
                @Override
                public void onUnityAdsStart(String s) {
                    AdHost.logDebug("Unity onUnityAdsStart=" + s);
                    if (currentType == AdType.Video) {
                        onClosed(AdType.Video);
                        notifyShow(AdType.Video, "unity");
                    } else {
                        onClosed(AdType.AD);
                        notifyShow(AdType.AD, "unity");
                    }
                }

                @Override
                public void onUnityAdsReady(String s) {
                    AdHost.logDebug("Unity onUnityAdsReady=" + s);
                    // For a Video init, the first ready event from any placement counts as
                    // success. For an AD init, success needs the ready placement to be a reference
                    // id.
                    if (adType == AdType.Video) {
                        onInitSuccess(AdType.Video, "unity");
                        return;
                    }
                    if (adType == AdType.AD && adPlacementIds != null) {
                        for (String pid : adPlacementIds) {
                            if (s.equals(pid)) {
                                if ("".equals(loadResult)) {
                                    loadResult = "success";
                                    adLoadSeconds = (System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp) / 1000;
                                }
                                onInitSuccess(AdType.AD, "unity");
                            }
                        }
                    }

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    AdHost.logDebug("Unity onUnityAdsFinish=" + finishState);

                    // SKIPPED and COMPLETED are routed by currentType; ERROR is always reported
                    // against Video.
                    switch (finishState) {
                        case SKIPPED://视频被跳过
                            if (currentType == AdType.Video) {
                                onLoaded(AdType.Video);
                                if (UnityApiAbuse.dialog != null) {
                                    AdHost.logDebug("推送界面关闭");
                                    UnityApiAbuse.dialog.dismiss();
                                }
                            } else {
                                dismissDialog(AdType.AD, "unity");
                                onShown(AdType.AD);
                            }
                            break;
                        case ERROR:
                            onRequestFailed(AdType.Video, finishState.name());
                            break;
                        case COMPLETED://视频播放完毕
                            if (currentType == AdType.Video) {
                                dismissDialog(AdType.Video, "unity");
                                onShown(AdType.Video);
                            } else {
                                dismissDialog(AdType.AD, "unity");
                                onShown(AdType.AD);
                            }
                            break;
                    }
                    // Runs after every finish state, including ERROR.
                    onShowSuccess(AdType.Video);
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String reference) {
                    // An error on a reference placement records the first failure and still calls
                    // onInitSuccess for AD. Every error, of any placement, is then reported as a
                    // Video request failure.
                    if (adPlacementIds != null) {
                        for (String pid : adPlacementIds) {
                            if (reference.equals(pid)) {
                                if ("".equals(loadResult)) {
                                    loadResult = "failed";
                                    errorMessage = unityAdsError.toString();
                                }

                                onInitSuccess(AdType.AD, "unity");

                            }
                        }
                    }

                    onRequestFailed(AdType.Video, unityAdsError.name());//视频加载失败
                }
            });
        }
    }

    @Override
    public AdNetwork getNetwork() {
        return AdNetwork.unity;
    }

    @Override
    public void showAd(int mediaId) {
        super.showAd(mediaId);
        currentType = AdType.AD;
        // Shows the first ready reference placement in list order; if none is ready, nothing is
        // shown and nothing is notified.
        if (adPlacementIds != null && adPlacementIds.size() > 0) {
            for (String placementId : adPlacementIds) {
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(AdManager.getActivity(), placementId);
                    break;
                }
            }
        }
    }

    @Override
    public void showVideo(int mediaId) {
        super.showVideo(mediaId);
        currentType = AdType.Video;
        try {
            if (videoPlacementIds != null && videoPlacementIds.size() > 0) {
                // An empty result means no video placement is ready, and the manager is told Video
                // is unavailable.
                String placementID = pickReadyPlacement();
                if (!"".equals(placementID)) {
                    AdHost.logDebug("Unity PLACEMENT_ID=" + placementID);
                    UnityAds.show(AdManager.getActivity(), placementID);
                } else {
                    AdManager.notifyUnavailable(AdNetwork.unity, AdType.Video);
                }
            }
        } catch (Exception ex) {
            AdHost.logError(ex);
        }

    }

    /**
     * 优先展示未展示过的广告位
     */
    private String pickReadyPlacement() {
        // Starts a new round when the list is missing or every placement has been used. For
        // example, with ids a, b and c all ready, calls return a, then b, then c, then a again.
        if (shownPlacements == null || shownPlacements.size() == videoPlacementIds.size()) {
            shownPlacements = new ArrayList<String>();
        }
        //找当前未展示的
        for (String pid : videoPlacementIds) {
            if (!shownPlacements.contains(pid) && UnityAds.isReady(pid)) {
                shownPlacements.add(pid);
                return pid;
            }
        }

        //找展示过的
        for (String pid : videoPlacementIds) {
            if (UnityAds.isReady(pid)) {
                if (!shownPlacements.contains(pid)) {
                    shownPlacements.add(pid);
                }
                return pid;
            }
        }
        return "";
    }


    @Override
    public boolean isLoaded(AdType adType) {
        // Returns true for both types without asking the SDK; actual readiness is checked in
        // isSupported.
        switch (adType) {
            case Video:
            case AD:
                return true;
        }
        return false;
    }

    @Override
    public boolean isSupported(AdType adType) {
        switch (adType) {
            case Video:
                // Needs a game id, no hasFailedTooOften flag for the type, and at least one video
                // placement that UnityAds reports as ready.
                if (!"".equals(gameId) && !hasFailedTooOften(adType) && videoPlacementIds != null && videoPlacementIds.size() > 0) {
                    for (String placementId : videoPlacementIds) {
                        if (UnityAds.isReady(placementId)) {
                            return true;
                        }
                    }
                }
                return false;
            case AD:
                // The same checks applied to the reference placements used by showAd.
                if (!"".equals(gameId) && !hasFailedTooOften(adType) && adPlacementIds != null && adPlacementIds.size() > 0) {
                    for (String placementId : adPlacementIds) {
                        if (UnityAds.isReady(placementId)) {
                            return true;
                        }
                    }
                }
                return false;


        }
        return false;
    }

}
