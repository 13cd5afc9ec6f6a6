/*
 * Fills the list with the seven weekday names from Helpers, shown through SelectDayArrayAdapter.
 * On a tap it sends the chosen day as a broadcast rather than as an activity result, then
 * finishes. The list position and the weekday number differ by one, both when filling and when
 * sending.
 */
package gr.lansatia.yellowradio;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the seven weekdays; a tap tells ScheduleActivity which day to show, and closes.
 */
public class SelectDayActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_day);

        // Row i shows the weekday i + 1 of Calendar's numbering, Sunday first.
        String[] weekdayValues = new String[7];
        for (int i = 0; i < weekdayValues.length; i++) {
            weekdayValues[i] = Helpers.getWeekdayNameFromWeekday(i + 1);
        }
        setListAdapter(new SelectDayArrayAdapter(this, weekdayValues));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // ScheduleActivity's receiver reloads the schedule for this weekday.
        Intent i = new Intent("gr.multilabs.multiradio.selectDayBroadcast");
        // Position 0 is Sunday, so a tap on the second row sends 2, Monday.
        i.putExtra("selectedWeekday", position + 1);
        sendBroadcast(i);
        finish();
    }
}
