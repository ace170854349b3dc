/*
 * Runs the global audio effects: an Equalizer, a BassBoost and a Virtualizer attached to output
 * session 0. They are driven by five stored band levels in millibels and two strengths on the
 * 0–1000 scale. onCreate restores these values from default shared preferences, reads the device's
 * band range and center frequencies, and applies everything through setEqualizerEnabled. onDestroy
 * saves the values back and releases the effects. Clients change settings through ServiceBinder,
 * while broadcasts and start commands toggle or stop the service, and a polling thread publishes
 * playback state in the static isMusicPlaying.
 */
package kx.com.app.equalizer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import music.bassbooster.equalizer.R;

import unnamed.IEqualizerService;

public class EQService extends Service {
    /**
     * The first switch action after onCreate always turns the equalizer on. onStartCommand clears
     * this flag at its end, so every later switch action toggles instead.
     */
    public static boolean firstToggle = true;

    public static String presetName = "";
    /**
     * BassBoost and Virtualizer strengths use a 0–1000 scale. The notification divides by 10 to
     * show a percentage, so 660 shows as 66%.
     */
    public static int maxBassStrength = 1000;
    public static int maxVirtualizerStrength = 1000;

    public static boolean serviceRunning = false;
    private AudioManager audioManager;
    NotificationManager notificationManager;
    SharedPreferences prefs;
    Vibrator vibrator;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private boolean enabled;
    private int[] bandLevels;
    /**
     * Placeholder range in millibels, replaced in onCreate by the range the device's Equalizer
     * reports.
     */
    private short minBandLevel = -1500;
    private short maxBandLevel = 1500;
    private short bassStrength;
    private short virtualizerStrength;
    private String[] bandLabels;
    private final IBinder binder = new ServiceBinder(this);
    private EqSwitchAppWidgetProvider widgetProvider = EqSwitchAppWidgetProvider.getInstance();
    private Notification notification;
    private boolean vibrateOnToggle = true;
    public static int maxVolume;
    /**
     * Six rows of five values between -15 and 15. Multiplied by 100, as ServiceBinder.setBandLevel
     * does, they span the default range of -1500 to 1500 millibels.
     */
    public static int presets[][] = {
            {-15, 15, 0, -15, -15},
            {-9, 1, 9, -6, -2},
            {15, 15, 15, -15, 15},
            {-4, 0, 15, 2, -15},
            {-3, 0, 15, 15, 15},
            {0, -15, -12, 7, -1}
    };
    /**
     * Fallback levels in millibels, not in hundreds. They are used for each band that has no saved
     * value.
     */
    private int defaultBandLevels[] = {1500, 1500, -200, -200, 500};
    /**
     * When this flag is set, the next setBandLevel call ignores its arguments, pushes all five
     * stored levels to the equalizer, and clears the flag.
     */
    private boolean bandsDirty = false;
    private Handler handler = new Handler();
    private Thread playbackPoller;
    /**
     * Re-posts itself every 88 ms only while the equalizer is enabled and music is playing. The
     * chain therefore ends by itself once either condition turns false, and a later handler.post
     * starts it again.
     */
    private Runnable visualizerTick = new Runnable() {

        @Override
        public void run() {
            if (enabled && isMusicPlaying) {
                handler.postDelayed(this, 88);
            }
        }
    };

    /**
     * Written by the polling thread and read on the main thread by visualizerTick.
     */
    public static boolean isMusicPlaying;

