package com.ad.core.config;

import java.util.ArrayList;

/**
 * One ad type's part of the remote config: its networks in config order.
 */
public class PopupConfig {
    public AdType type;
    private ArrayList<AdItem> exts = new ArrayList<AdItem>();

    public PopupConfig(AdType type) {
        this.type = type;
    }

    public ArrayList<AdItem> getExts() {
        return exts;
    }

    public enum AdType {
        Null(-1), AD(0), Video(1), Banner(2);

        public final int value;

        AdType(int value) {
            this.value = value;
        }

        /**
         * Reads back a type sent as value + 1 (Message.arg1); an unknown number gives Null.
         */
        public static AdType Parse(int valuePlusOne) {
            for (AdType type : values()) {
                if (type.value + 1 == valuePlusOne) {
                    return type;
                }
            }
            return Null;
        }
    }
}
