/*
 * Wraps the Facebook Audience Network interstitial, rewarded video and banner ads as one lazily
 * created AdProvider singleton. The constructor records once whether a Facebook client app is
 * present and whether the app came from the Play store. After that, initAd, initVideo and
 * initBanner read placement ids from ConfigStore, create the ad objects and start loading them.
 * The SDK listener callbacks report load, show, click and failure through the AdProvider hooks and
 * schedule retries as numbered messages on a main-looper Handler, whose cases call the reload
 * methods. The show methods are guarded by two-second cooldown flags, and isSupported requires a
 * loaded, still-valid ad.
 */
package com.ad.sdk.core.ads.network.facebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.absorb.fbabsorb.FacebookAbsorb;
import com.ad.AdHost;
import com.ad.core.AdManager;
import com.ad.core.config.PopupConfig;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.ad.core.provider.AdInitializer;
import com.ad.core.provider.AdNetwork;
import com.ad.core.provider.AdProvider;
import com.ad.sdk.core.ads.util.AppUtils;
import com.ad.core.config.ConfigStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.firebase.analytics.AnalyticsSdk;
import com.bradaNo.UnityApiAbuse;

public class FacebookAdManager extends AdProvider {
	/**
	 * Created on first getHandler call and kept for the process lifetime, so the install checks in
	 * the constructor run once.
	 */
	private static FacebookAdManager instance = null;
	private InterstitialAd interstitialAd;
	private RewardedVideoAd rewardedVideoAd;
	private AdView bannerAdView;
	/**
	 * Holds the outcome of the first interstitial load only: "no_fb_client" from the constructor,
	 * or the first of "success" or "failed" from fullAdListener; later callbacks see it non-empty
	 * and leave it alone.
	 */
	public String loadResult = "";
	/**
	 * Seconds from UnityApiAbuse.game_startTimeStamp to the first successful interstitial load,
	 * for example 45000 ms gives 45.
	 */
	public long loadSeconds = 0;
	public String loadErrorCode = "";
	public boolean facebookInstalled = false;
	public boolean googlePlayInstall = false;
	String fullPlacementId = "";
	private boolean fullShowCooldown = false;
	private boolean videoShowCooldown = false;
	private boolean bannerShowCooldown = false;
	private String videoPlacementId = "";

	private FacebookAdManager() {
		// facebookInstalled becomes true if any one of the three listed packages is installed;
		// otherwise FacebookAbsorb is told and loadResult is set, which keeps the interstitial
		// callbacks from overwriting it.
		if( AppUtils.isAppInstalled( AdManager.getActivity(), "com.facebook.katana" ) || AppUtils.isAppInstalled( AdManager.getActivity(), "com.instagram.android" ) || AppUtils.isAppInstalled( AdManager.getActivity(), "com.facebook.orca" ) ) {
			facebookInstalled = true;
		} else {
			FacebookAbsorb.notInstallFb();
			loadResult = "no_fb_client";
		}

		// The installer check runs only when check_install is 1; for any other value the app is
		// treated as a Play install.
		if(UnityApiAbuse.check_install == 1 ) {
			try{
				// If this lookup throws, the exception is printed and googlePlayInstall keeps its
				// default false.
				final String installer = AdManager.getActivity().getPackageManager().getInstallerPackageName(AdManager.getActivity().getPackageName());
				if( ( installer != null ) && installer.equals( "com.android.vending" ) ){
					AdHost.log( "google play" );
					googlePlayInstall = true;
				} else {
					AdHost.log( "not google play" );
					googlePlayInstall = false;
					FacebookAbsorb.notGp();
				}
			} catch( Exception e ) { e.printStackTrace(); }
		} else {
			googlePlayInstall = true;
		}
		// Debug mode forces googlePlayInstall to true whatever the installer check found.
		if( AdHost.debugMode) {
			googlePlayInstall = true;
		}
	}

