package com.ad.sdk.core.module.overlay;

import android.app.Activity;

import com.ad.AdHost;
import com.ad.core.AdHostConfig;
import com.ad.core.config.AdItem;
import com.ad.core.config.ConfigStore;
import com.ad.core.config.PopupConfig;
import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.model.AdShowRequest;
import com.ad.core.model.ExtInfo;
import com.ad.core.provider.AdInitializer;
import com.ad.core.provider.AdNetwork;
import com.ad.core.provider.AdProvider;
import com.bradaNo.UnityApiAbuse;
import com.firebase.analytics.AnalyticsSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the remote ad config (its format is in the README) and serves the shows from it. The
 * config arrives from the fetch thread through setConfig and is applied on the main thread by
 * init, which registers each type's networks in config order and starts their init.
 */
public class AdConfigManager {
    private static AdConfigManager instance = null;

    /**
     * Every completed show counts as rewarded, not only position 1.
     */
    public boolean rewarded = false;
    /**
     * Interstitials are rewarded ones: they set rewardAdStartTime and count in ShowCounter.
     */
    public boolean rewardInterstitial = false;

    private volatile JSONObject config = null;
    private final HashMap<AdType, PopupConfig> configs = new HashMap<AdType, PopupConfig>();
    private final HashMap<Integer, ExtInfo> extInfos = new HashMap<Integer, ExtInfo>();
    private final HashMap<Integer, Integer> showCounts = new HashMap<Integer, Integer>();
    private final HashMap<String, Integer> networkShows = new HashMap<String, Integer>();
    private final HashMap<AdType, AdShowRequest> requests = new HashMap<AdType, AdShowRequest>();

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * Applies the received config: its values go to ConfigStore and UnityApiAbuse's settings, its
     * types and positions are read, Firebase starts if the config has just switched it on, and
     * the networks start.
     */
    public void init(Activity activity) {
        if (config == null) {
            return;
        }
        try {
            boolean firebaseOn = "on".equals(ConfigStore.getString("analytics_firebase", "off"));
            JSONObject values = config.optJSONObject("values");
            if (values != null) {
                for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                    String key = it.next();
                    ConfigStore.putString(key, values.optString(key));
                }
                rewarded = values.optBoolean("rewarded", rewarded);
                rewardInterstitial = values.optBoolean("rewardInterstitial", rewardInterstitial);
                UnityApiAbuse.first_start_time = values.optInt("first_start_time", UnityApiAbuse.first_start_time);
                UnityApiAbuse.next_show_time = values.optInt("next_show_time", UnityApiAbuse.next_show_time);
                UnityApiAbuse.video_next_show_time = values.optLong("video_next_show_time", UnityApiAbuse.video_next_show_time);
                UnityApiAbuse.ad_init_amount = values.optLong("ad_init_amount", UnityApiAbuse.ad_init_amount);
                UnityApiAbuse.video_init_amount = values.optLong("video_init_amount", UnityApiAbuse.video_init_amount);
                UnityApiAbuse.ad_init_delay = values.optLong("ad_init_delay", UnityApiAbuse.ad_init_delay);
                UnityApiAbuse.video_init_delay = values.optLong("video_init_delay", UnityApiAbuse.video_init_delay);
                UnityApiAbuse.shareCount = values.optLong("shareCount", UnityApiAbuse.shareCount);
                UnityApiAbuse.shareDelays = values.optLong("shareDelays", UnityApiAbuse.shareDelays);
                UnityApiAbuse.evaluate_Delays = values.optLong("evaluate_Delays", UnityApiAbuse.evaluate_Delays);
                UnityApiAbuse.check_install = values.optInt("check_install", UnityApiAbuse.check_install);
            }

            JSONObject types = config.optJSONObject("types");
            for (AdType type : AdType.values()) {
                JSONArray list = types == null ? null : types.optJSONArray(type.name());
                if (list == null) {
                    continue;
                }
                PopupConfig popupConfig = new PopupConfig(type);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    AdNetwork network = AdNetwork.valueOf(item.getString("network"));
                    popupConfig.getExts().add(new AdItem(network, item.optBoolean("enabled", true), item.optInt("limit", 0)));
                    AdInitializer.register(type, network);
                }
                configs.put(type, popupConfig);
            }

            JSONObject positions = config.optJSONObject("positions");
            if (positions != null) {
                for (Iterator<String> it = positions.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONObject position = positions.getJSONObject(key);
                    ExtInfo extInfo = new ExtInfo();
                    extInfo.type = AdType.valueOf(position.getString("type"));
                    extInfo.platform = AdNetwork.valueOf(position.optString("platform", "Null"));
                    extInfo.site = position.optInt("site", extInfo.site);
                    extInfo.prop = position.optInt("prop", extInfo.prop);
                    extInfo.limit = position.optInt("limit", extInfo.limit);
                    extInfos.put(Integer.parseInt(key), extInfo);
                }
            }

