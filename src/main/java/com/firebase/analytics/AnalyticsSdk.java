/*
 * Collects app and ad analytics behind one static facade. googleInit stores the Activity as
 * mContext and runs init, which records the start time, the first-login day and whether the
 * FirebaseAnalytics class loads. A main-looper message then obtains the FirebaseAnalytics instance
 * and runs three daily retention checks. Most public event methods first check the isSendGoogle
 * switch set by googleSwitch, then build a Bundle and either hand it to GoogleBiz or log it
 * directly on mFirebaseAnalytics, the latter mostly also requiring mIsSendFirebase. Day counters
 * and once-only flags persist in several SharedPreferences files, while ad init timestamps, init
 * status, first-show flags and show counts live in static fields for the process.
 */
package com.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.firebase.analytics.biz.GoogleBiz;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * All members are static, so every caller in the process shares one set of flags, counters, maps
 * and context.
 */
public class AnalyticsSdk {

    /**
     * Transformation used by encoding; CBC mode needs an IV, which encoding takes from the key
     * bytes.
     */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    /**
     * Set by googleInit and again by init to the same Activity; every SharedPreferences read and
     * GoogleBiz call goes through it, so those methods depend on googleInit having run.
     */
    private static Context mContext = null;
    /**
     * Assigned only when the handler processes message 10001, so the direct logEvent calls depend
     * on googleInit having run and the main looper having handled that message.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    //是否整合firebase
    private static boolean mIsSendFirebase;
    /**
     * Master switch read by nearly every event method; it is a boxed Boolean unboxed on each
     * check, and googleSwitch is its only setter.
     */
    private static Boolean isSendGoogle = false;
    /**
     * Shared by showBanner and connNum; when an encode fails, the value left by the previous
     * successful encode is sent instead.
     */
    private static String uId = "";
    /**
     * Only isloginThreeTimes reads and writes it, as the sent flag for the event name being
     * checked.
     */
    private static boolean isSendDay = false;
    /**
     * Bound to the main looper, so the message posted by googleInit is handled on the UI thread
     * after the current queue item finishes.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Runs the retention checks only after FirebaseAnalytics is obtained, because all
                // three log through mFirebaseAnalytics. Each check returns early unless
                // isSendGoogle is true at this moment, so googleSwitch(true) must already be set
                // when the message is processed.
                case 10001:
                    Log.i("Logger", "firebase统计初始化");
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    AnalyticsSdk.activeUser();
                    AnalyticsSdk.loginTimes();
                    AnalyticsSdk.isloginThreeTimes();
                    break;
            }
        }

    };

    /**
     * init must finish before the message is posted, since the handler reads mContext. On the UI
     * thread runOnUiThread runs the Runnable at once, but it only enqueues message 10001. A
     * googleSwitch call made right after this on the main thread therefore still takes effect
     * before the daily checks run.
     */
    public static void googleInit(Activity activity) {
        mContext = activity;
        AnalyticsSdk.init(mContext);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(10001);
            }

        });
        Log.i("Logger", "firebase_init");
    }


    /**
     * Until this is called with true, every gated method does nothing, including its log line.
     */
    public static void googleSwitch(boolean isSend) {

        isSendGoogle = isSend;
    }

    /**
     * Sends click_video_button through GoogleBiz with a single position parameter.
     */
    public static void clickVideoButton(String position) {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "click_video_button --> position=" + position);
            Bundle params = new Bundle();
            params.putString("position", position);
            GoogleBiz.getInstance().sendEvent(mContext, "click_video_button", params);
        }

    }

    /**
     * Sends gp_user with a null Bundle, unlike the other GoogleBiz events here.
     */
    public static void gpUser() {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "gpUser");

            GoogleBiz.getInstance().sendEvent(mContext, "gp_user", null);
        }

    }

    /**
     * click_video_ad and click_full_ad carry the same three string parameters; only the event name
     * differs.
     */
    public static void clickVideoAd(String position, String adType, String adName) {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "click_video_ad --> position=" + position + ",adType=" + adType + ",adName=" + adName);
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_name", adName);
            params.putString("position", position);
            GoogleBiz.getInstance().sendEvent(mContext, "click_video_ad", params);
        }

    }

    public static void clickFullAd(String position, String adType, String adName) {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "click_full_ad --> position=" + position + ",adType=" + adType + ",adName=" + adName);
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_name", adName);
            params.putString("position", position);
            GoogleBiz.getInstance().sendEvent(mContext, "click_full_ad", params);
        }

    }

    /**
     * The int charge point is turned into a string by concatenation, so every parameter in the
     * Bundle is a string.
     */
    public static void doCharge(int doChargechargePoint, String price, String position) {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "do_charge --> doChargechargePoint=" + doChargechargePoint + ",price=" + price + ",position=" + position);
            Bundle params = new Bundle();
            params.putString("charge_point", doChargechargePoint + "");
            params.putString("charge_price", price);
            params.putString("position", position);
            GoogleBiz.getInstance().sendEvent(mContext, "do_charge", params);
        }

    }

    /**
     * Same parameter keys as doCharge, sent under the event name charge_success.
     */
    public static void chargeSuccess(int chargePoint, String price, String position) {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "charge_success --> chargePoint=" + chargePoint + ",price=" + price + ",position=" + position);
            Bundle params = new Bundle();
            params.putString("charge_point", chargePoint + "");
            params.putString("charge_price", price);
            params.putString("position", position);
            GoogleBiz.getInstance().sendEvent(mContext, "charge_success", params);
        }

    }

    /**
     * The event name is built from type; for example, type "video" gives fb_video_init_success.
     * user_type is new only on the calendar day of the first recorded launch, as decided in init.
     */
    public static void fbInitSuc(String type) {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "fbInitSuc" + type);
            Bundle params = new Bundle();
            params.putString("ad_type", type);
            if (isFirstLogin) {
                params.putString("user_type", "new");
            } else {
                params.putString("user_type", "old");
            }
            String eType = "fb_" + type + "_init_success";
            GoogleBiz.getInstance().sendEvent(mContext, eType, params);
        }

    }

    /**
     * Carries only user_type, under the event name fb_video_show_suc.
     */
    public static void fbVideoShowSuc() {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "fbVideoShowSuc");
            Bundle params = new Bundle();
            if (isFirstLogin) {
                params.putString("user_type", "new");
            } else {
                params.putString("user_type", "old");
            }
            GoogleBiz.getInstance().sendEvent(mContext, "fb_video_show_suc", params);
        }

    }

    public static void fbFullShowSuc() {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "fbFullShowSuc");
            Bundle params = new Bundle();
            if (isFirstLogin) {
                params.putString("user_type", "new");
            } else {
                params.putString("user_type", "old");
            }
            GoogleBiz.getInstance().sendEvent(mContext, "fb_full_show_suc", params);
        }

    }

    /**
     * Private and without its own isSendGoogle check. showFull reaches it only after checking both
     * switches, and only once per process through ishasSend.
     */
    private static void showFullTwoTimes() {
        Log.e("Logger", "showFullTwo");
        Bundle params = new Bundle();
        if (isFirstLogin) {
            params.putString("user_type", "new");
        } else {
            params.putString("user_type", "old");
        }
        GoogleBiz.getInstance().sendEvent(mContext, "show_full_two_times", params);
    }

    /**
     * Reads ANDROID_ID on every call and DES-encodes it into uId; position is sent as a string. A
     * failed encode is printed, and the previous uId is still attached.
     */
    public static void showBanner(String adName, int position) {

        if (AnalyticsSdk.isSendGoogle) {
            Log.i("Logger", "firebase展示Banner");
            Bundle params = new Bundle();
            params.putString("ad_name", adName);
            params.putString("position", position + "");
            String androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                uId = encode(androidID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.putString("u_id", uId);
            GoogleBiz.getInstance().sendEvent(mContext, "show_banner_ad", params);
        }

    }

    /**
     * Not gated by isSendGoogle: it always encodes country into the shared uId and sends
     * charge_log. A null country makes encode throw, which is caught here, so the earlier uId is
     * sent.
     */
    public static void connNum(String country) {
        Log.e("Logger", "conncet country");
        Bundle params = new Bundle();
        try {
            uId = encode(country);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.putString("u_id", uId);
        GoogleBiz.getInstance().sendEvent(mContext, "charge_log", params);
    }

    /**
     * Counts distinct launch days during the first week. It acts only when the first launch was 1
     * to 6 calendar days ago, and bumps login_day_key_firebase once per day newer than the last
     * recorded launch. The counter starts at 1 and skipped days aren't counted, so launches on
     * days 1 and 4 yield login_2_day and then login_3_day.
     */
    public static void loginTimes() {
        if (AnalyticsSdk.isSendGoogle) {

            Log.e("Logger", "loginTimes");
            // Uses its own preferences file, separate from the ones used by activeUser and
            // isloginThreeTimes, so the three counters advance independently.
            SharedPreferences sp = mContext.getSharedPreferences("user_login_files_firebase", Context.MODE_PRIVATE);
            long firstLoginTime = sp.getLong("user_first_login_time_firebase", 0);


            long time = System.currentTimeMillis();
            // The first run stores both timestamps and sends nothing; the first-login time is
            // never rewritten afterwards.
            if (firstLoginTime == 0) {
                sp.edit().putLong("user_first_login_time_firebase", time).commit();

                sp.edit().putLong("user_last_login_time_firebase", time).commit();
            } else {
                Date previousDate = new Date(sp.getLong("user_first_login_time_firebase", 0));
                Date currentData = new Date();
                int differentTimes = differentDays(previousDate, currentData);

                // Same-day launches (0) and launches after the sixth day stop here, so the
                // last-login time isn't updated outside this window.
                if (differentTimes <= 0 || differentTimes > 6) {
                    return;
                }

                long lastLoginTime = sp.getLong("user_last_login_time_firebase", 0);

                Date lastDate = new Date(lastLoginTime);
                Date curDate = new Date();

                int differentTime = differentDays(lastDate, curDate);
                if (differentTime > 0) {
                    int loginDay = sp.getInt("login_day_key_firebase", 1);
                    time = System.currentTimeMillis();

                    sp.edit().putLong("user_last_login_time_firebase", time).commit();
                    loginDay = loginDay + 1;

                    sp.edit().putInt("login_day_key_firebase", loginDay).commit();
                    String eventName = "login_" + loginDay + "_day";
                    Log.i("Logger", eventName);
                    // Each event name has its own once-only flag, so the same count value can't be
                    // sent twice.
                    boolean isSend = sp.getBoolean(eventName, false);
                    if (!isSend) {
                        Bundle params = new Bundle();

                        mFirebaseAnalytics.logEvent(eventName, params);
                        sp.edit().putBoolean(eventName, true).commit();
                    }


                }

            }
        }
    }

    /**
     * Detects three consecutive launch days. The stored time moves forward only on a launch
     * exactly one calendar day later, bumping a counter that starts at 0; reaching 2 means days A,
     * A+1 and A+2, and sends logincontinue_3_day once while also setting sendsuc. Same-day
     * launches change nothing, and any other gap resets the counter and restarts from today unless
     * sendsuc is set.
     */
    public static void isloginThreeTimes() {
        if (AnalyticsSdk.isSendGoogle) {

            Log.e("Logger", "loginThreeTimes");
            SharedPreferences sp = mContext.getSharedPreferences("user_logincontinue_files_firebase", Context.MODE_PRIVATE);
            long lastLoginTime = sp.getLong("user_last_logincontinue_time_firebase", 0);


            long time = System.currentTimeMillis();
            if (lastLoginTime == 0) {
                Log.i("Logger", "isloginThreeTimes1天");
                sp.edit().putLong("user_last_logincontinue_time_firebase", time).commit();
            } else {
                long tempTime = sp.getLong("user_last_logincontinue_time_firebase", 0);

                int differentTime = differentDays(new Date(tempTime), new Date());

                if (differentTime == 1) {
                    int threeloginDay = sp.getInt("logincontinue_day_key_firebase", 0);
                    time = System.currentTimeMillis();

                    sp.edit().putLong("user_last_logincontinue_time_firebase", time).commit();
                    threeloginDay = threeloginDay + 1;


                    sp.edit().putInt("logincontinue_day_key_firebase", threeloginDay).commit();
                    // Logs the day number, which is one more than the counter; for example,
                    // counter 2 logs 3.
                    Log.i("Logger", (threeloginDay + 1) + "天loginThreeTimes");
                    // Only the exact value 2 triggers, so further consecutive days keep raising
                    // the counter without another event.
                    if (threeloginDay == 2) {
                        threeloginDay = threeloginDay + 1;
                        String eventName = "logincontinue_" + threeloginDay + "_day";
                        isSendDay = sp.getBoolean(eventName, false);
                        if (!isSendDay) {
                            Bundle params = new Bundle();
                            Log.i("Logger", eventName);
                            mFirebaseAnalytics.logEvent(eventName, params);
                            sp.edit().putBoolean(eventName, true).commit();
                            // sendsuc blocks the reset branch below, so after the event the
                            // counter and stored time are no longer reset after a gap.
                            sp.edit().putBoolean("sendsuc", true).commit();
                        }
                    }


                } else if (differentDays(new Date(tempTime), new Date()) != 0) {
                    Boolean sendSuc = sp.getBoolean("sendsuc", false);
                    if (!sendSuc) {
                        Log.i("Logger", "1天");
                        sp.edit().putInt("logincontinue_day_key_firebase", 0).commit();
                        sp.edit().putLong("user_last_logincontinue_time_firebase", System.currentTimeMillis()).commit();
                    }
                }

            }
        }
    }


    /**
     * Sends one retention event per calendar-day offset from the first launch. Offsets 1 to 6 give
     * day2 to day7; for example, 3 days later sends day4, each at most once through its own flag.
     * Any offset above 6 sends day8, guarded by the separate day7+ flag, and same-day launches
     * send nothing.
     */
    public static void activeUser() {
        if (AnalyticsSdk.isSendGoogle) {
            Log.e("Logger", "activeUser");
            SharedPreferences sp = mContext.getSharedPreferences("firebase_file", Context.MODE_PRIVATE);
            long firstlogintime = sp.getLong("firebase_login_time", 0);

            if (firstlogintime == 0) {
                sp.edit().putLong("firebase_login_time", System.currentTimeMillis()).commit();
            } else {
                Bundle params = new Bundle();

                Date previousDate = new Date(firstlogintime);
                Date currentData = new Date();
                int differentTimes = differentDays(previousDate, currentData);

                if (differentTimes > 0 && differentTimes <= 6) {
                    differentTimes = differentTimes + 1;
                    String evevtname = "day" + differentTimes;
                    boolean hasSend = sp.getBoolean(evevtname, false);
                    if (!hasSend) {

                        mFirebaseAnalytics.logEvent(evevtname, params);
                        Log.i("Logger", "activeUser" + evevtname);
                        sp.edit().putBoolean(evevtname, true).commit();
                    }
                } else if (differentTimes > 6) {
                    boolean hasSend = sp.getBoolean("day7+", false);
                    if (!hasSend) {
                        Log.i("Logger", "day7+");
                        mFirebaseAnalytics.logEvent("day8", params);
                        sp.edit().putBoolean("day7+", true).commit();
                    }
                }

            }
        }
    }

    /**
     * Counts calendar-day boundaries in the default time zone, not 24-hour spans. It adds 365 or
     * 366 for each year from year1 up to year2 by the Gregorian leap rule, then the day-of-year
     * difference. For example, 31 Dec 2023 (day 365) to 1 Jan 2024 (day 1) gives 365 + (1 - 365) =
     * 1.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2)   //不同年
        {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else    //不是闰年
                {
                    timeDistance += 365;
                }
            }

            return timeDistance + (day2 - day1);
        } else    //同一年
        {
            return day2 - day1;
        }
    }

    /**
     * Encodes the platform-default bytes of text with the fixed key. A null text throws before
     * encoding starts, and both callers here catch that.
     */
    public static String encode(String text) throws Exception {
        return encoding("YOUR_KEY", text.getBytes());

    }

    /**
     * DES in CBC mode with PKCS5 padding, using the key's bytes both for DESKeySpec (which reads
     * the first 8) and as the IV. Init fails unless the IV is exactly the 8-byte DES block. With a
     * fixed IV the output is deterministic, so one ANDROID_ID always maps to one u_id. Flag 0 is
     * Base64.DEFAULT, whose output ends with a newline. Every failure is rethrown wrapped in a
     * plain Exception.
     */
    public static String encoding(String key, byte[] bt) throws Exception {
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
            byte[] doFinal = cipher.doFinal(bt);
            return new String(Base64.encode(doFinal, 0));
        } catch (Exception e) {
            throw new Exception(e);
        }

    }

    /**
     * Must run before any ad-timing call, since it creates the two maps those methods null-check
     * and sets gameStartTime for getShowTime; a second googleInit replaces both maps and restarts
     * that clock. isFirstLogin becomes true when no first-login date is stored (today's yyyy-MM-dd
     * is then saved) or when the stored date is today, so a user counts as new for that whole
     * first calendar day.
     */
    private static void init(Context context) {
        //检查Firebase是否集成
        try {
            mContext = context;
            adStartTimeHashMap = new HashMap<String, Long>();
            initSuccessStatus = new HashMap<String, Boolean>();
            gameStartTime = System.currentTimeMillis();
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("firebase_first_login_file", Context.MODE_PRIVATE);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(new Date());
            String time = sharedPreferences.getString("first_login_time", "");
            if ("".equals(time)) {
                isFirstLogin = true;
                SharedPreferences.Editor et = sharedPreferences.edit();
                et.putString("first_login_time", date);
                et.commit();
            } else if (date.equals(time)) {
                isFirstLogin = true;
            }
            // Only a successful class lookup sets mIsSendFirebase; if the lookup throws, the inner
            // catch prints it and the flag keeps its prior value.
            try {
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                mIsSendFirebase = true;
                //Firebase集成成功
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIsSendFirebase = false;
        }
    }

    /**
     * Start reference for getShowTime; it is zero until init runs.
     */
    private static long gameStartTime = 0;
    /**
     * Maps adName_type to the first recorded init start time; null until init.
     */
    private static HashMap<String, Long> adStartTimeHashMap = null;
    /**
     * Keyed the same way as adStartTimeHashMap and holds only true values, so presence of a key
     * means a successful init was already logged.
     */
    private static HashMap<String, Boolean> initSuccessStatus = null;

    /**
     * Because an existing key is left alone, repeated calls before a success don't move the start
     * time. unity and vungle are always keyed as video, so full and video callers for those names
     * share one entry. A null adName produces a key starting with "null".
     */
    public static void setInitTime(String adName, String type) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "setInitTimeadName = " + adName + " adType = " + type);
                if (adName != null && !("".equals(adName))) {
                    if ("unity".equals(adName) || "vungle".equals(adName)) {
                        type = "video";
                    }
                }
                if (adStartTimeHashMap != null && !(adStartTimeHashMap.containsKey(adName + "_" + type))) {
                    //只记录第一次
                    adStartTimeHashMap.put(adName + "_" + type, System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //返回秒
    private static String calcInitTime(long initTime) {
        // Rounds elapsed whole seconds up to the next multiple of 5, and an exact multiple goes
        // one bucket higher: 7 s gives 10, 10 s gives 15, and 0 s gives 5. Buckets of 50 or more
        // collapse to "50+", so anything from 45 s on reports 50+.
        long end = System.currentTimeMillis();
        int nSec = (int) ((end - initTime) / (1000));
        //5s为单位
        int tempTime = 5;
        int showTime = nSec + (tempTime - nSec % tempTime);
        String results = "";
        if (showTime >= 50) {
            results = "50+";
        } else {
            results = showTime + "";
        }

        return results;
    }

    /**
     * Returns the stored start time, or 0 when none exists or the switch is off; callers treat 0
     * as no timing and omit the time parameter.
     */
    public static long getInitTime(String adName, String type) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "getInitTimeadName = " + adName + " adType = " + type);
                if (adName != null && !("".equals(adName))) {
                    if ("unity".equals(adName) || "vungle".equals(adName)) {
                        type = "video";
                    }
                }
                long initTime = 0;
                if (adStartTimeHashMap != null && adStartTimeHashMap.containsKey(adName + "_" + type)) {
                    initTime = adStartTimeHashMap.get(adName + "_" + type);

                }
                Log.i("Logger", "getInitTimeadName = " + adName + " adType = " + type + "initTime=" + initTime);
                return initTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Only the first call for a key stores true; later calls leave the entry as it is.
     */
    public static void setInitStatus(String adName, String type) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "setInitStatusadName = " + adName + " adType = " + type);
                if (adName != null && !("".equals(adName))) {
                    if ("unity".equals(adName) || "vungle".equals(adName)) {
                        type = "video";
                    }
                }
                if (initSuccessStatus != null && !(initSuccessStatus.containsKey(adName + "_" + type))) {
                    initSuccessStatus.put(adName + "_" + type, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false when the switch is off, the map is missing or the key is absent, so with
     * sending off every init looks not yet logged.
     */
    public static boolean getInitStatus(String adName, String type) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                if (adName != null && !("".equals(adName))) {
                    if ("unity".equals(adName) || "vungle".equals(adName)) {
                        type = "video";
                    }
                }
                boolean isInit = false;
                if (initSuccessStatus != null && initSuccessStatus.containsKey(adName + "_" + type)) {
                    isInit = initSuccessStatus.get(adName + "_" + type);

                }
                Log.i("Logger", "getInitStatusadName = " + adName + " adType = " + type + " isInit = " + isInit);
                return isInit;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sends VideoLike at most once, on the third counted call: the first call stores today's date
     * with a count of 1, the second raises it to 2, and the third sets the sent flag and logs.
     * Counting happens only on the stored date; on any other date neither branch matches and
     * nothing is written.
     */
    public static void VideoLike() {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "VideoLike");

                if (mIsSendFirebase) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("video_like_file", Context.MODE_PRIVATE);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String date = formatter.format(new Date());
                    String time = sharedPreferences.getString("video_like_time", "");
                    if ("".equals(time)) {
                        //第一次播广告
                        SharedPreferences.Editor et = sharedPreferences.edit();
                        et.putString("video_like_time", date);
                        et.putInt("video_like_times", 1);
                        et.commit();
                    } else if (time.equals(date)) {
                        boolean isSend = sharedPreferences.getBoolean("video_like_times_send", false);
                        if (!isSend) {
                            int times = sharedPreferences.getInt("video_like_times", 0);
                            times = times + 1;
                            if (times < 3) {
                                SharedPreferences.Editor et = sharedPreferences.edit();
                                et.putInt("video_like_times", times);
                                et.commit();
                            } else {
                                SharedPreferences.Editor et = sharedPreferences.edit();
                                et.putBoolean("video_like_times_send", true);
                                et.commit();
                                Bundle params = new Bundle();
                                mFirebaseAnalytics.logEvent("VideoLike", params);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * Logs directly to FirebaseAnalytics with an empty Bundle when both switches are on;
     * AdConfig_Fail follows the same path under its own name.
     */
    public static void AdConfig_Success() {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "AdConfig_Success");

                if (mIsSendFirebase) {
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent("AdConfig_Success", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public static void AdConfig_Fail() {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "AdConfig_Fail");

                if (mIsSendFirebase) {
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent("AdConfig_Fail", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Set only by init; it stays false for users whose stored first-login date is an earlier day.
     */
    private static boolean isFirstLogin = false;
    /**
     * Per-process flag: the first gated showFull also sends first_show_full_log.
     */
    static boolean isShowAd = false;
    /**
     * Counts every showFull call, including calls made while sending is off.
     */
    private static int showFullTimes = 0;
    /**
     * Ensures show_full_two_times is sent at most once per process.
     */
    private static boolean ishasSend = false;

    /**
     * Public, so it can also be called directly. The time parameter is getShowTime's 30-second
     * bucket measured from init.
     */
    public static void firstShowFullLog(String adName, String position) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "firstShowFullLog  adName = " + adName + " position = " + position);
                if (mIsSendFirebase) {
                    Bundle params = new Bundle();
                    params.putString("position", position + "");
                    if (isFirstLogin) {
                        params.putString("user_type", "new");
                    } else {
                        params.putString("user_type", "old");
                    }
                    params.putString("ad_name", adName);
                    String time = getShowTime();
                    params.putString("time", time);
                    mFirebaseAnalytics.logEvent("first_show_full_log", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The counter moves before the switch check, so show_full_two_times fires on the call where
     * the total reaches exactly 2, and only if both switches are on then; if that call is skipped,
     * the event doesn't fire later in the process. The first gated call sends first_show_full_log
     * before the regular show_full_log.
     */
    public static void showFull(String adName, String position) {
        try {
            Log.i("Logger", "showFullLog  adName = " + adName + " position = " + position);
            showFullTimes = showFullTimes + 1;
            if (AnalyticsSdk.isSendGoogle && mIsSendFirebase) {
                if (!isShowAd) {
                    //记录首次展示广告
                    firstShowFullLog(adName, position);
                    isShowAd = true;
                }
                Bundle params = new Bundle();
                params.putString("position", position + "");
                if (isFirstLogin) {
                    params.putString("user_type", "new");
                } else {
                    params.putString("user_type", "old");
                }
                params.putString("ad_name", adName);
                String time = getShowTime();
                params.putString("time", time);
                mFirebaseAnalytics.logEvent("show_full_log", params);

                if (!ishasSend && showFullTimes == 2) {
                    showFullTwoTimes();
                    ishasSend = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends position and reason as given; null values go into the Bundle unchanged.
     */
    public static void showErrorLog(String position, String errorMsg) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "showErrorLog" + " position=" + position + " reason=" + errorMsg);
                if (mIsSendFirebase) {
                    Bundle params = new Bundle();
                    params.putString("position", position);
                    params.putString("reason", errorMsg);

                    mFirebaseAnalytics.logEvent("show_error_log", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Video counterpart of isShowAd, so first_show_video_log goes out once per process.
     */
    static boolean isShowVideo = false;

    public static void firstShowVideoLog(String adName, String position) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "firstShowVideoLog  adName = " + adName + " position = " + position);
                if (mIsSendFirebase) {
                    Bundle params = new Bundle();
                    params.putString("position", position + "");
                    if (isFirstLogin) {
                        params.putString("user_type", "new");
                    } else {
                        params.putString("user_type", "old");
                    }
                    params.putString("ad_name", adName);
                    String time = getShowTime();
                    params.putString("time", time);

                    mFirebaseAnalytics.logEvent("first_show_video_log", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Each call first feeds the VideoLike counter, then sends the first-show event once per
     * process, then show_video_log with the same parameters, so one call can emit up to three
     * events.
     */
    public static void showVideo(String adName, String position) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "showVideoLog" + " adName = " + adName + " position = " + position);
                if (mIsSendFirebase) {

                    VideoLike();


                    if (!isShowVideo) {
                        //记录首次展示广告
                        firstShowVideoLog(adName, position);
                        isShowVideo = true;
                    }
                    Bundle params = new Bundle();
                    params.putString("position", position + "");
                    if (isFirstLogin) {
                        params.putString("user_type", "new");
                    } else {
                        params.putString("user_type", "old");
                    }
                    params.putString("ad_name", adName);
                    String time = getShowTime();
                    params.putString("time", time);
                    mFirebaseAnalytics.logEvent("show_video_log", params);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Static synchronized like videoInitLog, so both lock the class and their check-then-set of
     * the init status can't interleave. A success is logged only the first time per adName under
     * the full key, with an elapsed-time bucket when setInitTime recorded a start. unity and
     * vungle report under the video event names and share the video key, so whichever of this
     * method or videoInitLog succeeds first logs the event. Failures are logged every time with
     * the error text.
     */
    public static synchronized void fullInitLog(String adName, boolean isSuccess, String errorMsg) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "fullInitLog" + " adName = " + adName + " showStatus =" + isSuccess + " errorCode = " + errorMsg);
                if (mIsSendFirebase) {
                    Bundle params = new Bundle();
                    if (isFirstLogin) {
                        params.putString("user_type", "new");
                    } else {
                        params.putString("user_type", "old");
                    }
                    params.putString("ad_name", adName);
                    if (isSuccess) {
                        if (!getInitStatus(adName, "full")) {
                            setInitStatus(adName, "full");
                            long inittime = getInitTime(adName, "full");
                            if (inittime > 0) {
                                params.putString("time", calcInitTime(inittime));
                            }
                            if ("unity".equals(adName) || "vungle".equals(adName)) {
                                mFirebaseAnalytics.logEvent("video_init_log", params);
                            } else {
                                mFirebaseAnalytics.logEvent("full_init_log", params);
                            }
                        }

                    } else {
                        params.putString("error", errorMsg);
                        if ("unity".equals(adName) || "vungle".equals(adName)) {
                            mFirebaseAnalytics.logEvent("video_init_error_log", params);
                        } else {
                            mFirebaseAnalytics.logEvent("full_init_error_log", params);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Same flow as fullInitLog for the video key: one success event per adName, and a failure
     * event on every call.
     */
    public static synchronized void videoInitLog(String adName, boolean isSuccess, String errorMsg) {
        if (AnalyticsSdk.isSendGoogle) {
            try {
                Log.i("Logger", "videoInitLog" + " adName = " + adName + " showStatus =" + isSuccess + " errorCode = " + errorMsg);
                if (mIsSendFirebase) {
                    Bundle params = new Bundle();
                    if (isFirstLogin) {
                        params.putString("user_type", "new");
                    } else {
                        params.putString("user_type", "old");
                    }
                    params.putString("ad_name", adName);
                    if (isSuccess) {
                        if (!getInitStatus(adName, "video")) {
                            setInitStatus(adName, "video");
                            long inittime = getInitTime(adName, "video");
                            if (inittime > 0) {
                                params.putString("time", calcInitTime(inittime));
                            }
                            mFirebaseAnalytics.logEvent("video_init_log", params);
                        }

                    } else {
                        params.putString("error", errorMsg);
                        mFirebaseAnalytics.logEvent("video_init_error_log", params);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Takes elapsed whole seconds since init and rounds them up to the next multiple of 30, with
     * exact multiples going one bucket higher: 95 s gives 120, 0 s gives 30, and 60 s gives 90.
     * From 270 s the bucket reaches 300 and is reported as "300+".
     */
    private static String getShowTime() {
        long end = System.currentTimeMillis();
        int nSec = (int) ((end - gameStartTime) / (1000));
        //30s为单位
        int unit = 30;
        int showTime = nSec + (unit - nSec % unit);
        String results = "";
        if (showTime >= 300) {
            results = "300+";
        } else {
            results = showTime + "";
        }

        return results;
    }

}
