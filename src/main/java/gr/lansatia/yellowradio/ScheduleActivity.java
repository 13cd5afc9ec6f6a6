package gr.lansatia.yellowradio;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The list holds Object because it mixes one RadioSchedule header with the RadioProgramme rows
 * that follow it. ScheduleArrayAdapter tells them apart by type.
 */
public class ScheduleActivity extends ListActivity {

    /* Configuration Variables */
    String webServiceURL;

    /* Member variables */
    private ScheduleArrayAdapter    listAdapter;
    private TextView listViewMessage;
    RequestQueue queue;
    /**
     * The same list instance is given to listAdapter, so clearing or adding here changes what the
     * list view shows once notifyDataSetChanged runs.
     */
    List<Object> listOfProgrammes;
    private MyBroadcastReceiver myReceiver;
    private IntentFilter intentFilter;
    /* The weekday (Calendar.DAY_OF_WEEK) whose schedule is shown */
    private Integer selectedWeekday;

    /**
     * * # # # A C T I V I T Y ' S   L I F E C Y C L E # # #
     */

    //The Activity's onCreate()
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Activity's broadcast receiver*/
        myReceiver = new MyBroadcastReceiver();
        intentFilter = new IntentFilter("gr.multilabs.multiradio.selectDayBroadcast");

        setContentView(R.layout.activity_schedule);

        // Initiate the values
        webServiceURL = Constants.k_WebService_getSchedule;

        // Initiate the list of programmes
        listOfProgrammes = new ArrayList<>();

        // Initiate the volley's request queue
        queue = Volley.newRequestQueue(this);

        // Initiate the schedule's list view
        listAdapter = new ScheduleArrayAdapter(this, listOfProgrammes);
        setListAdapter(listAdapter);

        // Initiate and set the listview's message
        listViewMessage = (TextView) findViewById(R.id.listViewMessage);
    }

    /* The Activity's onStart() is not of use, so it is not defined */

    @Override
    protected void onDestroy() {
        // The receiver is still registered when the day picker was left without a pick
        try {
            unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Downloads only while no weekday is chosen, so returning from the day picker does not
        // reload here; MyBroadcastReceiver starts that download instead.
        determineSelectedWeekday();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.schedule_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_select_day:
                // The receiver is registered only when the day picker is opened, and onReceive
                // unregisters it, so each pick is handled once.
                registerReceiver(myReceiver, intentFilter);
                Intent i = new Intent (this, SelectDayActivity.class);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * * # # # U T I L I T Y   M E T H O D S # # #
     */

    /* Define the manner which we reload our UI */
    private void reloadDataSource() {
        // Notify the adapter about the changes made
        listAdapter.notifyDataSetChanged();
        // The message is only hidden here; downloadProgrammes shows it again before clearing the
        // list.
        if (listOfProgrammes.size() > 0) {
            listViewMessage.setVisibility(View.INVISIBLE);
        }
    }

    /* Performs the required actions for determining
    which day's schedule should the user be able to see */
    public void determineSelectedWeekday() {
        // If no weekday has been selected yet,
        // show the schedule for "today"
        if (selectedWeekday == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(new Date().getTime());
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and this value is sent unchanged
            // as the weekday parameter.
            selectedWeekday = calendar.get(Calendar.DAY_OF_WEEK);
            // Download the selected day's programmes.
            downloadProgrammes();
        }
    }

    /* Calls the web service to get the selected day's programmes
    * and fills the list view with them. */
    public void downloadProgrammes() {
        // Cancels any earlier request tagged 1, so a late response for a previous day cannot
        // append rows after the list has been cleared.
        queue.cancelAll(1);
        // In case we are trying to connect to the internet again,
        // "flush" the list view
        listOfProgrammes.clear();
        listViewMessage.setText(R.string.listview_message_please_wait);
        listViewMessage.setVisibility(View.VISIBLE);
        reloadDataSource();

        // Set the Web service's URL depending
        // on the selected weekday
        String httpGetRequest = webServiceURL + "?weekday=" + selectedWeekday;

        JsonArrayRequest messagesRequest = new JsonArrayRequest(httpGetRequest,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // We know that the response will be a JSONArray.
                        if (response.length() > 0) {
                            // The header goes first so the adapter shows the day name above that
                            // day's programmes.
                            RadioSchedule tempradioSchedule = new RadioSchedule(selectedWeekday);
                            listOfProgrammes.add(tempradioSchedule);
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    // An element that is not an object is skipped and the
                                    // remaining ones are still added.
                                    RadioProgramme tempProgramme = new RadioProgramme(response.getJSONObject(i));
                                    listOfProgrammes.add(tempProgramme);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            reloadDataSource();
                        }
                        else {
                            // With an empty array the list stays cleared and the message stays
                            // visible, now saying there is no schedule.
                            listViewMessage.setText(R.string.listview_message_no_schedule);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("myError", "Error downloading data");
                        // When nothing is listed, the error replaces the list message; otherwise
                        // the existing rows stay and a toast reports the error.
                        if (listOfProgrammes.size() == 0) {
                            listViewMessage.setText(R.string.listview_message_no_internet_connection);
                        }
                        else {
                            Toast.makeText(getApplicationContext(),R.string.listview_message_no_internet_connection,Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // Tag the request so we can cancel it on request
        messagesRequest.setTag(1);

        // Send the request
        queue.add(messagesRequest);
    }

    /* * # # # T H A T ' S   A   B R O A D C A S T   R E C E I V E R # # #
     * This broadcast receiver receives a
     * broadcast from the SelectDayActivity
     * when the user changes the desired
     * weekday */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistered before handling, so the next menu selection can register it again.
            unregisterReceiver(myReceiver);
            // Falls back to Sunday when the extra is absent.
            selectedWeekday = intent.getIntExtra("selectedWeekday", Calendar.SUNDAY);
            downloadProgrammes();
        }
    }

}
