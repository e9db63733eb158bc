/*
 * Wraps another AdListener2 and appends each callback as "name(argument)" to a list in call order
 * before passing it on, so tests can compare the list's text with expected sequences such as
 * "[onNoData(6)]".
 */
package com.bradaNo.example;

import com.ad.core.listener.AdListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * Sits in front of the game's listener: records each call as "name(id)" and hands it on.
 */
public class Recorder implements AdListener2 {
    /**
     * Tests clear this list between steps, so it holds only the calls made since.
     */
    public final List<String> calls = new ArrayList<String>();
    private final AdListener2 game;

    /**
     * game must not be null, because every callback is passed on to it.
     */
    public Recorder(AdListener2 game) {
        this.game = game;
    }

    @Override
    public void onSuccess(int adid) {
        calls.add("onSuccess(" + adid + ")");
        game.onSuccess(adid);
    }

    @Override
    public void onFail(int adid) {
        calls.add("onFail(" + adid + ")");
        game.onFail(adid);
    }

    @Override
    public void onNoData(int adid) {
        calls.add("onNoData(" + adid + ")");
        game.onNoData(adid);
    }

    @Override
    public void onPlaying(int adid) {
        calls.add("onPlaying(" + adid + ")");
        game.onPlaying(adid);
    }

    @Override
    public void onLimit(int code) {
        calls.add("onLimit(" + code + ")");
        game.onLimit(code);
    }
}
