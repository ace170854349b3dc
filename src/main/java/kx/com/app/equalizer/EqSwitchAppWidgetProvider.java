/*
 * Draws the home-screen on/off widget and routes its taps to EQService. When the system asks for
 * an update, onUpdate draws the given widgets as off and broadcasts their ids with a command, so a
 * running service can call updateWidgets or refreshWidgets with its real state. Each redraw goes
 * through draw, which builds the whole RemoteViews: both the image and the tap intent.
 */
package kx.com.app.equalizer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import music.bassbooster.equalizer.R;

/**
 * The home-screen on/off switch. A tap sends the eq_switch action to EQService.
 */
public class EqSwitchAppWidgetProvider extends AppWidgetProvider {
    private static EqSwitchAppWidgetProvider instance;

    /**
     * Lazily makes one shared provider for callers outside the system's own broadcasts. It has no
     * instance fields, so any instance draws the same result.
     */
    public static synchronized EqSwitchAppWidgetProvider getInstance() {
        if (instance == null) {
            instance = new EqSwitchAppWidgetProvider();
        }
        return instance;
    }

    /**
     * Draws the new widgets switched off, then asks a running service to draw its state.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Drawing first gives new widgets a working tap intent even if no service answers the
        // broadcast that follows.
        draw(context, appWidgetIds, false);
        Intent intent = new Intent("com.volumebooster.equalizer.bassbooster.musicservice");
        intent.putExtra("command", "EqSwitchappwidgetupdate");
        intent.putExtra("appWidgetIds", appWidgetIds);
        context.sendBroadcast(intent);
    }

    public void updateWidgets(EQService service, int[] appWidgetIds) {
        draw(service, appWidgetIds, service.getEnabled());
    }

    /**
     * Redraws every placed widget.
     */
    public void refreshWidgets(EQService service, String what) {
        updateWidgets(service, AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, EqSwitchAppWidgetProvider.class)));
    }

    private void draw(Context context, int[] appWidgetIds, boolean enabled) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.eq_switch_appwidget);
        views.setImageViewResource(R.id.eq_switch, enabled ? R.drawable.eq_on : R.drawable.eq_off);
        Intent intent = new Intent(context, EQService.class).setAction("com.volumebooster.equalizer.bassbooster.eq_switch");
        // Request code 0 with the same intent on every redraw, so the widget keeps pointing at one
        // eq_switch service request.
        views.setOnClickPendingIntent(R.id.eq_switch, PendingIntent.getService(context, 0, intent, 0));
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
    }
}
