/*
 * A Robolectric shadow of the context implementation. startService and stopService become real
 * lifecycle calls on a StreamingService built through a ServiceController. That service is also
 * recorded in, and removed from, the ActivityManager's list of running services. The static
 * service field is shared by startService, stopService, destroyService and the tests, which reach
 * the player through it. Static helpers for tests open a tab's activity from its intent, keep the
 * main looper running until a condition holds, and gather the texts a view shows.
 */
package gr.lansatia.yellowradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;

/**
 * The host's part, which a phone does and Robolectric leaves out: startService creates the
 * service and lists it as running at once, stopService and the service's stopSelf destroy it,
 * and the stream plays on Robolectric's MediaPlayer. Tests and the launcher run with it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class Host extends ShadowContextImpl {

    /**
     * Static, so destroyService, also reached from SelfStop, and the tests use the same
     * controller; it keeps pointing at the last service after destroy.
     */
    static ServiceController<StreamingService> service;

    @Implementation
    protected ComponentName startService(Intent intent) {
        // Only the first start creates the service; later starts while it runs just deliver
        // another onStartCommand to the same instance.
        if (!Helpers.isStreamingServiceRunning(app())) {
            // Every data source is reported as an hour long (3600000 ms) with no preparation
            // delay, so the player can be prepared and started.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
            service = Robolectric.buildService(StreamingService.class, intent).create();
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(app(), StreamingService.class);
            shadowOf(activityManager()).setServices(Collections.singletonList(running));
        }
        // Every start uses flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
        // The superclass call still records the intent, which tests read back with
        // getNextStartedService.
        return super.startService(intent);
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        destroyService();
        return super.stopService(intent);
    }

    static void destroyService() {
        // The guard makes a second stop, or a stopSelf after stopService, do nothing instead of
        // destroying the controller again.
        if (Helpers.isStreamingServiceRunning(app())) {
            shadowOf(activityManager()).setServices(Collections.emptyList());
            service.destroy();
        }
    }

    /** A service that stops itself is destroyed once its current call returns. */
    @Implements(Service.class)
    public static class SelfStop extends ShadowService {
        @Implementation
        protected void stopSelf() {
            // Nothing is destroyed until a test idles the main looper.
            new Handler(Looper.getMainLooper()).post(Host::destroyService);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Builds the activity of the main screen's current tab from the tab's intent, as the TabHost would */
    static <T extends Activity> ActivityController<T> openTab(MainTabActivity main, Class<T> type) {
        // The intent comes from the current tab spec's content, so whatever the tab put in it
        // reaches the activity; setup takes the activity through to resumed and visible.
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(type, tab).setup();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds of other threads' work. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(10, condition);
    }

    static boolean waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        // Twenty rounds of 50 ms make one second. So waitFor(2, () -> false) is a plain two-second
        // wait during which the looper keeps running.
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling runs whatever background threads posted to the main thread in the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is tested once more so the result reflects the state after the last idle.
        return condition.getAsBoolean();
    }

    /** The texts that a view shows, in order, joined by " | " */
    static String texts(View view) {
        // A hidden or gone view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews too, so their labels are read here.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        // The instanceof test in the loop condition makes a plain View that is not a TextView give
        // "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // Empty children are skipped so separators never double: children "A", "" and "B" give
            // "A | B".
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join(" | ", texts);
    }
}
