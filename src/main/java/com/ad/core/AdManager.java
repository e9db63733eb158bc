/*
 * Routes every ad request through throttles and server rules before it reaches AdConfigManager.
 * init stores the Activity and posts initTask to the main looper, which gives each network manager
 * the same AdShowHandler. show reads the ExtInfo for an adId and checks the show limit, a
 * per-mille probability, whether the network is ready, a 2 s global throttle, and time-based
 * cooldowns kept in UnityApiAbuse. It then hands the request to loadAd, loadVideo or showBanner,
 * and each of these has its own 1 s throttle flag. One lazily built main-thread Handler runs those
 * loads and also drives the loading dialog, its timeout and toasts.
 */
package com.ad.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.absorb.fbabsorb.FacebookAbsorb;
import com.ad.AdHost;
import com.ad.core.provider.AdInitializer;
import com.ad.core.provider.AdNetwork;
import com.ad.core.provider.AdProvider;
import com.ad.core.listener.AdListener2;
import com.ad.core.callback.impl.AdShowHandler;
import com.ad.core.model.AdShowRequest;
import com.ad.core.model.ExtInfo;
import com.ad.core.config.PopupConfig;
import com.ad.sdk.core.module.overlay.AdAvailability;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.ad.core.config.ConfigStore;
import com.firebase.analytics.AnalyticsSdk;
import com.bradaNo.UnityApiAbuse;

import java.util.HashMap;
import java.util.Random;

public class AdManager {
    /**
     * Also used to build the asset names in AssetNames.
     */
    public static String appCode = "234";
    /**
     * Also read by AdHostConfig and AssetNames, so a change must come before those read it.
     */
    public static String hostCode = "06";//全局可修改的标志
    public static boolean enabled = false;
    public static boolean showEnabled = true;
    /**
     * Set only by the first call to init, and read by the loading dialogs and toasts.
     */
    private static Activity activity = null;
    private static String loadingMessage = "";
    private static String buttonText = "";

    /**
     * Runs on the main thread about 1 ms after init. Every network except Null gets the same
     * AdShowHandler as its listener.
     */
    private static Runnable initTask = new Runnable() {
        @Override
        public void run() {
            AdShowHandler adShowHandler = new AdShowHandler();

            for (AdNetwork network : AdNetwork.values()) {
                if (network != AdNetwork.Null) {
                    AdInitializer.getManager(network).setListener(adShowHandler);
                }
            }

            AdConfigManager adConfigManager = AdConfigManager.getInstance();

            // When there is no config for type Null, MSG_RELEASE is sent, and release resets
            // AdConfigManager.
            if (!adConfigManager.hasConfig(PopupConfig.AdType.Null)) {
                getHandler().sendEmptyMessage(MSG_RELEASE);
            }
        }
    };

    public static Activity getActivity() {
        return activity != null ? activity : null;
    }

    private static ProgressDialog progressDialog = null;
    private static Handler handler = null;
    /**
     * Message codes the handler in getHandler switches on. MSG_SHOW_TOAST (6) is declared further
     * down.
     */
    private static final int MSG_SHOW_LOADING = 1;
    private static final int MSG_HIDE_LOADING = 2;
    private static final int MSG_LOAD_TIMEOUT = 3;
    private static final int MSG_RELEASE = 4;
    private static final int MSG_CLICK_OK = 5;
    /**
     * Makes init work only once; later calls keep the first Activity and post no second initTask.
     */
    private static boolean initStarted = false;

    public static void init(Activity activity) {
        if (!initStarted) {
            initStarted = true;
            AdHost.logInfo("initAd");
            AdManager.activity = activity;
            // These texts are the message and the close-button label of the loading dialogs in
            // getHandler.
            loadingMessage = "Loading...";
            buttonText = "close";
            getHandler().postDelayed(initTask, 1);
        }
    }

    public static void release() {
        // Drops any MSG_RELEASE still queued, so a direct call and the one from initTask do not
        // both reset.
        getHandler().removeMessages(MSG_RELEASE);
        AdConfigManager.getInstance().reset();
    }

    /**
     * Set while an interstitial load is throttled; a helper thread clears it after 1 s.
     */
    private static boolean adCooling = false;//插屏广告冷却中

