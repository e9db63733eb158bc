/*
 * Runs one example game through icon overlays, the popup icon, the large icon, sharing, toasts,
 * dialogs and exit. Along the way it checks view geometry, tap hit tests, the results sent to the
 * game and the dialogs shown. Geometry is checked on the 320x470 portrait display and then in
 * landscape. A temporary SecurityManager catches the final exit so the test JVM keeps running.
 */
package com.bradaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.ad.core.config.ConfigStore;
import com.ad.sdk.core.module.overlay.OverlayManager;
import com.ad.sdk.core.module.overlay.PopupHelper;
import com.bradaNo.example.ExampleGameActivity;
import com.bradaNo.example.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Collections;

import adserver.ConfigServer;

/**
 * Jobs 6 to 9: icons, the large icon, share and messages over the game.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    @Test
    public void iconsDialogsShareAndMessagesShowOverTheGame() throws Exception {
        ConfigServer server = new ConfigServer();
        ExampleGameActivity game = Harness.start(server);
        Harness.advance(31000);

        // icon at 50 %, 50 % of the free space, sized from the landscape design screen (1920x1080,
        // icon 180) to the 320x470 display; the game's y counts from the bottom
        UnityApiAbuse.showVideoIcon("video_icon", "1", 50, 50, 0, 0, false);
        ImageView icon = Harness.find(game.getWindow().getDecorView(), ImageView.class);
        assertTrue(icon.isShown());
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) ((FrameLayout) icon.getParent()).getLayoutParams();
        // 180 scaled by 320/1080 gives 53 wide and by 470/1920 gives 44 high; half the free space,
        // (320-53)/2 and (470-44)/2, gives margins 133 and 213.
        assertEquals("53x44 at 133,213", box.width + "x" + box.height + " at " + box.leftMargin + "," + box.topMargin);
        // Hit tests take the game's y from the bottom: 470 - 230 is screen y 230, inside 213 to
        // 257, while 470 - 280 is screen y 280, below the icon.
        assertTrue(UnityApiAbuse.checkVideoIconClick(150, 470 - 230));
        assertFalse(UnityApiAbuse.checkVideoIconClick(150, 470 - 280));
        assertFalse(UnityApiAbuse.checkVideoIconClickAttention(10, 10, "video_icon"));
        assertFalse(OverlayManager.clicked);
        // The point 186, 257 from the top is the icon's bottom-right corner (133+53, 213+44), so
        // the edge counts as a hit, and the hit sets OverlayManager.clicked.
        assertTrue(UnityApiAbuse.checkVideoIconClickAttention(186, 470 - 257, "video_icon"));
        assertTrue(OverlayManager.clicked);
        assertTrue(UnityApiAbuse.checkVideoIconClickDouble(150, 470 - 230));

        // in landscape the design screen turns too
        RuntimeEnvironment.setQualifiers("+land");
        UnityApiAbuse.showVideoIcon("video_icon", "1", 50, 50, 0, 0, false);
        icon = Harness.find(game.getWindow().getDecorView(), ImageView.class);
        box = (FrameLayout.LayoutParams) ((FrameLayout) icon.getParent()).getLayoutParams();
        // The display is now 470 wide and 320 high: 180 becomes 44 by 53, and (470-44)/2 and
        // (320-53)/2 give margins 213 and 133.
        assertEquals("44x53 at 213,133", box.width + "x" + box.height + " at " + box.leftMargin + "," + box.topMargin);
        // With height 320, the game's y 320 - 150 is screen y 150, inside 133 to 186.
        assertTrue(UnityApiAbuse.checkVideoIconClick(230, 320 - 150));
        // Portrait is restored so that the later geometry again uses 320x470.
        RuntimeEnvironment.setQualifiers("+port");

        // with icon_click on, the icon takes its own taps and shows its position
        ConfigStore.putString("icon_click", "on");
        UnityApiAbuse.showVideoIcon("video_icon", "1", 50, 50, 0, 0, false);
        // With icon_click on, the game's hit test fails even inside the icon, while a tap on the
        // ImageView itself sends handleResult(1).
        assertFalse(UnityApiAbuse.checkVideoIconClick(150, 470 - 230));
        Harness.find(game.getWindow().getDecorView(), ImageView.class).performClick();
        Harness.advance(100);
        assertTrue(Harness.logs("UnityPlayer").contains("GameManager.handleResult(1)"));

        // the popup icon; hiding closes it
        UnityApiAbuse.showVideoIcon2("video_icon", "1", 0, 100, 90, 90, false);
        ShadowDialog.getLatestDialog();
        assertTrue(PopupHelper.getInstance().dialog.isShowing());
        WindowManager.LayoutParams popup = PopupHelper.getInstance().dialog.getWindow().getAttributes();
        // Size 90 scales to 26 by 22; x at 0 % gives 0, and y at 100 % of the free space gives 470
        // - 22 = 448.
        assertEquals("26x22 at 0,448", popup.width + "x" + popup.height + " at " + popup.x + "," + popup.y);
        UnityApiAbuse.hiddenVideoIcon();
        // Hiding leaves the popup without a dialog, and the double hit test at the old icon point
        // then fails.
        assertNull(PopupHelper.getInstance().dialog);
        assertFalse(UnityApiAbuse.checkVideoIconClickDouble(150, 470 - 230));

        // the large icon; a tap shows its position, hiding closes it
        UnityApiAbuse.showLargeIcon("video_icon", "1", 10, 20, 100, 120);
        assertTrue(UnityApiAbuse.dialog.isShowing());
        // The large icon's window takes the requested width of 100 exactly as given.
        assertEquals(100, UnityApiAbuse.dialog.getWindow().getAttributes().width);
        Harness.coolDown();
        Harness.find(UnityApiAbuse.dialog.getWindow().getDecorView(), ImageView.class).performClick();
        Harness.advance(100);
        // The large icon's tap adds a second handleResult(1) to the one from the icon_click tap.
        assertEquals(2, Collections.frequency(Harness.logs("UnityPlayer"), "GameManager.handleResult(1)"));
        UnityApiAbuse.hiddenLargeIcon();
        assertFalse(UnityApiAbuse.dialog.isShowing());

        // share: the share sheet, then a refusal inside shareDelays with its toast
        UnityApiAbuse.shareFb(game);
        // The first share starts the chooser; the second, made right after, starts nothing and
        // shows the limit toast instead.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
        Harness.coolDown();
        UnityApiAbuse.shareFb(game);
        Harness.advance(10);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("Completed today’s sharing!", ShadowToast.getTextOfLatestToast());

        // messages
        UnityApiAbuse.toast("Saved", "image", 1);
        Harness.advance(10);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        UnityApiAbuse.showAlertDialog("Level done");
        // The message becomes the list's first item, and clicking that item closes the dialog.
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = Harness.find(list.getWindow().getDecorView(), ListView.class);
        assertEquals("Level done", items.getItemAtPosition(0));
        shadowOf(items).performItemClick(0);
        assertFalse(list.isShowing());
        UnityApiAbuse.showExitDialog(game, "Quit?");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit?", shadowOf(exit).getMessage().toString());
        // The negative button of the exit dialog leaves the game running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.advance(10);
        assertFalse(game.isFinishing());

        // closeApp finishes the game that showed the exit dialog, then ends the process
        SecurityManager keep = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        String exit0 = "";
        try {
            UnityApiAbuse.closeApp();
            // Idling the main looper runs any work that closeApp posted to it.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            exit0 = e.getMessage();
        } finally {
            System.setSecurityManager(keep);
        }
        // The exit status must be 0, and the game that showed the exit dialog must be finishing.
        assertEquals("exit 0", exit0);
        assertTrue(game.isFinishing());
        server.stop();
    }
}
