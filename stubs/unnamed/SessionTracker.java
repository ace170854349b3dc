package unnamed;

import android.content.Context;

/**
 * Stand-in for the analytics service: it sends nothing.
 */
public class SessionTracker {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
