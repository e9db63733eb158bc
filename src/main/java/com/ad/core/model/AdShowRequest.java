package com.ad.core.model;

import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.listener.AdListener2;
import com.ad.core.provider.AdNetwork;

/**
 * One show request: who asks, for which position, on which network (Null for the first one that
 * can), and whether other networks may stand in (fallback).
 */
public class AdShowRequest {
    public AdListener2 listener;
    public int adId;
    public boolean fallback;
    public AdNetwork network = AdNetwork.Null;
    public AdType adType = AdType.Null;
}
