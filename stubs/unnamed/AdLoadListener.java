package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for the ad service's load callback.
 */
public interface AdLoadListener {
    void onAdsLoaded(ArrayList<AdItem> ads);
}
