package gr.lansatia.yellowradio;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Reuses schedule_cell, so picker rows look like the day header in the schedule list.
 */
public class SelectDayArrayAdapter extends ArrayAdapter<String> {

    /* Class variables */
    private final Activity context;
    String[] weekdayValues;

    /**
     * This is the constructor.
     */
    public SelectDayArrayAdapter(Activity context, String[] weekdayValues) {
        super(context, R.layout.schedule_cell, weekdayValues);

        this.context = context;
        this.weekdayValues = weekdayValues;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // we construct a schedule_cell
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.schedule_cell, null, true);
        // Get the only TextView and add the schedule's weekday information to it.
        TextView txtWeekday = (TextView) rowView.findViewById(R.id.txtWeekday);
        // The position indexes weekdayValues directly, so the order of that array decides which
        // day each row shows.
        txtWeekday.setText(weekdayValues[position]);
        txtWeekday.setTypeface(Typeface.DEFAULT_BOLD);

        // The rowView is the cell that will be inflated.
        return rowView;
    }
}
