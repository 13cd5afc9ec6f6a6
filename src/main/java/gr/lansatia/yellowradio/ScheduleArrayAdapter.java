package gr.lansatia.yellowradio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;
import java.util.List;

/**
 * Rows are either RadioSchedule headers or RadioProgramme entries. Any other type in the list
 * fails the cast in getView.
 */
public class ScheduleArrayAdapter extends ArrayAdapter<Object> {

    /* Member variables */
    private final Activity context;
    private final List<Object> programmes;

    /**
     * Constructor
     * @param programmes is the ArrayList storing incoming programmes
     * @param context is the current Activity
     */
    public ScheduleArrayAdapter(Activity context, List<Object> programmes) {
        super(context, R.layout.programme_cell, programmes);

        this.context = context;
        this.programmes = programmes;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row and, for programmes, starts a
        // new image load.
        LayoutInflater inflater = context.getLayoutInflater();
        Object unknownObject = programmes.get(position);
        View rowView;

        // If the unknownObject is a RadioSchedule, inflate the "schedule_cell"
        if (unknownObject instanceof RadioSchedule) {
            rowView = inflater.inflate(R.layout.schedule_cell,null,true);

            // Get the contents of the cell
            RadioSchedule tempRadioSchedule = (RadioSchedule) unknownObject;
            TextView txtWeekday = (TextView) rowView.findViewById(R.id.txtWeekday);

            /* Set the weekday's String for the corresponding int number.
            * This number was set by the "downloadProgrammes" method
            * of the ScheduleActivity when the JSON was downloaded from the web service */
            txtWeekday.setText(Helpers.getWeekdayNameFromWeekday(tempRadioSchedule.getWeekday()));
            txtWeekday.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // If the unknownObject is a RadioProgramme, inflate the "programme_cell"
        else {
            // Get the current radioProgramme as a RadioProgramme instance
            RadioProgramme tempProgramme = (RadioProgramme) unknownObject;
            rowView = inflater.inflate(R.layout.programme_cell,null,true);

            // Get the programme's contents.
            TextView txtTitle = (TextView) rowView.findViewById(R.id.programmeTitle);
            TextView txtDescription = (TextView) rowView.findViewById(R.id.programmeDescription);
            TextView txtDate = (TextView) rowView.findViewById(R.id.programmeDate);
            ImageView programmeThumb = (ImageView) rowView.findViewById(R.id.programmeThumbnail);

            // Set the fetched data to the corresponding text views
            txtTitle.setText(tempProgramme.getProgrammeTitle());
            txtDescription.setText(tempProgramme.getProgrammeDescription());
            // and the date & time
            Date tempDateFrom = Helpers.dateFromString(tempProgramme.getProgrammeDateFrom());
            // If the start time cannot be parsed, a fixed fallback string is parsed instead so
            // stringFromDate always gets a value from this branch.
            if (tempDateFrom == null) {
                // Just a dummy date in case of problem with conversion
                tempDateFrom = Helpers.dateFromString("2015-1-1 00:00:00");
            }
            Date tempDateTo   = Helpers.dateFromString(tempProgramme.getProgrammeDateTo());
            // The same fallback applies to the end time.
            if (tempDateTo == null) {
                // Just a dummy date in case of problem with conversion
                tempDateTo = Helpers.dateFromString("2015-1-1 24:00:00");
            }
            // Shown as "<from> - <to>", each part formatted by Helpers.stringFromDate.
            txtDate.setText(Helpers.stringFromDate(tempDateFrom) + " - " + Helpers.stringFromDate(tempDateTo));


            // Define options for the image loader
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc()
                    .cacheInMemory()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .resetViewBeforeLoading()
                    .build();

            // The options above cache images in memory and on disc across rows. RGB_565 uses 2
            // bytes per pixel instead of 4 for ARGB_8888 and has no alpha. resetViewBeforeLoading
            // clears the previous image first. The shared ImageLoader must be initialised with a
            // configuration before displayImage is used.
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Every outcome except a non-null bitmap leaves the social_share drawable in the view
            // as a placeholder.
            imageLoader.displayImage(tempProgramme.getProgrammeThumbnail(),programmeThumb,options,new ImageLoadingListener() {

                // Act when the image loading has started
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ((ImageView) view).setImageResource(R.drawable.social_share);
                }

                // Act when the image loading has failed
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ((ImageView) view).setImageResource(R.drawable.social_share);
                }

                // Act when the image loading has been successful
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        ImageView imageView = (ImageView) view;
                        // Set the programme's image.
                        imageView.setImageBitmap(loadedImage);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.social_share);
                    }
                }

                // Act when the image loading has been cancelled
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    ((ImageView) view).setImageResource(R.drawable.social_share);
                }
            });
        }

        // The rowView is the cell that will be inflated.
        return rowView;
    }
}
