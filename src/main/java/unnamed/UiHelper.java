package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class UiHelper {

    /**
     * The screen is laid out behind transparent status and navigation bars: the content view fits
     * the system windows, so it stays clear of them.
     */
    public static void apply(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.getChildAt(0).setFitsSystemWindows(true);
    }
}
