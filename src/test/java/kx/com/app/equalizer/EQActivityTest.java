/*
 * Drives EQActivity against a real EQService through the test base and checks that the screen, the
 * audio effects and the notification agree. Each test launches the screen, acts on a view by
 * click, progress or touch, and lets the main looper run. It then reads texts, drawables, private
 * fields and started intents. Slider progress is level + 15 on 0..30. Both knobs use a 42-degree
 * dead zone, so a knob's degree is strength / 1000 * 276 + 42.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import music.bassbooster.equalizer.R;

public class EQActivityTest extends EqualizerTestBase {

    private SeekBar band(int id) {
        return (SeekBar) activity.findViewById(id);
    }

    private RotatView knob(int id) {
        return (RotatView) activity.findViewById(id);
    }

    @Test
    public void openingTheScreenFillsItFromTheService() throws Exception {
        launch();
        int[] titles = {R.id.bar1_top_tv, R.id.bar2_top_tv, R.id.bar3_top_tv, R.id.bar4_top_tv, R.id.bar5_top_tv};
        int[] labels = {R.id.bar1_bottom_tv, R.id.bar2_bottom_tv, R.id.bar3_bottom_tv, R.id.bar4_bottom_tv, R.id.bar5_bottom_tv};
        String[] expectedTitles = {"60Hz", "230Hz", "910Hz", "3.6kHz", "14kHz"};
        // These are the service's starting levels. Progress is level + 15, so 15 gives 30 and -2
        // gives 13.
        String[] expectedLevels = {"15", "15", "-2", "-2", "5"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expectedTitles[i], text(titles[i]));
            assertEquals(expectedLevels[i], text(labels[i]));
        }
        assertEquals(30, band(R.id.eq_bar1).getProgress());
        assertEquals(13, band(R.id.eq_bar3).getProgress());
        // Both strengths start at 660 of 1000, which maps to 0.66 * 276 + 42 = 224.16. The knob
        // and both level arcs share this degree.
        float bassDegree = 660f / 1000 * 276 + 42;
        assertEquals(bassDegree, knob(R.id.bassRotatView).getDegree(), 0.01);
        assertEquals(bassDegree, arcDegree(R.id.bassboot_level), 0.01);
        assertEquals(bassDegree, arcDegree(R.id.virtualizer_level), 0.01);
        // The background arc is the full circle.
        assertEquals(360, arcDegree(R.id.bassboot_level_bg), 0.01);
        assertEquals(R.drawable.eq_on, imageOf(activity.findViewById(R.id.eq_off_on_btn)));
        // No stored preset matches the starting levels, so both the screen and
        // EQService.presetName say User.
        assertEquals("User", text(R.id.preset_tv));
        assertEquals("User", EQService.presetName);
    }

    @Test
    public void theScreenNamesAStoredPresetWhoseLevelsMatch() {
        int[] pop = EQService.presets[1];
        for (int i = 0; i < 5; i++) {
            // Levels go in at 100 per preset unit, the same scale as the band-slider test, where
            // -10 becomes -1000. That lets the stored Pop preset match.
            service.setBandLevel(i, pop[i] * 100);
        }
        launch();
        assertEquals("Pop", text(R.id.preset_tv));
    }

    @Test
    public void movingABandSliderSetsTheServiceAndTheEqualizer() throws Exception {
        launch();
        // Progress 5 is level 5 - 15 = -10 on band index 1, which the Equalizer holds as -1000.
        band(R.id.eq_bar2).setProgress(5);
        idle();
        assertEquals("-10", text(R.id.bar2_bottom_tv));
        assertEquals(-1000, ((Equalizer) serviceField("equalizer")).getBandLevel((short) 1));
        assertEquals("User", text(R.id.preset_tv));
    }

    @Test
    public void movingTheSlidersOntoAPresetShowsItsName() {
        launch();
        int[] ids = {R.id.eq_bar1, R.id.eq_bar2, R.id.eq_bar3, R.id.eq_bar4, R.id.eq_bar5};
        int[] vocal = EQService.presets[0];
        for (int i = 0; i < 5; i++) {
            // Since progress is level + 15, each slider lands exactly on a Vocal level.
            band(ids[i]).setProgress(vocal[i] + 15);
        }
        idle();
        assertEquals("Vocal", text(R.id.preset_tv));
    }

    @Test
    public void turningTheBassKnobSetsTheBassBoost() throws Exception {
        launch();
        RotatView knob = knob(R.id.bassRotatView);
        // the knob's left edge is 90 degrees clockwise from the bottom
        touch(knob, 0, knob.getHeight() / 2f);
        // atan2(w/2, 0) is 90, inside 42..318, so nothing is clamped. The strength is (90 - 42) /
        // 276 * 1000 = 173, shown as 17%.
        assertEquals(90, knob.getDegree(), 0.01);
        assertEquals(90, arcDegree(R.id.bassboot_level), 0.01);
        assertEquals((int) ((90f - 42) / 276 * 1000), ((BassBoost) serviceField("bassBoost")).getRoundedStrength());
        assertTrue(((TextView) notificationView().findViewById(R.id.notification_context)).getText().toString().contains("Bass:17%"));
    }

    @Test
    public void turningTheVirtualizerKnobSetsTheVirtualizer() throws Exception {
        launch();
        RotatView knob = knob(R.id.virtualizerRotatView);
        // The top edge reads 180 degrees: (180 - 42) / 276 * 1000 = 500, or 50%.
        touch(knob, knob.getWidth() / 2f, 0);
        assertEquals(180, arcDegree(R.id.virtualizer_level), 0.01);
        assertEquals(500, ((Virtualizer) serviceField("virtualizer")).getRoundedStrength());
        assertTrue(((TextView) notificationView().findViewById(R.id.notification_context)).getText().toString().contains("Virtual:50%"));
    }

    @Test
    public void aKnobStaysOutOfItsDeadZoneAndADisabledKnobIgnoresTouch() {
        launch();
        RotatView knob = knob(R.id.bassRotatView);
        // Just right of the bottom reads about 359 and clamps to the end, 318. Just left of it
        // reads about 0 and clamps to the start, 42.
        touch(knob, knob.getWidth() / 2f + 1, knob.getHeight());
        assertEquals(42 + 276, knob.getDegree(), 0.01);
        touch(knob, knob.getWidth() / 2f - 1, knob.getHeight());
        assertEquals(42, knob.getDegree(), 0.01);
        knob.setEnabled(false);
        // A disabled knob does not consume the touch, so it stays at 42.
        touch(knob, 0, knob.getHeight() / 2f);
        assertEquals(42, knob.getDegree(), 0.01);
    }

    @Test
    public void theOnOffButtonSwitchesTheEqualizerAndTheScreenFollows() throws Exception {
        // Built without idling, so the bind has not been delivered when the first click comes.
        // click idles afterwards, which connects the service before the second click.
        activity = Robolectric.buildActivity(EQActivity.class).setup().get();
        // tapped before the service is bound: nothing happens
        click(R.id.eq_off_on_btn);
        assertTrue(service.getEnabled());
        click(R.id.eq_off_on_btn);
        assertFalse(service.getEnabled());
        // Switching off releases these effects, leaving their fields null.
        assertNull(serviceField("equalizer"));
        assertNull(serviceField("bassBoost"));
        assertFalse(band(R.id.eq_bar1).isEnabled());
        assertFalse(knob(R.id.bassRotatView).isEnabled());
        // Disabled level labels are drawn in a dark grey.
        assertEquals(Color.rgb(82, 82, 82), ((TextView) activity.findViewById(R.id.bar1_bottom_tv)).getCurrentTextColor());
        assertEquals(R.drawable.eq_off, imageOf(activity.findViewById(R.id.eq_off_on_btn)));
        assertEquals(R.drawable.eq_off, imageOf(notificationView().findViewById(R.id.eq_switch)));

        click(R.id.eq_off_on_btn);
        assertTrue(service.getEnabled());
        assertTrue(band(R.id.eq_bar1).isEnabled());
        assertTrue(knob(R.id.virtualizerRotatView).isEnabled());
        assertEquals(R.drawable.eq_on, imageOf(activity.findViewById(R.id.eq_off_on_btn)));
    }

    @Test
    public void aDisabledEqualizerOpensWithTheControlsOff() {
        service.setEqualizerEnabled(false);
        launch();
        assertFalse(band(R.id.eq_bar5).isEnabled());
        // The preset name is disabled along with the sliders.
        assertFalse(activity.findViewById(R.id.preset_tv).isEnabled());
        assertEquals(R.drawable.eq_off, imageOf(activity.findViewById(R.id.eq_off_on_btn)));
    }

    @Test
    public void theMusicIconOpensThePlayerAndHidesWhileMusicPlays() throws Exception {
        launch();
        click(R.id.play);
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(app).getNextStartedActivity().getAction());

        // From here on, an intent with no matching activity fails to start, so the player launch
        // ends in its error toast.
        shadowOf(app).checkActivities(true);
        click(R.id.play);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, Can not start your music application"));

        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        // Music state is picked up in real time rather than on the paused looper. The loop
        // therefore sleeps, then runs the main looper, for up to 3 s.
        long end = System.currentTimeMillis() + 3000;
        while (activity.findViewById(R.id.play).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void backIsHandedToTheAdManagerWhichClosesTheScreen() {
        launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Closing the screen this way leaves the service running.
        assertTrue(EQService.serviceRunning);
    }

    @Test
    public void theBackButtonClosesTheScreen() {
        launch();
        click(R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLongPressOnBackStopsTheService() throws Exception {
        launch();
        activity.findViewById(R.id.back).performLongClick();
        assertTrue(activity.isFinishing());
        // The long press starts the service with a stop request. Delivering it makes the service
        // stop itself and release its effects.
        deliverStartedService();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(serviceField("virtualizer"));
        assertEquals("Equalizer stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStopBroadcastStopsTheServiceAndClosesTheScreen() {
        launch();
        // Both the service and the screen react to this one broadcast.
        app.sendBroadcast(new Intent("coocent.equalizer.service.stop"));
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
        assertEquals("Equalizer stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTitleOpensTheStoreOrElseTheWebPage() {
        launch();
        click(R.id.title);
        // With no activity check yet, the store link starts as it is.
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());

        // Now the store intent fails. The web intent resolves only through the browser entry
        // registered here, so the second click falls back to http.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/search?q=pub:Sample+Developer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(R.id.title);
        assertEquals("http", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }
}
