package com.ad.sdk.core.module.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ad.core.AdManager;

/**
 * A frameless popup that shows one view at a place on screen; touches outside it reach the game.
 */
public class PopupHelper {
    private static PopupHelper instance = null;

    private final Activity activity;
    public Dialog dialog = null;
    /**
     * The popup's width and height in pixels.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * A popup that isn't enabled is never shown.
     */
    public boolean enabled = true;
    public View view = null;
    /**
     * Whether it opens and closes with the dialog animation.
     */
    public boolean animated = false;

    public PopupHelper(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    /**
     * The popup made last, so that whoever releases it can dismiss its dialog; an empty one before
     * any was made.
     */
    public static PopupHelper getInstance() {
        if (instance == null) {
            instance = new PopupHelper(AdManager.getActivity());
        }
        return instance;
    }

    public void init() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        if (animated) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    /**
     * Shows view x, y pixels in from the gravity's corner, offsetX by offsetY pixels in size.
     */
    public void placeView(View view, int gravity, int x, int y) {
        if (!enabled) {
            return;
        }
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        params.width = offsetX;
        params.height = offsetY;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }
}
