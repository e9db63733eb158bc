/*
 * Builds asset paths from AdManager.appCode and AdManager.hostCode. All of them are static final,
 * so they are computed once when ImageAssets is first used, and a later change to hostCode does
 * not change them. With appCode "234" and hostCode "06", selfCloseImage becomes
 * "assets/234_06_self_close.png".
 */
package com.ad.core;

public class AssetNames {
    public static class ImageAssets {
        public static final String selfCloseImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_self_close.png";
        public static final String selfTranslateImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_self_translate.png";
        //facebook按钮
        public static final String fbShareImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_fb_share.png";
        public static final String fbShareShuImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_fb_share_shu.png";

        public static final String fbCloseImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_fb_cha.png";
        public static final String fbShuCloseImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_fb_shu_cha.png";

        public static final String evaluationStarRelaxImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_evaluation_order_star_relax.png";
        public static final String evaluationStarPressImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_evaluation_order_star_press.png";
        public static final String evaluationCloseImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_evaluation_cha.png";
        //广告
        public static final String adBreakTranslateImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_ad_breaktranslate.png";
        /**
         * Unlike the image names, this has no "assets/" prefix and no file extension, for example
         * "234_06_ad_config".
         */
        public static final String adConfigPath = AdManager.appCode + "_" + AdManager.hostCode + "_ad_config";
        public static final String adBreakImage = "assets/" + AdManager.appCode + "_" + AdManager.hostCode + "_ad_break.png";
    }
}
