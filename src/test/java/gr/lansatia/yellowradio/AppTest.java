/*
 * Robolectric checks of how the screens are wired, with no network: the splash timer, the tab
 * host's tabs and titles, the information menu with its version text, and the contact buttons'
 * intents. Each test builds a fresh activity and reads the intents it started through its shadow,
 * so no activity needs to launch.
 */
package gr.lansatia.yellowradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void splashOpensMainTabsAfterThreeSeconds() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The main looper runs in virtual time. At 2.9 s the splash has started nothing. The next
        // 100 ms brings it to exactly 3 s, when MainTabActivity must be started and the splash be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainTabsShowRadioScheduleContactAndTitleTheWindow() {
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        TabHost tabs = main.getTabHost();
        assertEquals("Radio", tabs.getCurrentTabTag());

        String[] tags = {"Radio", "Schedule", "Contact"};
        // The visiting order 1, 2, 0 makes every setCurrentTab a real change, including the return
        // to Radio, so the title and indicator are checked after each switch.
        for (int i : new int[] {1, 2, 0}) {
            tabs.setCurrentTab(i);
            assertEquals(tags[i], tabs.getCurrentTabTag());
            assertEquals(tags[i], main.getTitle().toString());
            // The indicator is the custom view the tab spec was given; its title must match the
            // tag and its icon must have a drawable.
            View indicator = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorAsView();
            assertEquals(tags[i], ((TextView) indicator.findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) indicator.findViewById(R.id.icon)).getDrawable());
        }
    }

    @Test
    public void informationMenuOpensInfoScreenWithTheVersion() {
        RadioActivity radio = Robolectric.setupActivity(RadioActivity.class);
        // The menu item is passed straight in, so no options menu has to be inflated.
        radio.onOptionsItemSelected(new RoboMenuItem(R.id.action_information));
        Intent info = shadowOf(radio).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());

        // The info screen is built from the very intent the menu started, as it would be launched.
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.txtVersion)).getText().toString());
    }

    @Test
    public void contactButtonsOpenSiteFacebookAndMail() {
        ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);

        // Clicks go through the layout's real buttons, so the binding to ContactActivity's methods
        // is exercised, not the methods alone.
        contact.findViewById(R.id.btnWeb).performClick();
        Intent web = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(Constants.kContact_website), web.getData());

        contact.findViewById(R.id.btnFacebook).performClick();
        assertEquals(Uri.parse(Constants.kContact_facebook), shadowOf(contact).getNextStartedActivity().getData());

        contact.findViewById(R.id.btnMail).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The raw data string is compared, so the mailto prefix is checked exactly as it was
        // built.
        assertEquals("mailto:" + Constants.kContact_mail, mail.getDataString());
    }
}
