package com.ad.core.model;

import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.provider.AdNetwork;

/**
 * One ad position's settings: its type, its network (Null for any), site (negative marks an
 * interstitial as fallback), prop (show chance out of 1000) and limit (shows; 0 or less is
 * unlimited).
 */
public class ExtInfo {
    public AdType type = AdType.Null;
    public AdNetwork platform = AdNetwork.Null;
    public int site = 0;
    public int prop = 1000;
    public int limit = 0;
}
