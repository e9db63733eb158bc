package com.ad.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bradaNo.UnityApiAbuse;

/**
 * Shows the drawable named fileName at x, y pixels from the top left, width by height pixels; a
 * tap on it shows the ad position cmd.
 */
public class LargeIconDialog extends Dialog {

    public LargeIconDialog(final Activity activity, String fileName, final String cmd, int x, int y,
                           int width, int height, int themeResId) {
        super(activity, themeResId);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(activity.getResources().getIdentifier(fileName, "drawable", activity.getPackageName()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnityApiAbuse.showAd(activity, cmd);
            }
        });
        setContentView(imageView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }
}
