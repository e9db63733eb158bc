// Stand-in for the Unity Ads SDK (not the real one): listener for readiness, show and error events.
package com.unity3d.ads;

/** Receives Unity Ads events on the main thread. */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
