/*
 * Shared setup for the Robolectric tests. Each test gets a created EQService whose binder is
 * registered for binding, so EQActivity connects to it once the main looper runs. The helpers
 * launch the screen, run the paused looper 200 ms at a time, and read views, drawables and private
 * fields through reflection. They also fake touches and deliver the intents the app started the
 * service with. @After destroys the service only while EQService.serviceRunning is set, since some
 * tests destroy or stop it themselves.
 */
package kx.com.app.equalizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.List;

import music.bassbooster.equalizer.R;
import unnamed.IEqualizerService;

/**
 * The host's part, as Android would play it: EQService is created, and the binder that its onBind
 * returns is handed to the bind that EQActivity makes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EqualizerTestBase {
    protected Application app;
    protected ServiceController<EQService> serviceController;
    protected EQService service;
    protected EQActivity activity;

    @Before
    public void createService() {
        app = RuntimeEnvironment.getApplication();
        serviceController = Robolectric.buildService(EQService.class).create();
        service = serviceController.get();
        // bindService calls for EQService then receive this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EQService.class), service.onBind(new Intent()));
        // Runs the work that create posted to the main looper.
        idle();
    }

    @After
    public void destroyService() {
        if (EQService.serviceRunning) {
            serviceController.destroy();
        }
    }

    protected void launch() {
        activity = Robolectric.buildActivity(EQActivity.class).setup().get();
        idle();
    }

    protected IEqualizerService binder() {
        return IEqualizerService.Stub.asInterface(service.onBind(new Intent()));
    }

    protected void idle() {
        // Advances the paused main looper by 200 ms, running posted work and any delayed tasks
        // that fall due, such as service connections.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    protected float arcDegree(int id) throws Exception {
        // ArcProgressView keeps its angle in a private field, which is read here by reflection.
        Field degree = ArcProgressView.class.getDeclaredField("degree");
        degree.setAccessible(true);
        return degree.getFloat(activity.findViewById(id));
    }

    protected Object serviceField(String name) throws Exception {
        Field field = EQService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(service);
    }

    protected void touch(View view, float x, float y) {
        // A down, then an up at the same point: the down sets the degree, and the up ends the
        // touch and redraws.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The foreground notification's view, as the status bar would show it. */
    protected View notificationView() {
        return shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
    }

    /** Taps the preset name and returns the popup's list. */
    protected ListView openPresets() {
        click(R.id.preset_tv);
        // Reads the popup most recently shown in the application.
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.preset_list);
    }

    protected static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    protected Intent lastStartedService() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Needs at least one started service; with none, get(-1) throws.
        return started.get(started.size() - 1);
    }

    /** Hands the service the intent that the app last started it with, as Android would. */
    protected void deliverStartedService() {
        // Runs onStartCommand with that intent, then runs what it posted to the looper.
        serviceController.withIntent(lastStartedService()).startCommand(0, 0);
        idle();
    }
}