            if (!firebaseOn) {
                AdHostConfig.getInstance().initFirebase(activity);
            }
        } catch (Exception e) {
            AdHost.logError(e);
        }
        AdInitializer.initAdFlow();
    }

    /**
     * For Null: whether any config has been applied.
     */
    public boolean hasConfig(AdType type) {
        return type == AdType.Null ? !configs.isEmpty() : configs.containsKey(type);
    }

    public HashMap<AdType, PopupConfig> getConfigs() {
        return configs;
    }

    /**
     * Null for a position the config doesn't name.
     */
    public ExtInfo getExtInfo(int adId) {
        return extInfos.get(adId);
    }

    public int getShowCount(int adId) {
        Integer count = showCounts.get(adId);
        return count == null ? 0 : count;
    }

    public void countShow(AdNetwork network, AdType type, int adId) {
        showCounts.put(adId, getShowCount(adId) + 1);
        networkShows.put(network + "_" + type, getNetworkShows(network, type) + 1);
    }

    private int getNetworkShows(AdNetwork network, AdType type) {
        Integer count = networkShows.get(network + "_" + type);
        return count == null ? 0 : count;
    }

    private AdItem getItem(AdNetwork network, AdType type) {
        PopupConfig popupConfig = configs.get(type);
        if (popupConfig != null) {
            for (AdItem item : popupConfig.getExts()) {
                if (item.getNetwork() == network) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The network is in the type's list and switched on.
     */
    public boolean isEnabled(AdNetwork network, AdType type) {
        AdItem item = getItem(network, type);
        return item != null && item.enabled;
    }

    /**
     * Enabled, and its shows of this type are still under its limit.
     */
    public boolean isAllowed(AdNetwork network, AdType type) {
        int limit = getLimit(network, type);
        return isEnabled(network, type) && (limit <= 0 || getNetworkShows(network, type) < limit);
    }

    public int getLimit(AdNetwork network, AdType type) {
        AdItem item = getItem(network, type);
        return item == null ? 0 : item.limit;
    }

    /**
     * The request being shown for this type, or null.
     */
    public AdShowRequest getRequest(AdType type) {
        return requests.get(type);
    }

    public void loadAd(AdShowRequest request) {
        show(request);
    }

    public void loadVideo(AdShowRequest request) {
        show(request);
    }

    public void loadBanner(AdShowRequest request) {
        show(request);
    }

    /**
     * Shows the request on its network, or, for Null or a fallback request, on the first network
     * of its type's list that is allowed and has one ready. With none, the listener gets onNoData.
     */
    public void show(AdShowRequest request) {
        requests.put(request.adType, request);
        AdProvider provider = pickProvider(request);
        if (provider == null) {
            AdHost.logWarn("No network can show " + request.adType + " at " + request.adId);
            AnalyticsSdk.showErrorLog(String.valueOf(request.adId), "NO_NETWORK");
            if (request.listener != null) {
                request.listener.onNoData(request.adId);
            }
            return;
        }
        switch (request.adType) {
            case AD:
                provider.showAd(request.adId);
                break;
            case Video:
                provider.showVideo(request.adId);
                break;
            case Banner:
                provider.showBanner(request.adId);
                break;
        }
    }

    private AdProvider pickProvider(AdShowRequest request) {
        if (request.network != AdNetwork.Null) {
            if (canShow(request.network, request.adType)) {
                return request.network.Manager();
            }
            if (!request.fallback) {
                return null;
            }
        }
        return firstProvider(request.adType);
    }

    /**
     * The provider of the first network in the type's list that can show it now, or null.
     */
    private AdProvider firstProvider(AdType type) {
        PopupConfig popupConfig = configs.get(type);
        if (popupConfig != null) {
            for (AdItem item : popupConfig.getExts()) {
                if (canShow(item.getNetwork(), type)) {
                    return item.getNetwork().Manager();
                }
            }
        }
        return null;
    }

    private boolean canShow(AdNetwork network, AdType type) {
        return isAllowed(network, type) && network.Manager().isSupported(type);
    }

    public boolean isVideoReady() {
        return firstProvider(AdType.Video) != null;
    }

    public void reportInitFailure(AdNetwork network, int position, String message) {
        AdHost.logWarn(network + " " + message);
        AnalyticsSdk.showErrorLog(String.valueOf(position), network.GetName() + " " + message);
    }

    /**
     * Drops the applied config, the counts and the requests; a received config stays for init.
     */
    public void reset() {
        configs.clear();
        extInfos.clear();
        showCounts.clear();
        networkShows.clear();
        requests.clear();
    }
}