	/**
	 * Lazy creation on the first call; the constructor needs AdManager.getActivity() to already
	 * return an activity.
	 */
	public static FacebookAdManager getHandler() {

		if( instance == null ) {
			instance = new FacebookAdManager();
		}

		return instance;
	}

	private Handler messageHandler = null;
	/**
	 * Each early exit calls finishInit with false so the caller learns the video init ended; a
	 * missing client, a config limit or an empty placement id all take this path.
	 */
	@Override public void initVideo() {
		super.initVideo();
		try {
			if( !facebookInstalled ) {
				AdHost.log( "[InitVideo]Facebook 没有安装客户端" );
				finishInit( PopupConfig.AdType.Video, false );
				return;
			}
			if( !AdConfigManager.getInstance().isAllowed( AdNetwork.facebook, PopupConfig.AdType.Video ) ){
				FacebookAbsorb.upLimit( AdConfigManager.getInstance().getLimit( AdNetwork.facebook, PopupConfig.AdType.Video ) , "VIDEO" );
				AdHost.log( "Facebook" + "Video" + "根据配置，无需初始化" );
				finishInit( PopupConfig.AdType.Video, false );
				return;
			}

			// The ad object is built only while videoPlacementId is still empty, so repeat calls
			// after a successful setup do nothing. An empty config value leaves the id empty, so
			// the next call reads the config again.
			if( "".equals( videoPlacementId ) ){
				videoPlacementId = ConfigStore.getString( "fbVideoId", "" );
				AdHost.log( "Facebook 开始初始化:" + videoPlacementId );
				if( "".equals( videoPlacementId ) ) {
					FacebookAbsorb.fbAdInfo( "VIDEO" );
					AdHost.log( "[InitVideo]Facebook 插屏没有配置cha.chg" );
					finishInit( PopupConfig.AdType.Video, false );
					return;
				}

				// The listener must be set before loadAd so that the load result reaches
				// videoAdListener.
				rewardedVideoAd = new RewardedVideoAd( AdManager.getActivity(), videoPlacementId);
				rewardedVideoAd.setAdListener(videoAdListener);
				rewardedVideoAd.loadAd();
				FacebookAbsorb.requestFb( "VIDEO" );
			}
		} catch (Exception ex) {
			AdHost.logException(ex);
		} catch (Error err) {}
	}
	/**
	 * Mirrors initVideo for the interstitial, reading the "fbPlacementId" key into
	 * fullPlacementId.
	 */
	@Override public void initAd() {
		super.initAd();
		try {
			if( !facebookInstalled ) {
				AdHost.log( "[InitAd]Facebook 没有安装客户端" );
				finishInit( PopupConfig.AdType.AD, false );
				return;
			}
			if( !AdConfigManager.getInstance().isAllowed( AdNetwork.facebook, PopupConfig.AdType.AD ) ){
				FacebookAbsorb.upLimit( AdConfigManager.getInstance().getLimit( AdNetwork.facebook, PopupConfig.AdType.AD ) , "FULL" );
				AdHost.log( "FacebookAd根据配置，无需初始化" );
				// When config does not allow the interstitial, it does not call finishInit with
				// false. Instead, the UI thread only starts a background thread, and that thread
				// waits 20 seconds off the UI thread and then reports onInitSuccess for AD.
				AdManager.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new Thread() {
							public void run() {
								try {
									Thread.sleep(20000L);
									onInitSuccess(PopupConfig.AdType.AD, "facebook" );
								} catch (Exception ex) {
									AdHost.logException(ex);
								}
							}
						}.start();
					}
				});
				return;
			}

			if( "".equals( fullPlacementId ) ){
				fullPlacementId = ConfigStore.getString( "fbPlacementId", "" );
				AdHost.log( "Facebook 开始初始化:" + fullPlacementId );
				if( "".equals( fullPlacementId ) ) {
					FacebookAbsorb.fbAdInfo( "FULL" );
					AdHost.log( "[InitAd]Facebook 插屏没有配置cha.chg" );
					finishInit( PopupConfig.AdType.AD, false );
					return;
				}

				interstitialAd = new InterstitialAd( AdManager.getActivity(), fullPlacementId);
				interstitialAd.setAdListener( fullAdListener );
				interstitialAd.loadAd();
				FacebookAbsorb.requestFb( "FULL" );
			}
		} catch (Exception ex) {
			AdHost.logException(ex);
		} catch (Error err) {}
	}

	private String bannerPlacementId = "";
	/**
	 * Unlike the video and interstitial inits, this one does not check facebookInstalled.
	 */
	@Override public void initBanner() {
		super.initBanner();
		if( !AdConfigManager.getInstance().isAllowed( AdNetwork.facebook, PopupConfig.AdType.Banner ) ){
			AdHost.log( "FacebookBanner根据配置，无需初始化" );
			finishInit( PopupConfig.AdType.Banner, false );
			return;
		}
		// The placement id is read only once it is known to be empty; the view itself is built
		// later by message 3 on the main looper.
		if( "".equals( bannerPlacementId ) ){
			bannerPlacementId = ConfigStore.getString( "facebookBanner", "" );
			AdHost.log( "Facebook 横幅开始初始化 :" + bannerPlacementId );
		}
		if( "".equals( bannerPlacementId ) ){
			AdHost.log( "[InitBanner]Facebook 插屏没有配置cha.chg" );
			finishInit( PopupConfig.AdType.Banner, false );
		} else {
			getHandler2().sendEmptyMessage( 3 );
		}
	}

	/**
	 * Runs on the main looper through message 3, because it creates a view and adds it to the
	 * container.
	 */
	private void addBannerView(){
		float density = AdManager.getActivity().getResources().getDisplayMetrics().density;
		// The 320 by 50 size is in dp and is converted to pixels; at density 2.0 the view is 640
		// by 100 pixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( (int)(320 * density), (int)(50 * density) );
		// The "bannerPos" config value, default "9", is parsed as an integer and mapped to gravity
		// by toGravity.
		params.gravity = toGravity( Integer.parseInt( ConfigStore.getString( "bannerPos" , "9" ) ) );
		bannerAdView = new AdView( AdManager.getActivity(),
				bannerPlacementId, AdSize.BANNER_HEIGHT_50 );

		bannerAdView.setAdListener( new com.facebook.ads.AdListener(){
			// Facebook 广告请求失败
			@Override public void onError( Ad ad, AdError error) {
				AdHost.log( getNetwork().GetName() + " Banner onError : " + ad.getPlacementId() + " , " + error.getErrorCode() + " , " + error.getErrorMessage() );
				onRequestFailed( PopupConfig.AdType.Banner, error.getErrorMessage() );
				logInitFailure( PopupConfig.AdType.Banner, "facebook", error.getErrorCode());
				// Retries for these four error codes only, by posting message 2 after 60 seconds
				// while the banner failCount is below 3; any other code stops further loads from
				// here.
				if( ( error.getErrorCode() == 1000 || error.getErrorCode() == 1001 ||
						error.getErrorCode() == 2000 || error.getErrorCode() == 2001 ) &&
						getState(PopupConfig.AdType.Banner).failCount < 3 ) {
					getHandler2().sendEmptyMessageDelayed( 2, 60000L);
				}
				return;
			}
			// Facebook 广告请求成功
			@Override public void onAdLoaded( Ad ad ){
				AdHost.log( getNetwork().GetName() + " Banner onAdLoaded : " + ad.getPlacementId() );
				// { 请求广告结果上报
				onInitSuccess( PopupConfig.AdType.Banner, "facebook" );
				// } 请求广告结果上报
				notifyShow( PopupConfig.AdType.Banner, "facebook" );
				onShown( PopupConfig.AdType.Banner);
			}
			// Facebook 广告点击
			@Override public void onAdClicked( Ad ad ) {
				clickAd( PopupConfig.AdType.Banner, "facebook" );
				AdHost.log( getNetwork().GetName() + " Banner onAdClicked : " + ad.getPlacementId() );
			}
			@Override public void onLoggingImpression(Ad ad){
				AdHost.log( getNetwork().GetName() + " Banner onLoggingImpression : " + ad.getPlacementId() );
			}
		});

		getContainer().addView( bannerAdView, params);
	}

	/**
	 * A call within two seconds of the previous one returns at once. Otherwise the interstitial is
	 * shown only when no interstitial is currently on screen and one is loaded, and nothing
	 * happens if not.
	 */
	@Override public void showAd( int adPoint ) {
		super.showAd( adPoint );
		if( fullShowCooldown ) {
			return;
		}
		fullShowCooldown = true;
		// The cooldown is set before this thread starts and cleared by it after two seconds, so
		// only the first of several quick calls gets through.
		new Thread() {
			@Override public void run(){
				try {
					Thread.sleep( 2000L );
					fullShowCooldown = false;
				} catch( Exception ex ) { AdHost.logException( ex ); }
			}
		}.start();
		AdHost.logDebug( fullAdIdle + "" );
		try {
			if( fullAdIdle && interstitialAd != null && interstitialAd.isAdLoaded() ) {
				interstitialAd.show();
			}
		} catch( Exception ex ) { AdHost.logException( ex ); }
	}

	/**
	 * A call during the two-second cooldown is passed to the unity network through
	 * AdManager.showFallback instead of being dropped.
	 */
	@Override public void showVideo( int adPoint ) {
		super.showVideo( adPoint );
		if( videoShowCooldown ) {
			AdManager.showFallback( AdNetwork.unity, PopupConfig.AdType.Video );
			return;
		}
		videoShowCooldown = true;
		new Thread() {
			@Override public void run(){
				try {
					Thread.sleep( 2000L );
					videoShowCooldown = false;
				} catch( Exception ex ) { AdHost.logException( ex ); }
			}
		}.start();
		// If no rewarded video is loaded, nothing is shown and no fallback is tried.
		if( rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() ) {
			try {
				rewardedVideoAd.show();
			} catch( Exception ex ) { AdHost.logException( ex ); }
		}
	}

	/**
	 * If no banner view exists, initBanner posts message 3 to create it. The reload, message 2, is
	 * posted 10 ms later on the same looper, so the view exists before the load runs.
	 */
	@Override public void showBanner( int adPoint) {
		super.showBanner( adPoint );
		if( bannerShowCooldown ) {
			return;
		}
		bannerShowCooldown = true;
		new Thread() {
			@Override public void run(){
				try {
					Thread.sleep( 2000L );
					bannerShowCooldown = false;
				} catch( Exception ex ) { AdHost.logException( ex ); }
			}
		}.start();
		if( bannerAdView == null ) {
			initBanner();
		}
		getHandler2().sendEmptyMessageDelayed( 2, 10L );
	}

	/**
	 * Destroys and drops the view so that the next showBanner builds a new one through initBanner.
	 */
	@Override public void clearBannerReady(){
		super.clearBannerReady();
		if( bannerAdView != null ){
			bannerAdView.destroy();
			bannerAdView = null;
		}
	}

	/**
	 * False between onInterstitialDisplayed and onInterstitialDismissed; it stops showAd and
	 * isSupported from offering a second interstitial while one is on screen.
	 */
	private boolean fullAdIdle = true;
	/**
	 * Answers whether this network can show the given type right now.
	 */
	@Override public boolean isSupported( PopupConfig.AdType type ) {
		boolean canShow = false;
		switch( type ) {
			case AD:
				if( !fullAdIdle || "".equals( fullPlacementId ) || hasFailedTooOften( type ) ) {
					break;
				}
				if( interstitialAd == null || ! interstitialAd.isAdLoaded() ) {
					break;
				}
				// A loaded ad that the SDK has invalidated is not shown; message 1 reloads it and
				// the answer is false for now. The video case does the same with message 4.
				if( interstitialAd.isAdInvalidated() ){
					getHandler2().sendEmptyMessage( 1 );
					break;
				}
				FacebookAbsorb.fbCanPlay( "FULL" );
				canShow = true;
				break;
			case Video:
				if( "".equals( videoPlacementId ) || hasFailedTooOften( type ) ) {
					break;
				}
				if( rewardedVideoAd == null || ! rewardedVideoAd.isAdLoaded() ) {
					break;
				}
				if( rewardedVideoAd.isAdInvalidated() ){
					getHandler2().sendEmptyMessage( 4 );
					break;
				}
				FacebookAbsorb.fbCanPlay( "VIDEO" );
				canShow = true;
				break;
			case Banner:
				// The banner needs only a configured placement id and a fail count that
				// hasFailedTooOften accepts; no loaded view is required.
				canShow = "".equals( bannerPlacementId ) || hasFailedTooOften( type ) ? false : true;
				break;
			default:
				break;
		}
		return canShow;
	}

	/**
	 * Reports only whether a Facebook client is present for AD and Video, and always true for
	 * Banner; the load state of the ads is not consulted.
	 */
	@Override public boolean isLoaded( PopupConfig.AdType type ) {
		boolean canShow = false;
		switch( type ) {
			case AD:
				canShow =  facebookInstalled ? true : false;
				break;
			case Video:
				canShow =  facebookInstalled ? true : false;
				break;
			case Banner:
				canShow =  true;
				break;
			default:
				break;
		}
		return canShow;
	}

	/**
	 * Loads the interstitial directly only when AdInitializer has no AD networks queued. Otherwise
	 * it posts message 1 again after 10 seconds, so it keeps polling until the queue is empty.
	 */
	private void reloadFull(){
		try {
			if( AdInitializer.networksByType.get( PopupConfig.AdType.AD ).size() == 0 ) {
				if( interstitialAd != null ) {
					interstitialAd.loadAd();
					FacebookAbsorb.requestFb( "FULL" );
				}
			} else {
				getHandler2().sendEmptyMessageDelayed(1, 10000L);
			}
		} catch( Exception ex ) {
			AdHost.logException(ex);
			if( interstitialAd != null ) {
				interstitialAd.loadAd();
				FacebookAbsorb.requestFb( "FULL" );
			}
		}
	}

	/**
	 * With force set, the queue check is skipped and the video loads at once; message 4 uses force
	 * and message 6 does not.
	 */
	private void reloadVideo( boolean force ){
		try {
			if( !force ) {
				if( AdInitializer.networksByType.get( PopupConfig.AdType.Video ).size() == 0 ) {
					if( rewardedVideoAd != null ){
						rewardedVideoAd.loadAd();
						FacebookAbsorb.requestFb( "VIDEO" );
					}
				} else {
					// Posts message 6 so the queue is checked again every 10 seconds without
					// forcing.
					getHandler2().sendEmptyMessageDelayed( 6, 10000L );
				}
			} else {
				if( rewardedVideoAd != null ){
					rewardedVideoAd.loadAd();
					FacebookAbsorb.requestFb( "VIDEO" );
				}
			}
		} catch( Exception ex ) {
			ex.printStackTrace();
			if( rewardedVideoAd != null ){
				rewardedVideoAd.loadAd();
				FacebookAbsorb.requestFb( "VIDEO" );
			}
		}
	}

	/**
	 * Any exception from the load, including one from a missing view, is logged and not passed on.
	 */
	private void reloadBanner(){
		try {
			bannerAdView.loadAd();
		} catch( Exception ex ) {
			AdHost.logException(ex);
		}
	}

	// 1: reload full, 2: reload banner, 3: create banner, 4: reload video, 5: init full, 6: reload video when no other video network is queued
	private Handler getHandler2() {
		if( messageHandler == null ) {
			// Every case runs on the main looper. The reload cases check isAllowed again at
			// delivery time, because config may change between posting and handling, and a
			// disallowed full or video reload is reported to FacebookAbsorb.upLimit instead.
			messageHandler = new Handler( Looper.getMainLooper() ) {
				@Override public void dispatchMessage(Message msg) {

					switch( msg.what ) {
						case 1:
							if( AdConfigManager.getInstance().isAllowed( AdNetwork.facebook, PopupConfig.AdType.AD ) ){
								reloadFull();
							} else {
								FacebookAbsorb.upLimit( AdConfigManager.getInstance().getLimit( AdNetwork.facebook, PopupConfig.AdType.AD ) , "FULL" );
							}
							break;
						case 2:
							if( AdConfigManager.getInstance().isAllowed( AdNetwork.facebook, PopupConfig.AdType.Banner ) ){
								reloadBanner();
							}
							break;
						case 3:
							if( AdConfigManager.getInstance().isAllowed( AdNetwork.facebook, PopupConfig.AdType.Banner ) ){
								addBannerView();
							}
							break;
						case 4:
							if( AdConfigManager.getInstance().isAllowed( AdNetwork.facebook, PopupConfig.AdType.Video ) ){
								reloadVideo( true );
							} else {
								FacebookAbsorb.upLimit( AdConfigManager.getInstance().getLimit( AdNetwork.facebook, PopupConfig.AdType.Video ) , "VIDEO" );
							}
							break;
						case 5:
							initAd();
							break;
						case 6:
							if( AdConfigManager.getInstance().isAllowed( AdNetwork.facebook, PopupConfig.AdType.Video ) ){
								reloadVideo( false );
							} else {
								FacebookAbsorb.upLimit( AdConfigManager.getInstance().getLimit( AdNetwork.facebook, PopupConfig.AdType.Video ) , "VIDEO" );
							}
							break;
					}

					// The switch runs first, then normal dispatch to handleMessage and any
					// callbacks.
					super.dispatchMessage(msg);
				}
			};
		}

		return messageHandler;
	}

	/**
	 * Load and show results for the rewarded video.
	 */
	RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {
		@Override
		public void onError(Ad ad, AdError error) {
			AdHost.log( "onError:" + error.getErrorMessage() );
			FacebookAbsorb.fbErrorCode( error.getErrorCode(), "VIDEO" );
			// A no-fill error is passed to onLoaded rather than onRequestFailed, so it is not
			// counted as a request failure; every error is still logged through logInitFailure.
			if( AdError.NO_FILL.getErrorCode() == error.getErrorCode() ) {
				onLoaded( PopupConfig.AdType.Video );
			} else {
				onRequestFailed( PopupConfig.AdType.Video, error.getErrorCode() + "" );
			}

			logInitFailure( PopupConfig.AdType.Video, "facebook", error.getErrorCode() );
			// Retries only for these five codes, while the video failCount is below 4. The retry
			// is posted as forced message 4 after 60 seconds if more than 180 seconds have passed
			// since game start, and after 30 seconds otherwise.
			if( ( error.getErrorCode() == 1002 ||
					error.getErrorCode() == 1000 || error.getErrorCode() == 1001 ||
					error.getErrorCode() == 2000 || error.getErrorCode() == 2001 ) &&
					getState( PopupConfig.AdType.Video ).failCount < 4) {
				if( System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp > 180000 ) {
					getHandler2().sendEmptyMessageDelayed( 4, 60000L);
				} else {
					getHandler2().sendEmptyMessageDelayed( 4, 30000L);
				}
			}
		}

		@Override
		public void onAdLoaded( Ad ad ) {
			AdHost.log("onAdLoaded:" + ad.getPlacementId() );

			onInitSuccess( PopupConfig.AdType.Video, "facebook" );

			AnalyticsSdk.fbInitSuc( "video" );

		}

		@Override
		public void onAdClicked(Ad ad) {
			AdHost.log("onAdClicked:" + ad.getPlacementId() );
			clickAd( PopupConfig.AdType.Video, "facebook" );
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			// At the impression, this callback reports onClosed and then notifyShow for Video.
			AdHost.log( "onInterstitialDisplayed:" + ad.getPlacementId() );
			onClosed( PopupConfig.AdType.Video );
			notifyShow( PopupConfig.AdType.Video, "facebook" );

			AnalyticsSdk.fbVideoShowSuc();
		}

		// Closing the video reports the show as finished and posts message 4, which loads the next
		// video with force.
		@Override
		public void onRewardedVideoClosed() {
			onShowSuccess( PopupConfig.AdType.Video );
			getHandler2().sendEmptyMessage( 4 );
		}

		// Completion dismisses the dialog and reports onShown before the close callback arrives.
		@Override
		public void onRewardedVideoCompleted() {
			dismissDialog( PopupConfig.AdType.Video, "facebook" );
			onShown( PopupConfig.AdType.Video );
		}
	};

	/**
	 * Load and show results for the interstitial; these callbacks also set fullAdIdle and the
	 * first-load fields.
	 */
	InterstitialAdListener fullAdListener = new InterstitialAdListener() {

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			fullAdIdle = false;
			AdHost.log( "onInterstitialDisplayed:" + ad.getPlacementId() );
			onClosed( PopupConfig.AdType.AD );
			notifyShow( PopupConfig.AdType.AD, "facebook" );

			AnalyticsSdk.fbFullShowSuc();
		}

		// Marks the interstitial idle again and posts message 1, so reloadFull loads the next ad
		// once no other AD network is queued.
		@Override
		public void onInterstitialDismissed(Ad ad) {
			AdHost.log( "onInterstitialDismissed:" + ad.getPlacementId() );
			fullAdIdle = true;
			onShown( PopupConfig.AdType.AD );
			onShowSuccess( PopupConfig.AdType.AD );
			getHandler2().sendEmptyMessage(1);
		}

		@Override
		public void onError(Ad ad, AdError error) {
			AdHost.log( "onError:" + ad.getPlacementId() + " , " + error.getErrorCode() + " , " + error.getErrorMessage() );
			FacebookAbsorb.fbErrorCode( error.getErrorCode(), "FULL" );
			if( "".equals( loadResult ) ) {
				loadResult = "failed";
				loadErrorCode = error.getErrorCode() + "";
			}

			// As with video, no-fill goes to onLoaded and every other code counts as a request
			// failure.
			if( AdError.NO_FILL.getErrorCode() == error.getErrorCode() ) {

				onLoaded( PopupConfig.AdType.AD );
			} else {
				onRequestFailed( PopupConfig.AdType.AD, error.getErrorCode() + "" );
			}

			logInitFailure( PopupConfig.AdType.AD, "facebook", error.getErrorCode() );

			AdProvider.AdState fullADState = getState( PopupConfig.AdType.AD );
			// Unlike video, any error code is retried here while failCount is below 4, using the
			// same 60 or 30 second delay based on time since game start.
			if( fullADState.failCount < 4 ) {
				if( System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp > 180000 ) {
					getHandler2().sendEmptyMessageDelayed( 1, 60000L);
				} else {
					getHandler2().sendEmptyMessageDelayed( 1, 30000L);
				}
			}
			// On exactly the second failure, AdInitializer.initVideoAndBanner is called; at other
			// counts it is not called again from here.
			if( fullADState.failCount == 2 ) {
				AdInitializer.initVideoAndBanner();
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			// Set only when loadResult is still empty, so loadSeconds measures the first
			// successful load. A failure or a missing client before this point leaves both fields
			// as they were.
			if( "".equals( loadResult ) ) {
				loadSeconds = ( System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp ) / 1000L;
				loadResult = "success";
			}
			AdHost.log( "onAdLoaded:" + ad.getPlacementId() );

			onInitSuccess( PopupConfig.AdType.AD, "facebook" );

			AnalyticsSdk.fbInitSuc( "full" );

		}

		@Override
		public void onAdClicked(Ad ad) {
			AdHost.log("onAdClicked:" + ad.getPlacementId() );
			clickAd( PopupConfig.AdType.AD, "facebook" );
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			AdHost.log( "onLoggingImpression:" + ad.getPlacementId() );
		}
	};

	@Override public AdNetwork getNetwork() { return AdNetwork.facebook; }
}
