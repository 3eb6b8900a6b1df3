// Stand-in for the Facebook Audience Network SDK: what every ad object offers.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
