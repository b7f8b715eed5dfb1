/*
 * Builds a new preload ad position for slot "210", flagged for image preloading, with ad-type
 * caching turned off and tied to the user's currently selected region.
 */
package com.beltetia.client.ad;

import com.solnorix.ad.mode.AdPosition;
import com.solnorix.location.CurrentLocation;

public final class AdPositionFactory {
    public static AdPosition createPreloadAdPosition() {
        AdPosition preloadAdPosition = new AdPosition("210");
        preloadAdPosition.mIsPreLoaderImage = true;
        preloadAdPosition.setCacheAdType(false);
        preloadAdPosition.mRegionId = CurrentLocation.getUserSelectedRegionId();
        return preloadAdPosition;
    }
}
