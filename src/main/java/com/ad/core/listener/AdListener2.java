package com.ad.core.listener;

/**
 * The game's view of one ad request; every call carries the ad position (or, for onLimit, the
 * limit's code).
 */
public interface AdListener2 {
    void onSuccess(int adid);

    void onFail(int adid);

    void onNoData(int adid);

    void onPlaying(int adid);

    void onLimit(int code);
}
