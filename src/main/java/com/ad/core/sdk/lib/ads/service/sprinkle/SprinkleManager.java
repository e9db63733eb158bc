/*
 * Returns the sprinkle configuration as a JSONObject, fetching it from the server at most once per
 * calendar day and caching it in private SharedPreferences. A single shared instance comes from
 * getInstance, and fetchSprinkle first compares the stored date with today's date. If they match
 * and cached text exists, that text is parsed and returned. Otherwise request parameters are
 * built, the sprinkle URL is called, and a non-empty response is parsed, stored with today's date
 * and returned. Any failure returns null.
 */
package com.ad.core.sdk.lib.ads.service.sprinkle;

import android.content.Context;
import android.content.SharedPreferences;

import com.ad.core.sdk.lib.util.RequestParams;
import com.urlabsorb.ConfigAbsorb;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 控制撒花
 *
 */
public class SprinkleManager {

    /**
     * Created on the first getInstance call and reused afterwards, so the Context passed to later
     * calls is ignored.
     */
    public static SprinkleManager instance = null;

    private Context context = null;


    public SprinkleManager(Context con) {
        context = con;
    }

    public static SprinkleManager getInstance(Context con) {
        if (instance == null) {
            instance = new SprinkleManager(con);
        }
        return instance;
    }

    public JSONObject fetchSprinkle(boolean isSendLocation, String xiaomiToken) {

        try {
            // The "yyyy-MM-dd" format has day precision, so the cache stays valid until the local
            // date changes.
            String curDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            SharedPreferences sharedPreferences = context.getSharedPreferences("sprinkle_time_data_file", Context.MODE_PRIVATE);
            String savedTime = sharedPreferences.getString("sprinkle_time_key", "");
            if (savedTime.equals(curDate)) { //如果同一天，直接从缓存里读
                String savedSprinkle = sharedPreferences.getString("sprinkle_data_key", "");
                // If the date matches but the stored data is empty, the code falls through to a
                // network request.
                if (!"".equals(savedSprinkle)) {
                    return new JSONObject(savedSprinkle);
                }
            }

            String sprinkleRequestParametersWithEncode = RequestParams.build(context, isSendLocation, xiaomiToken);
            String sprinkleData = com.ad.core.sdk.lib.util.HttpUtil.request(ConfigAbsorb.getInstance().getURL_REQ_SPRINKLE(), sprinkleRequestParametersWithEncode);

            // A null or empty response leaves the cache unchanged and ends in the null return
            // below.
            if (sprinkleData != null && !"".equals(sprinkleData)) {
                JSONObject jsonObject = new JSONObject(sprinkleData);
                if (jsonObject != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sprinkle_time_key", curDate);
                    editor.putString("sprinkle_data_key", jsonObject.toString());
                    // commit writes synchronously, so the cache is persisted before the object is
                    // returned.
                    editor.commit();
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            // Bad JSON in the cache or the response, and network errors, all end here and make the
            // method return null.
            e.printStackTrace();
        }
        return null;
    }
}
