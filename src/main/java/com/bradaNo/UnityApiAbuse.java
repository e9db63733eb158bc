/*
 * Connects a Unity game, or an HTML host registered through initJava, to the ad and analytics
 * layer through static methods. init stores the activity and runs one-time setup behind isInit.
 * That setup starts a background config fetch and schedules a 30-second timer that reports ad
 * completion and init statistics. setHandleName builds the shared AdListener2 that every showAd
 * call hands to AdManager.show; on success it notifies either htmlCallback or the Unity object
 * named by handleName. Several entry points drop repeat calls for two seconds using a flag that a
 * sleeping thread clears, and many overloads ignore their extra arguments and delegate to a
 * shorter form.
 */
package com.bradaNo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.absorb.fbabsorb.FacebookAbsorb;
import com.ad.AdHost;
import com.ad.core.AdHostConfig;
import com.ad.core.AdManager;
import com.ad.core.listener.AdListener2;
import com.ad.sdk.core.module.overlay.AdAvailability;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.ad.sdk.core.module.overlay.FbInitStats;
import com.ad.sdk.core.module.overlay.OverlayManager;
import com.ad.sdk.core.module.overlay.ShareAbuseChecker;
import com.ad.core.provider.AdInitializer;
import com.ad.core.ui.LargeIconDialog;
import com.ad.core.widget.AlertListDialog;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class UnityApiAbuse {

	/**
	 * Reassigned by init on every call, not only the first. sendAdComplCallBack and showAd(int)
	 * dereference it, so init must run before them.
	 */
	public static Activity activ;

	public static String userName;
	public static String vipName;

	public static boolean isVip = false;

	public static  int first_start_time = -1;// 开始第一次广告
	public static  int next_show_time = -1; // 后续每次广告

	/**
	 * Set to the current time only on the launch that finds no stored login key, i.e. the first
	 * launch on this install; otherwise it stays 0.
	 */
	public static long firstLoginTime = 0;
	public static long adStartTime = 0;
	/**
	 * Set in init. The send*CallBack methods report whole seconds elapsed since it; for example,
	 * 12500 ms later they send "12".
	 */
	public static long game_startTimeStamp = 0;

	public static long videoStartTime = 0;
	public static long video_next_show_time = 0;// 后续每次视频广告
	public static long ad_init_amount = 2;
	public static long video_init_amount = 2;
	public static long ad_init_delay = 0;
	public static long video_init_delay = 0;
	public static long shareCount = 1; // 初始化分享参数
	public static long shareDelays = 0;//分享间隔

	public static long evaluate_Delays = 0;// 初始化五星好评间隔

	public static int check_install = 1;
	public static int check_install_adpos = 0;
	public static int pop_attention = 1;
	public static int show_atticon_type = 1;
	public static int open_obb = 0;

	// 用于记录视频结束到在次展示视频所需要的间隔时间
	public static long ad_video_delay = 0;

	// 是否展示了广告
	public static boolean isHasShowAd = false;

	public static int index = 0;

	/**
	 * Built by setHandleName and passed to every AdManager.show call, so it is null until
	 * setHandleName has run.
	 */
	public static AdListener2 callback;

	// 是否发送fb埋点
	public static boolean first_send_fb = false;

	// 奖励视频上次播放时间
	public static long rewardAdStartTime = 0;

	/**
	 * 标记是否已经发送过一次初始化状态。
	 */
	private static boolean sendAdInit=false;
	/**
	 * 广告模块是否已经初始化。
	 */
	private static boolean isInit=false;


	/**
	 * html推广平台初始化
	 */
	public  static void initJava(final Activity activity,Callback callback) {
		// Stored before the listener is built so that its success branch, and the send*CallBack
		// methods, route to this object instead of UnityPlayer.
		htmlCallback=callback;
		// An empty handle name is enough here, because with htmlCallback set the Unity messaging
		// branch is not taken.
		setHandleName(activity, "");
		init(activity);
	}
	/**
	 * Null means Unity mode. Non-null means every completion is reported through onComplete and no
	 * Unity message is sent.
	 */
	private static Callback htmlCallback=null;
	/**
	 * Banner开关标志。
	 */
	private static boolean isShowBanner = false;

	/**
	 * FullScreen开关标志。
	 */
	private static boolean isShowAd = false;
	/**
	 * 视频开关标志。
	 */
	private static boolean isShowVideo = false;
	/**
	 * 分享页开关标志。
	 */
	private static boolean isShowShare = false;


	/**
	 * 全局初始化获取广告平台的开关等参数开关标志。
	 */
	private static boolean isGetInfo = false;


	/**
	 * 关注的开关标志。
	 */
	private static boolean isShowAttention = false;


	/**
	 * 新接口综合了所有显示类广告的显示。
	 */
	private static boolean isShowAllAd = false;

	/**
	 * 此字段记录游戏难度是什么等级。
	 */
	public static int     gameLevel    = -1;

	/**
	 * Unity注册回调函数的By值传递参数。
	 */
	public static String  handleName   = null;

	/**
	 * 自定义Dialog。
	 */
	public static LargeIconDialog dialog = null;

	/**
	 * 上下文对象。
	 */
	private static Context mContext=null;

	/**
	 * Banner广告开关接口。显示Banner广告。
	 *
	 * @param activity 上下文对象。
	 * @param adId 广告位ID。
	 *
	 */
	public static void showBanner(final Activity activity, final String adId) {

		// Runs on the activity's UI thread. Banner, full-screen and video all go through the same
		// showAd, so only adId decides which ad appears.
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				showAd(activity, adId);

			}
		});

	}

	/**
	 * 插屏广告开关接口。显示插屏广告。
	 *
	 * @param activity 上下文对象。
	 * @param adId 广告位ID。
	 *
	 */
	public static void showFullAd(final Activity activity, final String adId) {
		// Identical to showBanner; the ad kind is chosen solely by the id string.
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				showAd(activity, adId);

			}
		});

	}


	/**
	 * 视频广告开关接口。显示视频广告。
	 *
	 * @param activity 上下文对象。
	 * @param adId 广告位ID。
	 *
	 */
	public static void showVideo(final Activity activity, final String adId) {

		// Same UI-thread dispatch as the other two show methods.
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				showAd(activity, adId);

			}
		});

	}

	/**
	 *
	 * 此接口综合了各类广告的展示和回调结果。
	 *
	 * @param activity 上下文对象。
	 * @param adId 被展示的广告的ID。
	 */
	public static void showAd(final Activity activity, final String adId) {
		AdHost.debug("showAd() ---> " + adId);
		// adId must be a decimal integer string. "3" becomes 3, but "" or "abc" makes parseInt
		// throw NumberFormatException. The shared callback receives the result.
		AdManager.show(Integer.parseInt(adId), callback);
	}
	/**
	 *
	 * 此接口综合了各类广告的展示和回调结果。
	 *
	 * @param adId 被展示的广告的ID。
	 * @param level 用户记录广告展示所记录的玩家等级。
	 */
	public static void newShowAd(int adId,int level) {
		// This is a debounce. The first call sets the flag and shows the ad, and any call in the
		// next 2000 ms is dropped until the sleeping thread clears the flag.
		if(!isShowAllAd){
			isShowAllAd=true;
			// The level is only stored in gameLevel and logged; it is not passed to the ad call.
			gameLevel=level;
			AdHost.log("Flurrylevel"+gameLevel);
			// A throwaway thread whose only job is to reopen the gate after two seconds.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(2000L);
						isShowAllAd=false;
					} catch (Exception e) {
						AdHost.logError(e);
					}
				};

			}.start();
			AdHost.debug("showAd() ---> " + adId);
			AdManager.show(adId, callback);
		}

	}
	/**
	 * 设置游戏的回调方法。
	 */
	public static void setHandleName(final Activity activ, final String name) {
		// Each call replaces the shared listener and handle name, so the most recent Unity object
		// receives results.
		handleName = name;
		callback = new AdListener2() {

			/* 播放完成返回成功调此方法 */
			public void onSuccess(int adid) {
				AdHost.debug("success ---> " + adid);
				// When the config marks the ad as rewarded, a success for any ad id reports
				// completion. Otherwise only adid 1 does; for example, adid 2 on a non-rewarded ad
				// is only logged.
				if(AdConfigManager.getInstance().rewarded){
					if(htmlCallback!=null){
						htmlCallback.onComplete();
					}else{
						// Calls method handleResult with argument "1" on the Unity GameObject
						// named handleName.
						UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
					}


				}else {
					if (adid == 1) {
						// 回调 --- 广告获取到并且显示成功
						if(htmlCallback!=null){
							htmlCallback.onComplete();
						}else{
							UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
						}
					}
				}

			}

			/* 播放失败返回此方法 */
			public void onFail(int adid) {
				AdHost.debug("fail ---> " + adid);
			}

			/* 当次请求没有视频播放时调用此方法 */
			public void onNoData(int adid) {
				AdHost.debug("nodata ---> " + adid);
			}

			/* 播放开始调此方法 */
			@Override
			public void onPlaying(int adid) {
				AdHost.debug("playing ---> " + adid);
			}

			@Override
			public void onLimit(int code) {
				AdHost.debug("OnLimit ---> " + code);
				// Code 1 asks ShareAbuseChecker for a share slot and tells the user to try later
				// when it is refused.
				if (code == 1) { // 分享限制
					if (!ShareAbuseChecker.getInstance().tryShare()) {
						toast("please try later!");
					}

				} else if (code == 0) { // 评论限制
					if (evaluate_Delays == 0) {
						if (code == 0 && !AdAvailability.getInstance().isAvailable()) {
						}
					}
				}
			}
		};
	}
	public  static  void sendAdComplCallBack(String point){


			// Precondition: init has set activ. The flag lives in per-package preferences, so the
			// Unity path runs its analytics event and CloseLoading at most once per install.
			SharedPreferences sp = activ.getSharedPreferences(activ.getPackageName() + "save_send_ad_complite", Context.MODE_PRIVATE);
			boolean has_send = sp.getBoolean("has_send", false);
			AdHost.log("回调1："+has_send);
			// The HTML path ignores has_send and calls onComplete on every call, but still marks
			// the flag.
			if (htmlCallback!=null) {
				htmlCallback.onComplete();
				sp.edit().putBoolean("has_send", true).commit();
			}else{
				if (!has_send) {
				AdHost.log("回调2：");
				// Whole seconds since init; for example, 30000 ms later this is "30".
				String game_startTime = String.valueOf( (System.currentTimeMillis() - game_startTimeStamp)/1000);
				AdHost.log("回调所用时间："+game_startTime);
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("time", game_startTime);
				FacebookAbsorb.sendCommomLog(point,map);
				// Tells the Unity object to close its loading screen.
				UnityPlayer.UnitySendMessage(handleName, "CloseLoading", "");
				// commit writes synchronously. A later call, such as the 30 s timer firing after
				// the game already reported, then reads true and skips.
				sp.edit().putBoolean("has_send", true).commit();
			}

		}


	}
	/**
	 * Has no once-only flag. Each call in Unity mode sends a new game_loading_time event with
	 * seconds since init.
	 */
	public static  void sendGameLoadCallBack(){
		if (htmlCallback!=null) {
			htmlCallback.onComplete();
		}else{
				AdHost.log("游戏启动回调2："  );
				String game_startTime = String.valueOf( (System.currentTimeMillis() - game_startTimeStamp)/1000);
				AdHost.log("游戏启动回调所用时间："+game_startTime);
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("load_time", game_startTime);
				FacebookAbsorb.sendCommomLog("game_loading_time",map);

			}

	}
	/**
	 * Same pattern as sendGameLoadCallBack, recording the menu_time key under the game_menu_time
	 * event.
	 */
	public static  void sendGameMenuCallBack(){
		if (htmlCallback!=null) {
			htmlCallback.onComplete();
		}else{
				AdHost.log("游戏主界面回调2："  );
				String game_startTime = String.valueOf( (System.currentTimeMillis() - game_startTimeStamp)/1000);
				AdHost.log("游戏主界面回调所用时间："+game_startTime);
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("menu_time", game_startTime);
				FacebookAbsorb.sendCommomLog("game_menu_time",map);

		}

	}




	public static void showExitDialog(final Activity activity, final String str) {
		// Remembered so that closeApp can later finish this same activity.
		unityActivity = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(str);
		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					// Waits 1000 to 1999 ms before closing, because nextInt(1000) yields 0..999
					// and 1000 is added.
					Thread.sleep(new Random().nextInt(1000) + 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Finishes the activity and then ends the whole process.
				activity.finish();
				System.exit(0);
			}
		});
		// Cancel only dismisses the dialog.
		builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// The builder is prepared on the caller's thread; only show is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});
	}

	public static void init(Activity activ) {

		// Updated before the guard, so a later init call swaps in the newer activity without
		// repeating setup.
		UnityApiAbuse.activ = activ;
		// Guard ensuring that SDK setup, the config fetch and the timer happen once per process.
		if(!isInit){
			isInit=true;

			AdHostConfig.getInstance().applyHostConfig();
			AdHostConfig.getInstance().initFlurry(activ);
			// These three timestamps start at init, so any interval measured from them counts from
			// app start.
			adStartTime = System.currentTimeMillis();
			videoStartTime = System.currentTimeMillis();
			rewardAdStartTime = System.currentTimeMillis();

			SharedPreferences sp = activ.getSharedPreferences("user_login_file", Context.MODE_PRIVATE);
			String key = sp.getString("user_login_key", "");
			// An empty key means no earlier launch stored it. Writing "true" makes every later
			// launch skip setting firstLoginTime.
			if ("".equals(key)) {
				sp.edit().putString("user_login_key", "true").commit();
				firstLoginTime = System.currentTimeMillis();
			}

			try {
				// Reference point for all the elapsed-seconds reports.
				game_startTimeStamp=System.currentTimeMillis();
				AdHost.init(activ);
				AdHost.debug("init");
				AdManager.init(activ);
				// Starts the web config fetch on its own thread, so init does not block on the
				// network.
				getNetInfo();
				AdHostConfig.getInstance().initFirebase(activ);


				/**
				 * 全局的定时器。
				 */
				Timer timer = new Timer();
				/**
				 * 30秒后执行timerTask
				 */
				timer.schedule(new TimerTask() {
					public void run() {
						// Fires once, 30000 ms after init, and reports ad completion under the
						// timeout point name. If the game already reported, has_send stops a
						// duplicate in Unity mode.
						AdHost.log("30s后ad_timeout_close_time_log");
						//30s后执行代码
						sendAdComplCallBack("ad_timeout_close_time_log");
						// 只初始化一次：数据统计的初始化
						{
							/**
							 * 30秒之后再执行初始化信息统计等。
							 */
							if(!sendAdInit){
								// sendAdInit keeps the init statistics to a single send.
								FbInitStats.getInstance().sendInitInfo();
								sendAdInit = true;
							}
						}
						// Cancelling ends the Timer's background thread after its single run.
						timer.cancel();
					}
				}, 30 * 1000);


			}catch (Exception e){
				AdHost.logError(e);

			}

		}

	}

	public static void getNetInfo() {
		// Only the first call starts a fetch; later calls return at once.
		if(!isGetInfo){
			isGetInfo=true;
			new Thread(){
				public void run() {
					try {
						AdHost.log("获取下发广告数据");
						AdInitializer.getConfigFromWeb();


					} catch (Exception e){
						AdHost.logError(e);
					}
				};
			}.start();
		}

	}

	public static void shareFb(final Activity activity) {
		// Same two-second debounce as newShowAd, using its own flag.
		if(!isShowShare){
			isShowShare=true;

			new Thread() {
				public void run() {
					try {
						sleep(2000L);
						isShowShare=false;
					} catch (Exception e) {
						AdHost.logError(e);
					}
				};

			}.start();

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// When tryShare refuses and a previous share time is recorded, the user is
					// told today's sharing is done. A refusal with lastShareTime 0 shows nothing.
					if (!ShareAbuseChecker.getInstance().tryShare()) {
						if (ShareAbuseChecker.lastShareTime != 0) {
							String title = "Completed today’s sharing!";
							toast(title);
						}
					}
				}
			});
		}

	}

	/**
	 * 旧广告接口，按广告类型展示广告并获取其回调结果。
	 */
	public static void showAd(int adType) {

		// Converts the int to its string form so it goes through the same parse path; for example,
		// 2 becomes "2". activ must already be set by init.
		showAd(activ, "" + adType);

	}

	private static String MoreGame(Activity activity, String pkg) {
		return "";
	}

	/**
	 * Toast接口。弹窗。
	 *
	 * @param text 显示文字内容。
	 */
	public static void toast(String text) {
		AdManager.showToast(text);
	}

	/**
	 * UnityApiAbuse展示弹窗AlertDialog。
	 *
	 * @param datasource 要展示的字符串。
	 */
	public static void showAlertDialog(final String datasource) {

		// Uses AdManager's activity rather than activ.
		AdManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> datalist = new ArrayList<String>();
				datalist.add(datasource);
				// A dialog with a single entry; tapping it just dismisses the dialog.
				final AlertListDialog menuDialog = new AlertListDialog();
				menuDialog.show(AdManager.getActivity(), datalist);

				menuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						menuDialog.dismiss();
					}
				});
			}
		});

	}

	/**
	 * APP设置为VIP用户改变UnityApiAbuse内定义的开关变量值。
	 */

	public static void setVip() {
		isVip = true;
	}

	public static void linkTo(Activity act, String link) {
		MoreGame(act, link);
	}

	public static boolean isSuperVip=false;
	public static int vipLevel=0;
	private  static  Activity unityActivity;

	/**关闭整个App
	 */
	public static  void closeApp(){
		// Posts to the main looper. If showExitDialog was never called, unityActivity is null and
		// nothing happens.
		new Handler(Looper.getMainLooper()) {

		}.post(new Runnable() {
			public void run() {

				if (unityActivity!= null) {
					unityActivity.finish();
					System.exit(0);
				}
			}
		});

	}

	/**
	 * The private constructors keep all use on the static API.
	 */
	private UnityApiAbuse() {
	}

	private UnityApiAbuse(String pay) {
	}

	private UnityApiAbuse(Context activity) {

	}

	public static void showIcon(Context activity, int a, int b, int c, int d, boolean closeOnClick) {
	}

	public static void hiddenIcon() {

	}

	public static void gameRelive() {
	}

	public static void roleChange() {
	}

	// game
	public static void startGameLevels(int levels, int mode) {
	}

	public static void endGameLevels(int levels, int mode) {
	}

	public static void quitGameLevels(int levels, int mode) {
	}

	public static void playLevelTime(int levels, int time, int mode) {
	}

	public static void startGameLevels(int levels, int mode, String enemyname) {
	}

	public static void buyGoods(String goodsName, int number, String cost) {
	}

	public static void consumeGoods(String goodsName, int number, String cost) {
	}

	public static void homePage() {

	}

	/**
	 * Sums 0 through 19 and prints 190.
	 */
	public void UnityApiAbsorbStart() {

		int a = 0;
		int c = 0;
		while (c < 20) {
			a += c;

			c++;
		}

		System.out.println(a);

	}

	/**
	 * a ends at 26335, the sum of 0 through 229.
	 */
	public void UnityApiAbsorbError() {

		int a = 0;
		int c = 0;
		while (c < 230) {
			a += c;

			c++;
		}

	}

	public void UnityApiAbsorbFail() {

		System.out.print("no no no n on o ");
	}

	public void UnityApiAbsorbTest() {

	}


	/**
	 * Resolves the dialog style by name at runtime; getResourceIdByName yields 0 when no such
	 * style exists.
	 */
	public static void showLargeIcon(final String fileName,final String cmd,final int sx,final int sy,
									 final int width,final int height){
		AdHost.log("showVideoIcon");
		if(AdManager.getActivity() !=null){
			AdManager.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					int resId = getResourceIdByName(AdManager.getActivity(), "edit_AlertDialog_style", "style");
					// Dismissing the previous dialog first means only one large icon is on screen
					// at a time.
					if(dialog !=null){
						dialog.dismiss();
					}
					dialog = new LargeIconDialog(AdManager.getActivity(), fileName, cmd, sx, sy, width, height,resId);
					dialog.show();

				}
			});
		}
	}
	/**
	 * Runs on the UI thread and does nothing when there is no current dialog.
	 */
	public static void hiddenLargeIcon(){
		if(AdManager.getActivity() !=null){
			AdManager.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(dialog !=null){
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Skips silently when AdManager has no activity. The overlay is positioned through
	 * showWithMargins.
	 */
	public static void showVideoIcon(final String fileName,final String cmd,final int sx,final int sy,
			  final int width,final int height,final boolean atBottom){
          	AdHost.log("showVideoIcon");
          	if(AdManager.getActivity() !=null){
          		AdManager.getActivity().runOnUiThread(new Runnable() {

          			@Override
          			public void run() {
          				OverlayManager.getInstance(AdManager.getActivity()).showWithMargins(fileName, cmd, sx, sy, width, height, atBottom);
          			}
          		});
          	}
          }

     /**
      * Same dispatch as showVideoIcon, but it calls showWithSize on the overlay.
      */
     public static void showVideoIcon2(final String fileName, final String cmd, final int sx, final int sy,
                                       final int width, final int height, final boolean atBottom) {
          AdHost.log("showVideoIcon2");
          if(AdManager.getActivity() !=null){
               AdManager.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                         OverlayManager.getInstance(AdManager.getActivity()).showWithSize(fileName, cmd, sx, sy, width, height, atBottom);
                    }
               });
          }
     }

	/**
	 * Returns false when there is no activity; otherwise the overlay hit-tests the point.
	 */
	public static boolean checkVideoIconClick(float x,float y){
		AdHost.log("点击区域:[" + x + "," + y + "]");
		return AdManager.getActivity() !=null ? OverlayManager.getInstance(AdManager.getActivity()).isClickInside(x, y) : false;
	}

	/**
	 * Like checkVideoIconClick, but it passes the command so the overlay can handle the click.
	 */
	public static boolean  checkVideoIconClickAttention(float x,float y,String command){
		AdHost.log("点击区域:[" + x + "," + y + "]");
		return AdManager.getActivity() !=null ? OverlayManager.getInstance(AdManager.getActivity()).handleClick(x, y, command) : false;
	}

	/**
	 * Asks whether the point falls in any overlay region; false without an activity.
	 */
	public static boolean checkVideoIconClickDouble(float x,float y){
		AdHost.log("点击区域:[" + x + "," + y + "]");
		return AdManager.getActivity() !=null ? OverlayManager.getInstance(AdManager.getActivity()).isInAnyRegion(x, y) : false;
	}

	public static void hiddenVideoIcon(){
		AdHost.log("hiddenVideoIcon");
 		if(AdManager.getActivity() !=null){
 			AdManager.getActivity().runOnUiThread(new Runnable() {

 				@Override
 				public void run() {
					// Releases the overlay on the UI thread.
					OverlayManager.getInstance(AdManager.getActivity()).release();
 				}
 			});
 		}
	}

	/**
	 * 查看视频是否准备
	 */
	public static boolean checkVideoIsReadyToPlay(){
		return AdConfigManager.getInstance().isVideoReady();
	}

	/**
	 * The extra int is ignored; the call goes to showAd(Activity, String).
	 */
	public static void showAd(Activity activ, String video_default_idVideo2, int i) {

		showAd(activ, video_default_idVideo2);

	}

	/**
	 * All closeBannerAd overloads drop their id arguments and close the banner through AdManager.
	 */
	public static void closeBannerAd(Activity activ, String default_bannerId) {

		closeBannerAd(activ);

	}
	public static void closeBannerAd(Activity activ, String floor_bannerId, String Horizontal_bannerId) {

		closeBannerAd(activ);
	}


	public static void closeBannerAd(Activity activ, String a, String b, String c) {

		closeBannerAd(activ);
	}
	/**
	 * 获取资源
	 */
	private static int getResourceIdByName(Context context, String name,
                                           String type) {
		// Starts at 0, so a failed lookup or a thrown exception both return 0. getIdentifier also
		// returns 0 for an unknown name.
		int id=0;
		try {
			Context context2=context.getApplicationContext();
			id = context2.getResources().getIdentifier(name,
					type, context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}


	public static void closeBannerAd(final Activity act) {
		AdHost.debug("closeBannerAd");
		AdManager.closeBanner();
	}

	/**
	 * Unlike init(Activity), these overloads skip the isInit guard, timestamps, config fetch and
	 * timer. They do not set activ; they only initialise AdHost and AdManager.
	 */
	public static void init(Activity activity, String param) {
		try {
			AdHost.init(activity);
			AdHost.debug("init");
			AdManager.init(activity);
		} catch (Exception e) {
			AdHost.logError(e);
		}
	}

	public static void init(Activity activity, String param, String param2) {
		try {
			AdHost.init(activity);
			AdHost.debug("init");
			AdManager.init(activity);
		} catch (Exception e) {
			AdHost.logError(e);
		}
	}

	public static void init(Activity activity, String param, String param2, String param3) {
		try {
			AdHost.init(activity);
			AdHost.debug("init");
			AdManager.init(activity);
		} catch (Exception e) {
			AdHost.logError(e);
		}
	}

	/**
	 * These overloads leave handleName and callback unchanged.
	 */
	public static void setHandleName(Activity activ, String param, String target) {
		// 目前没有什么用

	}
	public static void setHandleName(Activity activ, String param, String target,int timeout) {
		// 目前没有什么用

	}

	/**
	 * 带参数Toast
	 *
	 * @param text
	 * @param text2
	 */
	public static void toast(String text, String text2) {
		// text2 is dropped; only text is shown.
		toast(text);

	}

	/**
	 * 带策略进行toast
	 *
	 * @param content
	 * @param image
	 * @param type
	 */
	public static void toast(String content, String image, int type) {
		// The image and type arguments are dropped; only content is shown.
		toast(content);
	}

	/**
	 * 带策略进行toast
	 *
	 * @param content
	 * @param image
	 * @param type
	 */
	public static void toast(String content, String image, String type) {
		// Same as the int overload: only content is shown.
		toast(content);
	}

	/**
	 * The description argument is ignored.
	 */
	public static void showAd(final Activity activ, final String adType,
                              final String param_decroption) {
		showAd(activ, adType);

	}

	/**
	 * Both extra parameters are ignored.
	 */
	public static void showAd(final Activity activ, final String adType,
                              final String param, final String param2) {
		showAd(activ, adType);

	}


}