    /**
     * The keys carry the package name as a prefix and must match, letter for letter, the keys read
     * in onCreate. Any failure is swallowed, so settings may silently stay unsaved. commit writes
     * synchronously, which matters because onDestroy calls this method.
     */
    private void savePreferences() {
        try {
            if (prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
            }
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(this.getPackageName() + "is_eq_on", enabled);
            for (int i = 0; i < 5; i++) {
                edit.putInt(this.getPackageName() + "eq_bar" + i, bandLevels[i]);
            }
            edit.putInt(this.getPackageName() + "bass", bassStrength);
            edit.putInt(this.getPackageName() + "virturalizer", virtualizerStrength);
            edit.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Handles four cases: a widget refresh request carried in the extra, the switch action,
     * playback-state changes from the poller, and the stop action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("EqSwitchappwidgetupdate".equals(intent.getStringExtra("command"))) {
                int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                widgetProvider.updateWidgets(EQService.this, appWidgetIds);
            } else if ("com.volumebooster.equalizer.bassbooster.eq_switch".equals(intent.getAction())) {
                // Worked case: the switch is pressed right after onCreate with enabled true.
                // Because firstToggle is set, the equalizer stays on. A second press sees enabled
                // true and turns it off.
                if (firstToggle) {
                    setEqualizerEnabled(true);
                    firstToggle = false;
                } else {
                    if (enabled) {
                        setEqualizerEnabled(false);
                    } else {
                        setEqualizerEnabled(true);
                    }
                }
            } else if ("com.volumebooster.equalizer.bassbooster.sound_state_change".equals(intent.getAction())) {
                // The poller sends this action on every playback change. Re-posting the tick
                // restarts its loop when music starts again.
                handler.post(visualizerTick);
            } else if ("coocent.equalizer.service.stop".equals(intent.getAction())) {
                // The stop action tells listeners to exit, turns off and releases each effect, and
                // then ends the service. Nulling each field keeps onDestroy from releasing the
                // same effect twice.
                getApplicationContext().sendBroadcast(new Intent("com.volumebooster.equalizer.bassbooster.exit"));
                if (equalizer != null) {
                    equalizer.setEnabled(false);
                    equalizer.release();
                    equalizer = null;
                }
                if (bassBoost != null) {
                    bassBoost.setEnabled(false);
                    bassBoost.release();
                    bassBoost = null;
                }
                if (virtualizer != null) {
                    virtualizer.setEnabled(false);
                    virtualizer.release();
                    virtualizer = null;
                }
                stopSelf();
            }
        }
    };

