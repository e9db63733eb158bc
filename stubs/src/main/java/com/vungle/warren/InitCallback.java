// Stand-in for the Vungle SDK (not the real one): callback for Vungle.init.
package com.vungle.warren;

/** Receives the outcome of {@link Vungle#init}. */
public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
