package com.bradaNo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ad.core.AdManager;
import com.urlabsorb.ConfigAbsorb;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adserver.ConfigServer;

/**
 * Runs the example start under Robolectric: the local config server, the hosts pointed at it, the
 * game's Activity, and the clock.
 */
public final class Harness {

    private Harness() {
    }

    /**
     * Points the three hosts at the server (hostCode "05" keeps them) and starts the game.
     */
    public static ExampleGameActivity start(ConfigServer server) {
        return start(server, ExampleGameActivity.class);
    }

    public static <T extends Activity> T start(ConfigServer server, Class<T> gameClass) {
        AdManager.hostCode = "05";
        ConfigAbsorb.getInstance().setURL_HOST_1(server.host());
        ConfigAbsorb.getInstance().setURL_HOST_2(server.host());
        ConfigAbsorb.getInstance().setURL_HOST_3(server.host());
        T game = Robolectric.buildActivity(gameClass).setup().get();
        // the first request of a run is the slow one
        for (int waited = 0; server.requests.isEmpty() && waited < 10000; waited += 25) {
            settle(1);
        }
        settle(20);
        return game;
    }

    /**
     * Lets the background requests answer and runs what they post to the main thread.
     */
    public static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Moves the clock on, running what comes due.
     */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        settle(20);
    }

    /**
     * Waits out AdManager's cooling windows, which count real time.
     */
    public static void coolDown() {
        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void installFacebook() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The first view of that class in the tree under root, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The messages logged under tag, oldest first.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
