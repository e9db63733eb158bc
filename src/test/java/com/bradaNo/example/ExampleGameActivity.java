package com.bradaNo.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bradaNo.UnityApiAbuse;

/**
 * The game's part of the example start: it starts the ad library and names the object that gets
 * the results, as a game does.
 */
public class ExampleGameActivity extends Activity {
    public static final String HANDLE = "GameManager";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        UnityApiAbuse.init(this);
        UnityApiAbuse.setHandleName(this, HANDLE);
    }
}
