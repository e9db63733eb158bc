/*
 * Picks the URL hosts for the ad configuration from AdManager.hostCode and decides from a stored
 * switch whether analytics starts. applyHostConfig writes three hosts into the ConfigAbsorb
 * singleton and then calls urlHostManager, so hostCode must already hold its final value when it
 * runs. initFirebase reads the "analytics_firebase" key from ConfigStore and starts AnalyticsSdk
 * only when the value is exactly "on". initFlurry does nothing but log a warning for host code
 * "03".
 */
package com.ad.core;

import android.app.Activity;
import android.content.Context;

import com.ad.AdHost;
import com.ad.core.config.ConfigStore;
import com.firebase.analytics.AnalyticsSdk;
import com.urlabsorb.ConfigAbsorb;

public class AdHostConfig {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static AdHostConfig instance = new AdHostConfig();

    private AdHostConfig() {
    }

    public static AdHostConfig getInstance() {
        return instance;
    }

    public static void initFlurry(Context context) {
        // Comparing from the literal means a null hostCode gives false here instead of throwing.
        if ("03".equals(AdManager.hostCode)) {
            AdHost.logWarn("flurrySwitch  true");
        }
    }

    public static void applyHostConfig() {

        // A switch on a String throws NullPointerException if hostCode is null. A code with no
        // case, such as "05", leaves the hosts as they were.
        switch (AdManager.hostCode) {
            case "01":
                ConfigAbsorb.getInstance().setURL_HOST_1("a.alpha.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("b.alpha.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("c.alpha.example");
                break;

            case "02":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.bravo.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.bravo.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.bravo.example");
                break;

            case "03":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.charlie.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.charlie.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.charlie.example");
                break;

            case "04":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.delta.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.delta.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.delta.example");
                break;

            case "06":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.echo.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.echo.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.echo.example");
                break;


            default:
                break;
        }

        // Runs after every branch, including default, so it works with whatever hosts ConfigAbsorb
        // holds at that point.
        ConfigAbsorb.getInstance().urlHostManager();
    }

    public void initFirebase(Activity activity) {
        // The default "off" keeps analytics off when the key is missing, and the match is case
        // sensitive.
        if ("on".equals(ConfigStore.getString("analytics_firebase", "off"))) {
            AdHost.logInfo("firebase开关打开");
            // Init comes before the switch is turned on.
            AnalyticsSdk.googleInit(activity);
            AnalyticsSdk.googleSwitch(true);
        }
    }

}
