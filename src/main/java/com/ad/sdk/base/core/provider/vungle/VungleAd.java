/*
 * Wraps the Vungle SDK as one shared ad provider that serves two kinds of ads: plain AD placements
 * and rewarded Video placements. loadConfig reads the app id and both placement lists from
 * ConfigStore once, and initAd or initVideo then starts the SDK, with whichever of the two runs
 * first doing the actual init. After that, work goes through integer messages on a main-looper
 * handler that start loads, reload the placement just played, and retry failed placements. The
 * load and play callbacks report each outcome to the AdProvider base methods. The fields sdkReady,
 * initType, currentType and lastPlacement are shared by the init, show and callback paths.
 */
package com.ad.sdk.base.core.provider.vungle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ad.AdHost;
import com.ad.core.AdManager;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.provider.AdNetwork;
import com.ad.core.provider.AdProvider;
import com.ad.core.config.ConfigStore;
import com.bradaNo.UnityApiAbuse;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VungleAd extends AdProvider{
    /**
     * Created lazily by getInstance; the private constructor makes that the only way to obtain
     * one.
     */
    private static VungleAd instance = null;
    /**
     * Read in loadConfig; while empty, initSdk never calls Vungle.init and isSupported reports
     * false for both types.
     */
    private String vungleId = "";
    /**
     * Stays null until loadConfig runs, and loadAdAd and the load callback iterate it directly, so
     * loadConfig must come before any load.
     */
    private List<String> referenceIds = null;
    /**
     * Left null when the RewardedReferenceID value is empty; every reader checks for null or
     * length first.
     */
    private String[] rewardedIds= null;
    /**
     * Whichever of initAd or initVideo gets here first sets this and calls initSdk; the later
     * caller only posts its own load message.
     */
    private boolean initStarted = false;
    /**
     * Type of the first init call; it picks which load message the init success posts and which
     * type init errors are reported under.
     */
    private AdType initType = null;
    private AdConfig adConfig = new AdConfig();
    /**
     * Set by the init success callback or by message 4; until then loadAdAd and loadVideo repost
     * themselves every 2 seconds.
     */
    private boolean sdkReady = false;
    private boolean configLoaded=false;
    /**
     * Seconds from UnityApiAbuse.game_startTimeStamp to the first successful AD load, e.g. start
     * 1,000,000 ms and load at 1,012,500 ms gives 12; later loads see a non-zero value and leave
     * it.
     */
    public long loadSeconds = 0;
    /**
     * Exception codes of each AD placement's first failed load, joined by underscores, e.g. "1_4"
     * after failures with codes 1 and then 4.
     */
    public String errorCodes = "";
    /**
     * First load outcome per AD placement, either "success" or the exception code as text; later
     * outcomes for a key already present are ignored.
     */
    public HashMap<String, String> loadResults = new HashMap<>();
    /**
     * Static, so it outlives the instance fields; message 2 reloads this placement after playback
     * ends.
     */
    private static String lastPlacement = "";
    private AdType currentType;
    /**
     * One callback serves every placement, so the type is found by matching the placement id
     * against both configured lists.
     */
    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placement) {
            AdHost.log("loaded vungle id" + placement);
            // A placement listed as both rewarded and AD reports load success for both types.
            if (rewardedIds != null) {
                for (String s : rewardedIds) {
                    if (placement.equals(s)) {
                        onInitSuccess(AdType.Video, "vungle");
                    }
                }
            }
            for (String s : referenceIds) {
                if (placement.equals(s)) {
                    if (!loadResults.containsKey(s)) {
                        //load suc
                        loadResults.put(s, "success");
                        // Only the first successful AD load in the run sets loadSeconds.
                        if(loadSeconds==0)
                        loadSeconds = (System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp) / 1000;
                    }
                    onInitSuccess(AdType.AD, "vungle");
                }
            }
        }

        @Override
        public void onError(String placement, Throwable throwable) {
            try {
                AdHost.log("vungle error:" + throwable.toString());
                // Any placement not in referenceIds counts as Video, including one that is in
                // neither list.
                AdType type = referenceIds.contains(placement) ? AdType.AD : AdType.Video;
                onRequestFailed(type, String.valueOf(throwable));
                logInitFailure(type, "vungle", -1234);
                // A throwable that is not a VungleException goes to the ClassCastException
                // handler, which skips both the retry and the result bookkeeping.
                VungleException v = (VungleException) throwable;
                // error code 9: run the SDK initialization again
                if (v.getExceptionCode() == 9) {
                    // Re-running initSdk repeats the whole init path, so a later success posts the
                    // load message for initType again.
                    initSdk();
                } else {
                    // retry this placement after a minute
                    if(getState(type).failCount<=3) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = placement;
                        obtainHandler().sendMessageDelayed(msg, 60000);
                    }
                    // Only AD placements get result bookkeeping, and only on their first recorded
                    // outcome.
                    for (String refer : referenceIds) {
                        if (placement.equals(refer)) {
                            if (!loadResults.containsKey(refer)) {
                                loadResults.put(refer, v.getExceptionCode() + "");
                                if("".equals(errorCodes))
                                    errorCodes=v.getExceptionCode()+"";
                                else
                                    errorCodes+="_"+v.getExceptionCode();
                            }
                        }
                    }

                }
            }catch (ClassCastException e) {
                AdHost.log(e.getMessage());
            }catch (Error e){
            }
        }
    };
    /**
     * Shared by showAd and showVideo; each callback branches on currentType, never on the
     * placement id.
     */
    private final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placement) {
            AdHost.log("vungle changeIcon");
            // Both branches make the same pair of calls and differ only in the type they pass.
            if(currentType==AdType.Video){
                onClosed(AdType.Video);
                notifyShow(AdType.Video, "vungle");
            }else {
                onClosed(AdType.AD);
                notifyShow(AdType.AD, "vungle");
            }
        }

        @Override
        public void onAdEnd(String placement, boolean completed, boolean isCTAClicked) {
            // A completed play of either type, and an unfinished AD play, go through dismissDialog
            // and onShown; only an unfinished rewarded video goes to onLoaded instead.
            if (completed) {
                // Ad Rewarded
                if(currentType==AdType.Video) {
                   dismissDialog(AdType.Video, "vungle");
                   onShown(AdType.Video);
                }else{
                    dismissDialog(AdType.AD, "vungle");
                    onShown(AdType.AD);
                }
            } else {
                if(currentType==AdType.Video)
                    onLoaded(AdType.Video);
                else{
                    dismissDialog(AdType.AD, "vungle");
                    onShown(AdType.AD);
                }
            }

            // Clicks are reported for the type that was shown.
            if (isCTAClicked) {
                clickAd(currentType, "vungle");
            }
            onShowSuccess(AdType.Video);
            // Message 2 reloads lastPlacement so that the placement just played is cached again.
            obtainHandler().sendEmptyMessage(2);
        }

        @Override
        public void onError(String placement, Throwable throwable) {
            AdHost.log("vungle error:" + throwable.toString());
            onRequestFailed(AdType.Video, String.valueOf(throwable));
            logInitFailure(AdType.Video, "vungle", -1234);
            try {
                // Same recovery as a load error: code 9 re-inits, and any other code schedules a
                // 60-second retry while the Video fail count is 3 or less; no load results are
                // recorded here.
                VungleException v = (VungleException) throwable;
                if (v.getExceptionCode() == 9) {
                    initSdk();
                } else {
                    if (getState(AdType.Video).failCount <= 3) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = placement;
                        obtainHandler().sendMessageDelayed(msg, 60000);
                    }
                }
            }catch (ClassCastException e) {
                AdHost.log(e.getMessage());
            }
        }

    };

    public static VungleAd getInstance() {
        if (instance == null) {
            instance = new VungleAd();
        }
        return instance;
    }

    private VungleAd() {
    }

    @Override
    public void initAd() {
        super.initAd();
        try {
            if (!AdConfigManager.getInstance().isEnabled(AdNetwork.vungle, AdType.AD)) {
                AdHost.warn("VungleAD根据配置，无需初始化");
                // runOnUiThread only starts the thread; the 20-second sleep runs off the main
                // thread, and onInitSuccess for AD is then called from that background thread.
                AdManager.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(){
                            @Override
                            public void run(){
                                try {
                                    Thread.sleep(20000);
                                    onInitSuccess(AdType.AD, "vungle");
                                }catch (Exception e){
                                    AdHost.logError(e);
                                }
                            }

                        }.start();
                    }
                });
            } else {
                // Parsing config first ensures referenceIds exists before message 3 can reach
                // loadAdAd.
                loadConfig();
                // If video init already started the SDK, posting message 3 is enough, because
                // loadAdAd itself waits for sdkReady.
                if(initStarted)
                    obtainHandler().sendEmptyMessage(3);
                else {
                    initStarted = true;
                    initType=AdType.AD;
                    initSdk();
                }
            }
        }catch (Exception e1){
            AdHost.logError(e1);
        }catch (Error e2){
        }
    }

    /**
     * configLoaded is set before parsing, so a parse failure is not retried. Comma lists are split
     * and trimmed, while a single value is kept as is: "a, b" gives [a, b], but " a" stays " a".
     */
    private void loadConfig(){
        if (!configLoaded) {
            configLoaded=true;
            List<String> videoList = new ArrayList<>();
            referenceIds = new ArrayList<>();
            vungleId = ConfigStore.getString("vungleId", "");
            String referenceIdsStr = ConfigStore.getString("ReferenceID", "");
            String videoIdsStr = ConfigStore.getString("RewardedReferenceID", "");
            try {
                if (!"".equals(videoIdsStr)) {
                    if (videoIdsStr.contains(",")) {
                        for (String s : videoIdsStr.split(",")) {
                            videoList.add(s.trim());
                        }
                    } else {
                        videoList.add(videoIdsStr);
                    }
                }
            } catch (Exception e) {
                AdHost.logError(e);
                AdHost.info("Vungle ReferenceID 配置错误");
            }

            try {
                if (!"".equals(referenceIdsStr)) {
                    if (referenceIdsStr.contains(",")) {
                        for (String s : referenceIdsStr.split(",")) {
                            referenceIds.add(s.trim());
                        }
                    } else {
                        referenceIds.add(referenceIdsStr);
                    }
                }
            } catch (Exception e) {
                AdHost.logError(e);
                AdHost.info("Vungle ReferenceID 配置错误");
            }
            // videoList is never null here; it is copied into rewardedIds only when non-empty, so
            // an empty setting leaves rewardedIds null.
            if (videoList != null && videoList.size() > 0) {
                rewardedIds = new String[videoList.size()];
                for (int i = 0; i < videoList.size(); i++) {
                    rewardedIds[i] = videoList.get(i);
                }
            }
        }
    }

    private void initSdk() {
        AdHost.info("Vungle-vungleId : " + vungleId);
        // Without an app id the SDK is never initialized, and the first caller's init finishes as
        // failed.
        if ("".equals(vungleId)) {
            AdHost.warn("[InitVideo]Vungle没有配置cha.chg");
            this.finishInit(initType, false);
        } else {
            try {
                // The application context is passed, not the activity itself.
                Vungle.init(vungleId, AdManager.getActivity().getApplicationContext(), new InitCallback() {
                    @Override
                    public void onSuccess() {
                        // Only initType's load message is posted here; if the other type's init
                        // already ran, its message is already retrying every 2 seconds and
                        // succeeds once this flag is set.
                        sdkReady=true;
                        if(initType==AdType.AD)
                            obtainHandler().sendEmptyMessage(3);
                        else
                            obtainHandler().sendEmptyMessage(1);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AdHost.log("vungle error:" + throwable.toString());
                        if(initType==AdType.AD) {
                            onRequestFailed(AdType.AD, String.valueOf(throwable));
                            logInitFailure(AdType.AD, "vungle", -1234);
                        }else{
                            onRequestFailed(AdType.Video, String.valueOf(throwable));
                            logInitFailure(AdType.Video, "vungle", -1234);
                        }
                        VungleException v = (VungleException) throwable;
                        // Code 9 calls initSdk again at once; any other code ends init handling
                        // here with no retry.
                        if (v.getExceptionCode() == 9) {
                            initSdk();
                        }
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String placementId) {
                        AdHost.log("vungle CacheAd:" + placementId);
                    }
                });
            }catch (Exception e1){
                AdHost.logError(e1);
            }catch (Error e2){
            }
        }
    }

    @Override
    public void initVideo() {
        super.initVideo();
        try {
            if (!AdConfigManager.getInstance().isEnabled(AdNetwork.vungle, AdType.Video)) {
                AdHost.warn("VungleVideo根据配置，无需初始化");
                // Unlike the AD path, a disabled video init finishes at once as failed, with no
                // delay.
                this.finishInit(AdType.Video, false);
            } else {
                loadConfig();
                // Mirrors initAd: a second caller posts message 1 rather than initializing again.
                if (initStarted)
                    obtainHandler().sendEmptyMessage(1);
                else {
                    initStarted = true;
                    initType=AdType.Video;
                    initSdk();
                }
            }
        }catch (Exception e1){
            AdHost.logError(e1);
        }catch (Error e2){
        }
    }

    @Override
    public AdNetwork getNetwork() {
        return AdNetwork.vungle;
    }

    @Override
    public void showAd(int flag) {
        super.showAd(flag);
        // Set before playing so that the play callbacks report AD.
        currentType=AdType.AD;
        if(referenceIds!=null&&referenceIds.size()>0){
            // Plays the first placement, in config order, that can play while the SDK is
            // initialized; if none can, nothing is played.
            for(String s: referenceIds) {
                if (Vungle.canPlayAd(s)&& Vungle.isInitialized()){
                    lastPlacement=s;
                    Vungle.playAd(s, adConfig, playCallback);
                    break;
                }
            }
        }
    }

    @Override
    public void showVideo(int flag) {
        super.showVideo(flag);
        // Set before playing so that the play callbacks report Video.
        currentType=AdType.Video;
        try {
            if (rewardedIds != null && rewardedIds.length > 0) {
                if (Vungle.isInitialized()) {
                    String placement = nextPlacement();
                    if (!"".equals(placement)) {
                        AdHost.log("Vungle PLACEMENT_ID=" + placement);
                        lastPlacement = placement;
                        Vungle.playAd(placement, adConfig, playCallback);
                    }
                    // Reported whenever the SDK is initialized and rewarded ids exist, whether or
                    // not nextPlacement found one to play.
                    AdManager.reportShow(AdNetwork.vungle, AdType.Video);
                }
            }
        }catch (Exception e1){
            AdHost.logError(e1);
        }catch (Error e2){
        }
    }

    /**
     * Rewarded placements already played in the current round; it is created on first use by
     * nextPlacement.
     */
    private ArrayList<String> playedIds = null;

    // picks a playable rewarded placement, preferring ones not played in the current round
    private String nextPlacement() {
        // A new round starts once every id has been played. With ids [a,b,c] and played [a,b], c
        // is returned if playable, and the next call then starts fresh.
        if (playedIds == null || playedIds.size() == rewardedIds.length) {
            playedIds = new ArrayList<>();
        }
        for (String s : rewardedIds) {
            if (!playedIds.contains(s)) {
                if (Vungle.canPlayAd(s)&& Vungle.isInitialized()) {
                    playedIds.add(s);
                    return s;
                }
            }
        }
        // Fallback when no unplayed id is ready: with played [a], and b and c not ready but a
        // ready, a is returned and not added again.
        for (String s : rewardedIds) {
            if (Vungle.canPlayAd(s)&& Vungle.isInitialized()) {
                if (!playedIds.contains(s))
                    playedIds.add(s);
                return s;
            }
        }
        return "";
    }

    @Override
    public boolean isLoaded(AdType type) {
        // Both types report loaded without asking the SDK; real availability is decided in
        // isSupported.
        switch (type) {
            case AD:
            case Video:
                return true;
            default:
                return false;
        }
    }



    @Override
    public boolean isSupported(AdType type) {
        switch (type) {
            case AD:
                // Needs a non-empty app id, a false hasFailedTooOften, and at least one placement
                // of this type that can play while the SDK is initialized.
                if (!"".equals(vungleId) && !hasFailedTooOften(type)) {
                    if (referenceIds != null && referenceIds.size() > 0) {
                        for (String s : referenceIds) {
                            AdHost.log("vungle PLACEMENT_ID:" + s);
                            if (Vungle.canPlayAd(s)&& Vungle.isInitialized())
                                return true;
                        }
                    }
                }
                return false;
            case Video:
                if (!"".equals(vungleId) && !hasFailedTooOften(type)) {
                    if (rewardedIds != null && rewardedIds.length > 0) {
                        for (String s : rewardedIds) {
                            if (Vungle.canPlayAd(s)&& Vungle.isInitialized()) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            default:
                return false;
        }
    }



    private void loadAdAd() {
        // Until the SDK is ready this reposts message 3 every 2 seconds. adConfig is muted first,
        // and the same object is later passed to playAd.
        if(sdkReady) {
            if (adConfig != null)
                adConfig.setMuted(true);
            for (String s : referenceIds) {
                Vungle.loadAd(s, loadCallback);
            }
        }else{
            obtainHandler().sendEmptyMessageDelayed(3,2000);
        }
    }
    private void loadVideo() {
        if(sdkReady) {
            if (adConfig != null)
                adConfig.setMuted(true);
            // The null check lets a config with no rewarded ids reach sdkReady without loading
            // anything.
            if (rewardedIds != null) {
                for (String s : rewardedIds) {
                    Vungle.loadAd(s, loadCallback);
                }
            }
        }else{
            obtainHandler().sendEmptyMessageDelayed(1,2000);
        }
    }
    private void loadPlacement(String placement){
        // An empty id is skipped, e.g. message 2 arriving before any show, while lastPlacement is
        // still "".
        if(!"".equals(placement)){
            Vungle.loadAd(placement, loadCallback);
        }
    }

    /**
     * Created on the first obtainHandler call and bound to the main looper, so every load, reload
     * and retry runs on the main thread.
     */
    private Handler handler = null;

    // 1: load videos, 2: reload the last played placement, 3: load ads, 4: mark SDK ready, 5: retry one placement
    private Handler obtainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    String placement=null;
                    // Messages 1, 2 and 5 are gated on the Video setting and message 3 on the AD
                    // setting, so a message-5 retry of an AD placement runs only while Video is
                    // enabled.
                    switch (msg.what) {
                        case 1:
                            if(AdConfigManager.getInstance().isEnabled(AdNetwork.vungle, AdType.Video))
                            loadVideo();
                            break;
                        case 2:
                            if(AdConfigManager.getInstance().isEnabled(AdNetwork.vungle, AdType.Video)) {
                                loadPlacement(lastPlacement);
                            }
                            break;
                        case 5:
                            if(AdConfigManager.getInstance().isEnabled(AdNetwork.vungle, AdType.Video)) {
                                placement = (String) msg.obj;
                                loadPlacement(placement);
                            }
                            break;
                        case 3:
                            if(AdConfigManager.getInstance().isEnabled(AdNetwork.vungle, AdType.AD))
                                loadAdAd();
                            break;
                        case 4:
                            // Sets the flag without starting any load; the next message 1 or 3
                            // then loads at once instead of waiting.
                            sdkReady=true;
                            AdHost.log("Vungle init suc");
                            break;
                        default:
                            break;
                    }
                    // Calling super after the switch keeps the normal Handler dispatch, which is
                    // where handleMessage and any callback of the message run.
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }
}