    private void setVolume(int pVolume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, pVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public IBinder onBind(Intent paramIntent) {
        return binder;
    }

    public void onCreate() {
        // Sent before this service registers its own receiver.
        sendBroadcast(new Intent("coocent.equalizer.service.stop"));
        vibrator = (Vibrator) getSystemService("vibrator");
        audioManager = (AudioManager) getSystemService("audio");
        notificationManager = (NotificationManager) getSystemService("notification");
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // raise the music volume by 30 %, capped at the maximum
        int raisedVolume = (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.3);
        if (raisedVolume >= maxVolume) {
            setVolume(maxVolume);
        } else {
            setVolume(raisedVolume);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            bandLevels = new int[5];
            // A temporary Equalizer on session 0 used only to read the level range and center
            // frequencies. It is released below, so that setEqualizerEnabled creates fresh
            // effects.
            equalizer = new Equalizer(0, 0);
            minBandLevel = this.equalizer.getBandLevelRange()[0];
            maxBandLevel = this.equalizer.getBandLevelRange()[1];
            bandLabels = new String[5];
            for (int i = 0; i < 5; i++) {
                bandLevels[i] = prefs.getInt(this.getPackageName() + "eq_bar" + i, defaultBandLevels[i]);
                // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. For example,
                // 60000 gives 60.0, and trimming trailing zeros and then the dot yields "60Hz".
                // 3600000 gives 3600.0, which becomes 3.6 and yields "3.6kHz".
                float centerFreq = this.equalizer.getCenterFreq((short) i) / 1000.0F;
                if (centerFreq < 1000.0F) {
                    String str = "" + centerFreq;
                    if (str.indexOf(".") > 0) {
                        str = str.replaceAll("0+?$", "").replaceAll("[.]$", "");
                    }
                    bandLabels[i] = str + "Hz";
                } else {
                    String str = "" + centerFreq / 1000.0F;
                    if (str.indexOf(".") > 0) {
                        str = str.replaceAll("0+?$", "").replaceAll("[.]$", "");
                    }
                    bandLabels[i] = str + "kHz";
                }
            }
            // With nothing saved, the equalizer starts enabled and both strengths start at 660
            // (66%). Any exception in this block leaves the remaining fields at their defaults and
            // only shows a toast.
            enabled = prefs.getBoolean(getPackageName() + "is_eq_on", true);
            bassStrength = (short) prefs.getInt(getPackageName() + "bass", 660);
            virtualizerStrength = (short) prefs.getInt(getPackageName() + "virturalizer", 660);
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
        } catch (Exception localException) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_eq_occupied), Toast.LENGTH_SHORT).show();
        }
        // Seeding the flag before the thread starts means the poller broadcasts only real changes.
        isMusicPlaying = audioManager.isMusicActive();
        // polls the playback state and broadcasts when it changes, until onDestroy interrupts it
        playbackPoller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                        boolean active = audioManager.isMusicActive();
                        if (active != EQService.isMusicPlaying) {
                            EQService.isMusicPlaying = active;
                            sendBroadcast(new Intent("com.volumebooster.equalizer.bassbooster.sound_state_change"));
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        playbackPoller.start();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.volumebooster.equalizer.bassbooster.musicservice");
        filter.addAction("coocent.equalizer.service.stop");
        filter.addAction("com.volumebooster.equalizer.bassbooster.eq_switch");
        filter.addAction("com.volumebooster.equalizer.bassbooster.sound_state_change");
        registerReceiver(receiver, filter);
        // Creates and configures the effects when the restored state is enabled, or releases any
        // that exist when it is not.
        setEqualizerEnabled(enabled);

        // Set after setEqualizerEnabled, so that the onStartCommand following onCreate can force
        // the equalizer on.
        firstToggle = true;
        serviceRunning = true;
    }

    /**
     * Saves first, while the fields still hold the user's values. enabled is cleared before the
     * widget refresh so the widgets show the equalizer as off. The volume is cut to 80%, so 13
     * becomes 10, reversing the raise from 10 in onCreate.
     */
    public void onDestroy() {
        savePreferences();
        unregisterReceiver(receiver);
        playbackPoller.interrupt();
        handler.removeCallbacks(visualizerTick);
        // Effects already released and nulled by the stop or close paths are skipped by the null
        // check.
        for (AudioEffect effect : new AudioEffect[]{equalizer, bassBoost, virtualizer}) {
            if (effect != null) {
                effect.release();
            }
        }
        enabled = false;
        widgetProvider.refreshWidgets(this, null);
        serviceRunning = false;
        setVolume((int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 0.8));
        super.onDestroy();
    }

    /**
     * Each start refreshes the widgets first. The close action repeats the receiver's stop path,
     * and the switch action repeats its toggle. START_STICKY asks the system to recreate the
     * service after it is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        widgetProvider.refreshWidgets(this, null);
        if (intent != null) {
            String action = intent.getAction();
            if ("com.volumebooster.equalizer.bassbooster.colse".equals(action)) {
                getApplicationContext().sendBroadcast(new Intent("com.volumebooster.equalizer.bassbooster.exit"));
                if (equalizer != null) {
                    equalizer.setEnabled(false);
                    equalizer.release();
                    equalizer = null;
                }
                if (bassBoost != null) {
                    bassBoost.setEnabled(false);
                    bassBoost.release();
                    bassBoost = null;
                }
                if (virtualizer != null) {
                    virtualizer.setEnabled(false);
                    virtualizer.release();
                    virtualizer = null;
                }
                stopSelf();
            } else if ("com.volumebooster.equalizer.bassbooster.eq_switch".equals(action)) {
                if (firstToggle) {
                    setEqualizerEnabled(true);
                    firstToggle = false;
                } else {
                    if (enabled) {
                        setEqualizerEnabled(false);
                    } else {
                        setEqualizerEnabled(true);
                    }
                }
            }
        }
        // Only a start by the switch itself turns the equalizer on whatever it was, as the widget
        // shows it off while no service runs; after any start command the switch toggles.
        firstToggle = false;
        return START_STICKY;
    }

    /**
     * Id 3 matches the id used by notify and startForeground, so this removes the ongoing
     * notification and leaves foreground state.
     */
    private void removeNotification() {
        ((NotificationManager) getSystemService("notification")).cancel(3);
        stopForeground(true);
    }

    /**
     * The level is in millibels and is clamped to the device range: with a range of -1500 to 1500,
     * 2000 is stored as 1500 and -1800 as -1500. The level is stored even while the equalizer is
     * null, so setEqualizerEnabled applies it later.
     */
    public void setBandLevel(int band, int level) {
        try {
            if (bandsDirty) {
                for (int i = 0; i < 5; i++) {
                    if (equalizer != null) {
                        this.equalizer.setBandLevel((short) i, (short) bandLevels[i]);
                    }
                }
                bandsDirty = false;
            } else {
                if (minBandLevel > level) {
                    bandLevels[band] = minBandLevel;
                } else if (maxBandLevel < level) {
                    bandLevels[band] = maxBandLevel;
                } else {
                    bandLevels[band] = level;
                }
                if (equalizer != null) {
                    this.equalizer.setBandLevel((short) band, (short) bandLevels[band]);
                }
            }
        } catch (UnsupportedOperationException unsupportedOperationException) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_eq_occupied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The value is stored even without an effect. Each call rebuilds the notification, which also
     * puts the service into the foreground.
     */
    public void setBassStrength(int strength) {
        try {
            bassStrength = (short) strength;
            if (bassBoost != null) {
                bassBoost.setStrength(bassStrength);
            }
            updateNotification();
        } catch (UnsupportedOperationException unsupportedOperationException) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_eq_occupied), Toast.LENGTH_SHORT).show();
        }
    }

    public void setVirtualizerStrength(int strength) {
        try {
            virtualizerStrength = (short) strength;
            if (virtualizer != null) {
                virtualizer.setStrength(virtualizerStrength);
            }
            updateNotification();
        } catch (UnsupportedOperationException unsupportedOperationException) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_eq_occupied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The effects are created lazily, and setEnabled(true) is called only at creation. All five
     * bands are then replayed through setBandLevel, which clamps them, before both strengths are
     * applied. Turning off releases and nulls every effect, so the next enable builds new ones.
     */
    public void setEqualizerEnabled(boolean enabled) {
        this.enabled = enabled;
        widgetProvider.refreshWidgets(this, null);
        if (enabled) {
            try {
                if (equalizer == null) {
                    equalizer = new Equalizer(0, 0);
                    equalizer.setEnabled(true);
                }
                for (int i = 0; i < 5; i++) {
                    setBandLevel(i, bandLevels[i]);
                }
                if (bassBoost == null) {
                    bassBoost = new BassBoost(0, 0);
                    bassBoost.setEnabled(true);
                }
                bassBoost.setStrength(bassStrength);
                if (virtualizer == null) {
                    virtualizer = new Virtualizer(0, 0);
                    virtualizer.setEnabled(true);
                }
                virtualizer.setStrength(virtualizerStrength);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_eq_occupied), Toast.LENGTH_LONG).show();
                // The recursive call with false releases whatever effects were created before the
                // failure and records the state as off.
                setEqualizerEnabled(false);
            }
        } else {
            if (equalizer != null) {
                equalizer.setEnabled(false);
                equalizer.release();
                equalizer = null;
            }
            if (bassBoost != null) {
                bassBoost.setEnabled(false);
                bassBoost.release();
                bassBoost = null;
            }
            if (virtualizer != null) {
                virtualizer.setEnabled(false);
                virtualizer.release();
                virtualizer = null;
            }
        }
        // A notification exists only after updateNotification has run. Here only its switch icon
        // is updated, and it is re-posted under the same id 3.
        if (notification != null) {
            notification.contentView.setImageViewResource(R.id.eq_switch, (this.enabled) ? R.drawable.eq_on : R.drawable.eq_off);
            ((NotificationManager) getSystemService("notification")).notify(3, notification);
        }
        sendBroadcast(new Intent("com.volumebooster.equalizer.bassbooster.updateui"));
        if (vibrateOnToggle) {
            // The pattern starts at once, vibrates for 30 ms, and does not repeat, because the
            // repeat index is -1.
            vibrator.vibrate(new long[]{0, 30}, -1);
        }
        handler.post(visualizerTick);
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Example text: bass 660 and virtualizer 330 give "Bass:66% - Virtual:33%". Both
     * PendingIntents use request code 0 but different actions, so Android keeps them distinct.
     * Below Honeycomb the buttons are hidden and only the text remains. The content intent opens
     * an activity by action name.
     */
    private void updateNotification() {
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification);
        remoteView.setImageViewResource(R.id.icon, R.mipmap.icon);
        remoteView.setImageViewResource(R.id.eq_switch, enabled ? R.drawable.eq_on : R.drawable.eq_off);
        remoteView.setTextViewText(R.id.notification_context, "EQ:" + presetName + "\n" + "Bass:" + (bassStrength / 10) + "% - Virtual:" + (virtualizerStrength / 10) + "%");
        Intent clickIntent = new Intent(getApplicationContext(), EQService.class);
        Intent switchIntent = new Intent(getApplicationContext(), EQService.class);
        clickIntent.setAction("com.volumebooster.equalizer.bassbooster.colse");
        switchIntent.setAction("com.volumebooster.equalizer.bassbooster.eq_switch");
        PendingIntent clickPi = PendingIntent.getService(getApplicationContext(), 0, clickIntent, 0);
        PendingIntent switchPi = PendingIntent.getService(getApplicationContext(), 0, switchIntent, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            remoteView.setViewVisibility(R.id.close, View.GONE);
            remoteView.setViewVisibility(R.id.eq_switch, View.GONE);
            remoteView.setTextColor(R.id.notification_context, Color.rgb(51, 181, 229));
        }
        remoteView.setOnClickPendingIntent(R.id.close, clickPi);
        remoteView.setOnClickPendingIntent(R.id.eq_switch, switchPi);
        notification = new Notification();
        notification.contentView = remoteView;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.state_notify;
        notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent("com.volumebooster.equalizer.bassbooster.EQActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        startForeground(3, notification);
    }

    /**
     * Holds the service through a WeakReference so a client's binder does not keep it alive. Band
     * levels crossing the binder are in hundreds of millibels: setBandLevel(band, 5) stores 500,
     * and a stored -200 reads back as -2. The min, max and strength getters return raw stored
     * values.
     */
    static class ServiceBinder extends IEqualizerService.Stub {
        WeakReference<EQService> serviceRef;

        ServiceBinder(EQService service) {
            serviceRef = new WeakReference<EQService>(service);
        }

        public int getVolume() {
            return serviceRef.get().audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        public void setVolume(int vol) {
            serviceRef.get().setVolume(vol);
        }

        public void setBandLevel(int band, int level) {
            if (serviceRef != null) {
                serviceRef.get().setBandLevel(band, level * 100);
            }
        }

        public void setEnabled(boolean enabled) {
            serviceRef.get().setEqualizerEnabled(enabled);
        }

        public int getMinBandLevel() {
            return serviceRef.get().minBandLevel;
        }

        public int getBandLevel(int band) {
            return serviceRef.get().bandLevels[band] / 100;
        }

        public void setNotificationVisible(boolean displayNotification) {
            if (displayNotification) {
                serviceRef.get().updateNotification();
            } else {
                serviceRef.get().removeNotification();
            }
        }

        /**
         * Rebuilding the notification picks up the current static presetName for its text.
         */
        public void notifyPresetChanged(boolean displayNotification) {
            setNotificationVisible(displayNotification);
        }

        public int getMaxBandLevel() {
            return serviceRef.get().maxBandLevel;
        }

        public void setBassStrength(int strength) {
            if (serviceRef != null) {
                serviceRef.get().setBassStrength(strength);
            }
        }

        public int getBassStrength() {
            return serviceRef.get().bassStrength;
        }

        public void setVirtualizerStrength(int strength) {
            serviceRef.get().setVirtualizerStrength(strength);
        }

        public int getVirtualizerStrength() {
            return serviceRef.get().virtualizerStrength;
        }

        public boolean isEnabled() {
            return serviceRef.get().enabled;
        }

        public String[] getBandLabels() {
            return serviceRef.get().bandLabels;
        }
    }
}
