package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the ad service. There is no ad network here: loading hands the listener an empty
 * list, nothing is shown, and back closes the screen.
 */
public class AdManager {
    private static AdLoadListener listener;

    public static void init(Context context, AdLoadListener adLoadListener, String configName) {
        listener = adLoadListener;
    }

    public static void loadAds() {
        listener.onAdsLoaded(new ArrayList<AdItem>());
    }

    public static void startAds() {
    }

    public static void setAds(ArrayList<AdItem> ads) {
    }

    public static void displayAds() {
    }

    public static void handleBack(Activity activity) {
        activity.finish();
    }

    public static void release() {
        listener = null;
    }
}
