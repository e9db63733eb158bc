// Stand-in for the Facebook Audience Network SDK (not the real one): common ad interface.
package com.facebook.ads;

/** Any ad unit. */
public interface Ad {
    String getPlacementId();
}
