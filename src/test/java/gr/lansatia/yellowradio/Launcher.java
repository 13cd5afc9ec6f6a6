/*
 * A JUnit test used as a runner. It starts the schedule, stream and search servers from Stubs,
 * then walks the app from the splash through the Radio, Schedule and Contact tabs. At each stop it
 * prints the window title, tab labels and on-screen texts and saves a PNG. Each tab's screen is
 * moved into main's tab content, so drawing main gives one composite picture. Waits are real-time
 * polls through Host.waitFor, since the stream, metadata and artwork arrive from other threads. No
 * step asserts anything: a wait that times out still lets the run go on and capture the screen as
 * it is.
 */
package gr.lansatia.yellowradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.Stubs;

/**
 * Starts the app under Robolectric as Android would, with the stand-ins of stubs/ up: the
 * splash, then each tab of MainTabActivity in turn, printing what the screen shows and
 * writing it to target/screens/. It plays the hosting part that Robolectric leaves out:
 * each tab's activity is built from its intent and shown in the tab's content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.class, Host.SelfStop.class}, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    // The one main screen, shared by run, openTab and show; show prints the tab bar only for it.
    MainTabActivity main;

    @Test
    public void run() throws Exception {
        Stubs.startSchedule();
        Stubs.startStream();
        Stubs.startSearch();

        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        show(splash, "splash", "Splash screen");
        // Three seconds of virtual time, enough for the splash to start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the intent the splash started, so it receives whatever the splash put in it.
        main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        TabHost tabs = main.getTabHost();
        for (String tag : new String[] {"Radio", "Schedule", "Contact"}) {
            // Robolectric leaves the tab's indicator on the TabHost itself: move it to the tab bar
            View indicator = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getIndicatorAsView();
            tabs.removeView(indicator);
            // After the move, Host.texts on the TabWidget lists the three labels, which show
            // prints.
            tabs.getTabWidget().addView(indicator);
        }
        System.out.println("Splash finished: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());

        // Tab 0 is made current first so openTab reads the Radio spec's intent.
        tabs.setCurrentTab(0);
        openTab(RadioActivity.class);
        show(main, "radio", "Radio tab");
        main.findViewById(R.id.btnPlayStop).performClick();
        String stationTitle = Constants.k_General_radioStationTitle;
        // Playing has taken effect once the title is no longer the station's own, which the screen
        // shows before any metadata arrives.
        Host.waitFor(() -> !Host.texts(main.findViewById(R.id.songTitle)).equals(stationTitle));
        // two seconds for the artwork
        Host.waitFor(2, () -> false);
        show(main, "radio-playing", "Radio tab, after a tap on Play");
        String firstTitle = Host.texts(main.findViewById(R.id.songTitle));
        // The wait lasts ten seconds beyond one title's length from Stubs, giving the next title
        // time to be fetched and shown.
        Host.waitFor(Stubs.SECONDS_A_TITLE + 10, () -> !Host.texts(main.findViewById(R.id.songTitle)).equals(firstTitle));
        // and two for its artwork
        Host.waitFor(2, () -> false);
        show(main, "radio-next", "Radio tab, the next title");
        main.findViewById(R.id.btnStop).performClick();
        show(main, "radio-stopped", "Radio tab, after a tap on Stop");

        tabs.setCurrentTab(1);
        ScheduleActivity schedule = openTab(ScheduleActivity.class);
        String pleaseWait = schedule.getString(R.string.listview_message_please_wait);
        // Loading is over when either rows appear or the message changes from the please-wait
        // text, for example to an error.
        Host.waitFor(() -> schedule.getListAdapter().getCount() > 0 || !Host.texts(main.findViewById(R.id.listViewMessage)).equals(pleaseWait));
        // A first drawing lays out the rows, which start loading their thumbnails
        draw(main);
        Host.waitFor(2, () -> false);
        show(main, "schedule", "Schedule tab");

        tabs.setCurrentTab(2);
        openTab(ContactActivity.class);
        show(main, "contact", "Contact tab");
    }

    /** Builds the current tab's activity and shows its screen in the tab's content */
    <T extends Activity> T openTab(Class<T> type) {
        T activity = Host.openTab(main, type).get();
        // The activity's layout is the single child of its content frame; it must be detached
        // first because a view can have only one parent.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View screen = content.getChildAt(0);
        content.removeView(screen);
        FrameLayout tabContent = main.findViewById(android.R.id.tabcontent);
        // Clearing drops the previous tab's screen so only one is shown.
        tabContent.removeAllViews();
        tabContent.addView(screen);
        return activity;
    }

    static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out at the window's own size gives a fresh layout to views just
        // moved between parents, before anything is drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // Real pixels in the bitmap depend on the class's native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Prints the window's title, the tabs and the screen's texts, and writes the screen as PNG */
    void show(Activity activity, String name, String what) throws Exception {
        // Idling first lets posted updates reach the views before they are drawn and read.
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if needed, relative to the working directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + what + " (" + file + ")");
        System.out.println("   window title: " + activity.getTitle());
        if (activity == main) {
            System.out.println("   tabs: " + Host.texts(main.getTabHost().getTabWidget()) + "; current: " + main.getTabHost().getCurrentTabTag());
        }
        // The content frame holds the whole screen, and for main that includes the tab bar.
        System.out.println("   shows: " + Host.texts(activity.findViewById(android.R.id.content)));
    }
}
