/*
 * Holds one shown ad's values. They are set one at a time through the setters, and nothing here
 * reads them back. Until set, adId is 0 and each string is null.
 */
package com.ad.core.data;

/**
 * The parameters of one shown ad, as AdProvider.reportShow gathers them.
 */
public class AdConfigParams {
    private int adId;
    private String adUnit;
    private String appKey;
    private String appSecret;
    private String tag;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
