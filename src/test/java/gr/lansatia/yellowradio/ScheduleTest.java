/*
 * Tests the Schedule tab against a local HttpServer acting as the schedule web service, recording
 * each query it receives in asked. The tests check today's list, the messages shown when no server
 * answers or the day is empty, and that picking a day in SelectDayActivity reloads the list for
 * that weekday. Today's list is a weekday header row followed by one row per programme. The tab is
 * opened from MainTabActivity, and results are awaited with Host.waitFor because loading happens
 * off the main thread.
 */
package gr.lansatia.yellowradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Two programmes; the rows show only their times, never the dates.
     */
    static final String PROGRAMMES = "[{\"pPhoto\": \"http://radiostation.example/app/photos/morning.png\", \"pTitle\": \"Morning Show\","
            + " \"pDesc\": \"News\", \"pTimestampFrom\": \"2015-01-05 08:00:00\", \"pTimestampTo\": \"2015-01-05 10:00:00\"},"
            + " {\"pPhoto\": \"\", \"pTitle\": \"Midday Mix\", \"pDesc\": \"Requests\","
            + " \"pTimestampFrom\": \"2015-01-05 12:30:00\", \"pTimestampTo\": \"2015-01-05 14:00:00\"}]";

    HttpServer service;
    /**
     * Filled on the server's thread and read by the test after waitFor.
     */
    final List<String> asked = new ArrayList<>();

    /** The schedule web service, answering each weekday with the same JSON */
    void serve(String answer) throws IOException {
        // Port 80 on loopback; a test that never calls serve leaves it closed, so the app's
        // request fails.
        service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        service.createContext("/app/getSchedule.php", exchange -> {
            // Only the query is kept, for example "weekday=2" for Monday.
            asked.add(exchange.getRequestURI().getQuery());
            Stubs.send(exchange, "application/json", answer);
        });
        service.start();
    }

    @After
    public void stopService() {
        if (service != null) {
            service.stop(0);
        }
    }

    /** The Schedule tab as MainTabActivity opens it */
    static ScheduleActivity openScheduleTab() {
        MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
        main.getTabHost().setCurrentTab(1);
        return Host.openTab(main, ScheduleActivity.class).get();
    }

    /** Each row's texts, as the list shows them */
    static List<String> rows(ScheduleActivity schedule) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < schedule.getListAdapter().getCount(); i++) {
            // Each row is made fresh by the adapter with no recycled view, so its texts come from
            // the data, not from what the ListView happens to show.
            rows.add(Host.texts(schedule.getListAdapter().getView(i, null, schedule.getListView())));
        }
        return rows;
    }

    static String message(ScheduleActivity schedule) {
        TextView message = schedule.findViewById(R.id.listViewMessage);
        // A hidden message counts as "", which means the list is showing instead.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    @Test
    public void listsTodaysProgrammesUnderTheWeekday() throws Exception {
        serve(PROGRAMMES);
        // Calendar's numbering, 1 = Sunday, which is also what the app's query uses.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        ScheduleActivity schedule = openScheduleTab();
        assertTrue(Host.waitFor(() -> schedule.getListAdapter().getCount() > 0));
        // Exactly one request, for today; a second load would add another entry.
        assertEquals(Arrays.asList("weekday=" + today), asked);
        // Times are 12-hour with AM/PM and leading zeros: 14:00 shows as 02:00 PM.
        assertEquals(Arrays.asList(Helpers.getWeekdayNameFromWeekday(today),
                "Morning Show | 08:00 AM - 10:00 AM | News",
                "Midday Mix | 12:30 PM - 02:00 PM | Requests"), rows(schedule));
        assertEquals("", message(schedule));
    }

    @Test
    public void anEmptyDayOrNoAnswerIsSaidInPlaceOfTheList() throws Exception {
        // With no server running yet, the request fails and the no-connection message shows over
        // an empty list.
        ScheduleActivity offline = openScheduleTab();
        assertTrue(Host.waitFor(() -> message(offline).equals("No internet connection")));
        assertEquals(0, offline.getListAdapter().getCount());

        // An empty JSON array is a successful answer with no programmes, and it gets its own
        // message.
        serve("[]");
        ScheduleActivity empty = openScheduleTab();
        assertTrue(Host.waitFor(() -> message(empty).equals("There is no schedule for this day")));
        assertEquals(0, empty.getListAdapter().getCount());
    }

    @Test
    public void aSelectedDayReloadsTheList() throws Exception {
        serve(PROGRAMMES);
        ScheduleActivity schedule = openScheduleTab();
        // The menu starts SelectDayActivity by intent, and the test builds it from that intent as
        // if it had been launched.
        schedule.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_day));
        Intent pick = shadowOf(schedule).getNextStartedActivity();

        SelectDayActivity selectDay = Robolectric.buildActivity(SelectDayActivity.class, pick).setup().get();
        ListView days = selectDay.getListView();
        assertEquals(7, days.getAdapter().getCount());
        // Clicking the second row broadcasts weekday 2 and finishes the picker.
        shadowOf(days).performItemClick(1);
        assertTrue(selectDay.isFinishing());

        // ScheduleActivity's receiver asks the server again, so both the new query and the
        // refilled rows are awaited.
        assertTrue(Host.waitFor(() -> asked.contains("weekday=2") && !rows(schedule).isEmpty()));
        // The first row is now the header for Monday.
        assertEquals("Monday", rows(schedule).get(0));
    }
}
