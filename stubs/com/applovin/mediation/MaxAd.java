package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd: the loaded ad that the network hands to its listeners.
 */
public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getPlacement();
}
