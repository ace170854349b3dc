/*
 * Checks EQService's own outputs: the foreground notification, the home-screen widget, settings
 * kept across restarts, effect release, the music volume change and the binder. Actions reach the
 * service either as a started intent, which deliverStartedService hands to onStartCommand, or as
 * calls on the binder from onBind. Results are read from notification and widget views, private
 * fields and AudioManager.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import music.bassbooster.equalizer.R;
import unnamed.IEqualizerService;

public class EQServiceTest extends EqualizerTestBase {

    @Test
    public void theNotificationShowsThePresetAndItsButtonsReachTheService() {
        launch();
        View view = notificationView();
        // Both strengths start at 660 of 1000, shown as 66%. No stored preset matches, hence User.
        assertEquals("EQ:User\nBass:66% - Virtual:66%", ((TextView) view.findViewById(R.id.notification_context)).getText().toString());
        assertEquals(R.drawable.eq_on, imageOf(view.findViewById(R.id.eq_switch)));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification body resolves to EQActivity.
        assertEquals(EQActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        view.findViewById(R.id.eq_switch).performClick();
        // The switch only starts the service with the eq_switch action; nothing changes until that
        // intent is delivered.
        assertEquals("com.volumebooster.equalizer.bassbooster.eq_switch", lastStartedService().getAction());
        deliverStartedService();
        assertFalse(service.getEnabled());
        assertEquals(R.drawable.eq_off, imageOf(notificationView().findViewById(R.id.eq_switch)));

        // The close button's intent makes the service stop itself once it is delivered.
        notificationView().findViewById(R.id.close).performClick();
        deliverStartedService();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theWidgetShowsTheStateAndATapTogglesTheEqualizer() {
        // started as EQActivity or a restart starts it, with the equalizer restored as on
        serviceController.startCommand(0, 0);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget calls onUpdate, which draws it off and broadcasts its id. Once the
        // looper runs, the service answers by redrawing it on.
        int id = widgets.createWidget(EqSwitchAppWidgetProvider.class, R.layout.eq_switch_appwidget);
        idle();
        assertEquals(R.drawable.eq_on, imageOf(widgets.getViewFor(id)));

        // Each tap starts the service with eq_switch. Delivering it toggles the state, and the
        // service redraws the widget.
        widgets.getViewFor(id).performClick();
        deliverStartedService();
        assertFalse(service.getEnabled());
        assertEquals(R.drawable.eq_off, imageOf(widgets.getViewFor(id)));

        widgets.getViewFor(id).performClick();
        deliverStartedService();
        assertTrue(service.getEnabled());
        assertEquals(R.drawable.eq_on, imageOf(widgets.getViewFor(id)));
    }

    @Test
    public void settingsAreSavedOnDestroyAndRestoredOnCreate() throws Exception {
        IEqualizerService binder = binder();
        // Band 0 is set to -7 in slider units. Band 1 is left at its starting 15, to show that
        // untouched levels come back too.
        binder.setBandLevel(0, -7);
        binder.setBassStrength(300);
        binder.setVirtualizerStrength(800);
        binder.setEnabled(false);
        // Destroy saves the settings, and a fresh create must read them back.
        serviceController.destroy();

        serviceController = Robolectric.buildService(EQService.class).create();
        service = serviceController.get();
        binder = binder();
        assertEquals(-7, binder.getBandLevel(0));
        assertEquals(15, binder.getBandLevel(1));
        assertEquals(300, binder.getBassStrength());
        assertEquals(800, binder.getVirtualizerStrength());
        assertFalse(binder.isEnabled());
    }

    @Test
    public void destroyingTheServiceReleasesItsEffectsAndEndsThePlaybackPolling() throws Exception {
        // Held here so they can still be checked after destroy.
        AudioEffect[] effects = {(AudioEffect) serviceField("equalizer"), (AudioEffect) serviceField("bassBoost"), (AudioEffect) serviceField("virtualizer")};
        serviceController.destroy();
        for (AudioEffect effect : effects) {
            // a released effect refuses every call
            assertThrows(IllegalStateException.class, effect::getEnabled);
        }

        shadowOf(app).clearBroadcastIntents();
        // The 1.2 s real-time wait gives a poll that is still running the chance to broadcast
        // sound_state_change.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        Thread.sleep(1200);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals("com.volumebooster.equalizer.bassbooster.sound_state_change", sent.getAction());
        }
    }

    @Test
    public void theMusicVolumeRisesByAThirdCappedAndFallsToFourFifthsOnStop() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // only the services created here run, so none is left polling after the test
        serviceController.destroy();
        // From 10, create adds a third: 10 + 3 = 13. Destroy sets four fifths: 13 * 4 / 5 = 10.4,
        // kept as 10.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        ServiceController<EQService> second = Robolectric.buildService(EQService.class).create();
        assertEquals(13, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        second.destroy();
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // From max - 1, a third more would pass max, so the rise is capped at max.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        second = Robolectric.buildService(EQService.class).create();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        second.destroy();
    }

    @Test
    public void theBinderReportsVolumeAndRangeClampsLevelsAndHidesTheNotification() throws Exception {
        IEqualizerService binder = binder();
        binder.setVolume(4);
        assertEquals(4, binder.getVolume());
        // The range is reported in millibels, ±1500, while setBandLevel takes slider units and
        // clamps them to ±15.
        assertEquals(-1500, binder.getMinBandLevel());
        assertEquals(1500, binder.getMaxBandLevel());
        binder.setBandLevel(2, 20);
        assertEquals(15, binder.getBandLevel(2));
        binder.setBandLevel(2, -20);
        assertEquals(-15, binder.getBandLevel(2));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        binder.setNotificationVisible(true);
        // Visible posts one notification; hidden removes it.
        assertEquals(1, shadowOf(notifications).size());
        binder.setNotificationVisible(false);
        assertEquals(0, shadowOf(notifications).size());
    }
}