    /**
     * A call made while adCooling is set is dropped without any callback. For example, two calls
     * 300 ms apart give only one AdConfigManager.loadAd.
     */
    private static void loadAd(final AdShowRequest request) {
        if (!adCooling) {
            adCooling = true;

            // The sleep runs on its own thread, so the throttle never blocks the caller or the
            // main looper.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        adCooling = false;
                    } catch (Exception e) {
                        AdHost.logException(e);
                    }
                }
            }.start();

            // The type is fixed to AD here, whatever the caller set, before the request is posted
            // to the main thread.
            request.adType = PopupConfig.AdType.AD;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdConfigManager.getInstance().loadAd(request);
                }
            }, 1);
        }
    }

    private static boolean videoCooling = false;

    /**
     * Same 1 s drop-on-repeat throttle as loadAd, with its own flag, so a video and an
     * interstitial can load at the same moment.
     */
    private static void loadVideo(final AdShowRequest request) {
        if (!videoCooling) {
            videoCooling = true;

            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        videoCooling = false;
                    } catch (Exception e) {
                        AdHost.logException(e);
                    }
                }
            }.start();

            // The post runs loadVideo on the main looper even when this is called from another
            // thread.
            request.adType = PopupConfig.AdType.Video;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdConfigManager.getInstance().loadVideo(request);
                }
            }, 1);
        }
    }

    private static boolean bannerCooling = false;
    /**
     * Global throttle in show, held for 2 s, and it applies to every ad type that gets past the
     * earlier checks.
     */
    private static boolean showCooling = false;//显示广告冷却中

    public static void show(final int adId, final AdListener2 listener) {
        // Returns the server-side settings for this position; null means the position has none.
        final ExtInfo extInfo = AdConfigManager.getInstance().getExtInfo(adId);
        AdHost.logInfo("show()");
        final AdShowRequest request = new AdShowRequest();
        request.listener = listener;
        request.adId = adId;
        // Defaults; the branches below may set fallback and replace the Null network.
        request.fallback = false;
        request.network = AdNetwork.Null;

        // With no ExtInfo, a negative adId still loads a video on network Null. An adId of 0 or
        // more is logged as server-blocked and reported as onNoData.
        if (extInfo == null) {
            if (adId >= 0) {
                AdHost.logError(String.format("位置%d的广告不能显示(服务器控制)", adId));
                AnalyticsSdk.showErrorLog(String.valueOf(request.adId), "SERVER_NO_AD");
                if (listener != null) {
                    listener.onNoData(PopupConfig.AdType.AD.value);
                }
            } else {
                loadVideo(request);
            }
        } else if (extInfo.limit > 0 && AdConfigManager.getInstance().getShowCount(adId) >= extInfo.limit) {
            // A limit of 0 or below means unlimited. Once the show count reaches the limit the
            // caller gets onLimit and nothing loads.
            if (listener != null) {
                listener.onLimit(extInfo.type.value);
            }
        } else {
            // For an interstitial, a negative site marks the request as a fallback.
            if (extInfo.type == PopupConfig.AdType.AD && extInfo.site < 0) {
                request.fallback = true;
            }

            // nextInt(1000) gives 0 to 999, so prop is per mille. With prop 300, draws of 300 or
            // more (70%) give onNoData. A prop of 1000 or more always passes, and 0 or less never
            // does. When the listener is null the skip happens with no log.
            if (extInfo.type == PopupConfig.AdType.AD && new Random().nextInt(1000) >= extInfo.prop) {
                if (listener != null) {
                    AdHost.logWarn("概率控制不显示");
                    listener.onNoData(extInfo.type.value);
                }
            } else {
                // The configured network is used only if it has this type loaded and has not
                // failed too often. Otherwise the request drops back to Null, which
                // AdConfigManager then handles.
                request.network = extInfo.platform;

                if (request.network != AdNetwork.Null) {
                    if (!AdInitializer.getManager(request.network).isLoaded(extInfo.type)) {
                        AdHost.logWarn(request.network + " 没有 " + extInfo.type + " 广告");
                        request.network = AdNetwork.Null;
                    } else if (AdInitializer.getManager(request.network).hasFailedTooOften(extInfo.type)) {
                        AdHost.logWarn(request.network + " 的 " + extInfo.type + " 广告播放失败次数太多，切换为默认广告");
                        request.network = AdNetwork.Null;
                    }
                }

                // A second show within 2 s of one that got here returns with nothing loaded and no
                // callback.
                if (!showCooling) {
                    showCooling = true;

                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(2000);
                                showCooling = false;
                            } catch (Exception e) {
                                AdHost.logException(e);
                            }
                        }
                    }.start();

                    if (extInfo.type == PopupConfig.AdType.AD) {
                        // Read fresh on each call, so the delay can change at run time.
                        long time_delay = UnityApiAbuse.evaluate_Delays;

                        // Delays are in seconds and compared in ms, e.g. evaluate_Delays 30 gives
                        // 30000 ms since game_startTimeStamp. An interstitial is considered only
                        // once that has passed; before it the call ends with no load and no
                        // callback.
                        if (System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp >= time_delay * 1000 && AdAvailability.getInstance().isAvailable()) {
                            // The first interstitial is measured against first_start_time, and
                            // later ones against next_show_time, both in seconds since
                            // adStartTime. For example, next_show_time 60 blocks any call made
                            // 60000 ms or less after adStartTime.
                            if (!UnityApiAbuse.isHasShowAd) {
                                if (System.currentTimeMillis() - UnityApiAbuse.adStartTime <= UnityApiAbuse.first_start_time * 1000) {
                                    AdHost.logInfo("新玩家游戏时间未超过" + UnityApiAbuse.first_start_time + "秒，不弹广告");
                                    AnalyticsSdk.showErrorLog(String.valueOf(request.adId), "AD_COOLING");
                                    // Returns without a listener callback; only the "AD_COOLING"
                                    // error log records the refusal.
                                    return;
                                }
                            } else {
                                if (System.currentTimeMillis() - UnityApiAbuse.adStartTime <= UnityApiAbuse.next_show_time * 1000) {
                                    AdHost.logInfo("插屏广告冷却中,冷却时间" + UnityApiAbuse.next_show_time);
                                    AnalyticsSdk.showErrorLog(String.valueOf(request.adId), "AD_COOLING");
                                    return;
                                }
                            }

                            // A VIP user passes all the checks and still gets no interstitial, and
                            // no callback.
                            if (!UnityApiAbuse.isVip) {
                                loadAd(request);
                            }
                        }
                    } else if (extInfo.type == PopupConfig.AdType.Video) {
                        // The button press is reported before the cooldown check, so it is logged
                        // even when the video is then refused.
                        FacebookAbsorb.clickVideoButton(String.valueOf(adId));
                        try {
                            // The analytics call is made only when the Firebase analytics class
                            // can be loaded. Catching Error as well covers NoClassDefFoundError
                            // and linkage errors.
                            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                            Log.i("Logger", "AnalyticsSdk clickVideoButton");
                            AnalyticsSdk.clickVideoButton(String.valueOf(adId));
                        } catch (Exception ignored) {
                        } catch (Error ignored) {
                        }

                        // The 1000L makes the product a long. A refused video shows a toast but
                        // calls no listener method.
                        if (System.currentTimeMillis() - UnityApiAbuse.videoStartTime <= UnityApiAbuse.video_next_show_time * 1000L) {
                            AdHost.logInfo("视频广告冷却中,冷却时间" + UnityApiAbuse.video_next_show_time);
                            AnalyticsSdk.showErrorLog(String.valueOf(request.adId), "AD_COOLING");

                            UnityApiAbuse.toast("please try later!");
                        } else {
                            loadVideo(request);
                        }
                    } else if (!UnityApiAbuse.isVip) {
                        showBanner(adId, listener);
                    }
                }
            }
        }
    }

    /**
     * Public, so callers can skip show's limit, probability and cooldown checks. Only its own 1 s
     * flag applies, and a call within that second is dropped.
     */
    public static void showBanner(final int adId, final AdListener2 listener) {
        if (!bannerCooling) {
            bannerCooling = true;

            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        bannerCooling = false;
                    } catch (Exception e) {
                        AdHost.logException(e);
                    }
                }
            }.start();

            // A fresh request with network Null, so AdConfigManager chooses the network for the
            // banner.
            final AdShowRequest request = new AdShowRequest();
            request.listener = listener;
            request.adId = adId;
            request.fallback = false;
            request.network = AdNetwork.Null;
            request.adType = PopupConfig.AdType.Banner;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdConfigManager.getInstance().loadBanner(request);
                }
            }, 1);
        }
    }

    public static void pauseBanner() {
        // currentBanner is null when no banner is active, and then these calls do nothing.
        if (AdProvider.currentBanner != null) {
            AdProvider.currentBanner.pauseBanner();
        }
    }

    public static void closeBanner() {
        if (AdProvider.currentBanner != null) {
            AdProvider.currentBanner.closeBanner();
        }
    }

    /**
     * The network has nothing to show for the request being shown: its listener gets onNoData.
     */
    public static void notifyUnavailable(AdNetwork adNetwork, PopupConfig.AdType adType) {
        AdHost.logWarn(adNetwork + " has no " + adType + " ready");
        // Looks up the request AdConfigManager holds for this type. If there is none, or it has no
        // listener, nothing is reported; otherwise onNoData gets the request's adId.
        AdShowRequest request = AdConfigManager.getInstance().getRequest(adType);
        if (request != null && request.listener != null) {
            request.listener.onNoData(request.adId);
        }
    }

    /**
     * Shows the request being shown for this type on the given network instead.
     */
    public static void showFallback(AdNetwork adNetwork, PopupConfig.AdType adType) {
        AdShowRequest request = AdConfigManager.getInstance().getRequest(adType);
        if (request != null) {
            // Changes the stored request in place, so anything holding that request now sees the
            // new network.
            request.network = adNetwork;
            AdConfigManager.getInstance().show(request);
        }
    }

    /**
     * Sends an "ad_show_request" event with the network's name and the type's enum name.
     */
    public static void reportShow(AdNetwork adNetwork, PopupConfig.AdType adType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("network", adNetwork.GetName());
        params.put("type", adType.name());
        FacebookAbsorb.sendCommomLog("ad_show_request", params);
    }

    public static void onAdReady(AdNetwork adNetwork, PopupConfig.AdType adType) {
    }

    public static void onAdClosed(AdNetwork adNetwork, PopupConfig.AdType adType) {
    }

    /**
     * MSG_CLICK_OK reads these to tell which manager and type should get triggerLoadTimeout.
     */
    private static AdNetwork pendingNetwork = null;
    private static PopupConfig.AdType pendingType = PopupConfig.AdType.Video;

    /**
     * Goes through the main-thread handler so it can be called from any thread. It uses
     * getActivity, so init must have run.
     */
    public static void showToast(String text){
        Message msg = new Message();
        msg.what = MSG_SHOW_TOAST;
        msg.obj = text;
        getHandler().sendMessage(msg);
    }

    private static final int MSG_SHOW_TOAST = 6;
    /**
     * Built on first use and bound to the main looper, so every post and message here runs on the
     * UI thread, whichever thread sent it.
     */
    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    switch (message.what) {
                        case MSG_SHOW_LOADING:
                            // Marks loading in ConfigStore, shows a modal dialog with no cancel,
                            // and schedules MSG_LOAD_TIMEOUT for 20 s later.
                            ConfigStore.loading = true;
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(loadingMessage);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, 20000);
                            break;

                        case MSG_HIDE_LOADING:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            ConfigStore.loading = false;
                            // Removing the queued timeout keeps a dialog that has closed from
                            // coming back as the timeout dialog.
                            getHandler().removeMessages(MSG_LOAD_TIMEOUT);
                            getHandler().removeMessages(MSG_HIDE_LOADING);
                            break;

                        case MSG_LOAD_TIMEOUT:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // Puts a dialog with a close button in place of the plain one, leaving
                            // the flag, then auto-presses it after 10 s.
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage(loadingMessage);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Pressing close dismisses the dialog and sends MSG_CLICK_OK,
                                    // which tells the pending network that the load timed out.
                                    progressDialog.dismiss();
                                    getHandler().sendEmptyMessage(MSG_CLICK_OK);
                                    progressDialog = null;
                                }
                            });
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // However the dialog closes, the loading flag is cleared and
                                    // no hide stays queued.
                                    getHandler().removeMessages(MSG_HIDE_LOADING);
                                    ConfigStore.loading = false;
                                }
                            });
                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(MSG_CLICK_OK, 10000);
                            break;

                        case MSG_RELEASE:
                            release();
                            break;

                        case MSG_CLICK_OK:
                            // Reports the load timeout to the manager for pendingNetwork and
                            // pendingType, then sends MSG_HIDE_LOADING to clear the state.
                            AdInitializer.getManager(pendingNetwork).triggerLoadTimeout(pendingType);
                            getHandler().sendEmptyMessage(MSG_HIDE_LOADING);
                            break;

                        case MSG_SHOW_TOAST:
                            // The text comes from showToast as message.obj.
                            Toast.makeText(getActivity(),(String)message.obj,Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }

                    super.handleMessage(message);
                }
            };
        }

        return handler;
    }
}
