package com.bradaNo;

/**
 * Receives an id that was fetched in the background.
 */
public interface IdCallback {
    void onResult(String id);
}
