// Stand-in for the Facebook Audience Network SDK (not the real one): banner size in dp (-1 = full width).
package com.facebook.ads;

/** Size of an {@link AdView}. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
