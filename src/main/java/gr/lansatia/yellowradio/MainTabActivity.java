/*
 * Sets up the app's main screen as a tab host whose tabs each run a separate activity: Radio,
 * Schedule and Contact. The shared ImageLoader singleton is configured here first, with memory and
 * disk caching, before any tab activity calls ImageLoader.getInstance() to display artwork. Each
 * tab gets an indicator inflated from tab_indicator with its own title and icon. A tab-change
 * listener keeps the window title in step with the selected tab.
 */
package gr.lansatia.yellowradio;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainTabActivity extends TabActivity {

	/**
	 *  Life cycle of the MainTabActivity Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);

		// Initiate image loader
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();

		// Create the Configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();

		// Initialize ImageLoader with this configuration
		ImageLoader.getInstance().init(config);
		
		// Initialize tabHost
		TabHost tabs = getTabHost();

		// Handler for tab changes
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			// Runs on every tab switch and picks the title resource from the tab id; an id not
			// listed leaves the current title unchanged.
			@Override
			public void onTabChanged(String tabId) {
				
				// Change Title of the Activity
				if ( tabId == "Radio")
				{
					setTitle(R.string.tab_radio);
				}
				else if ( tabId == "Messages")
				{
					setTitle(R.string.tab_messages);
				}
				else if ( tabId == "Schedule")
				{
					setTitle(R.string.tab_schedule);
				}
				else if ( tabId == "Contact")
				{
					setTitle(R.string.tab_contact);
				}
			}
		});
		
		// Hide the top lines for tabs
		tabs.getTabWidget().setStripEnabled(false);
		
		/*
		 * Tab 1 - Activity #1
		 */
		TabHost.TabSpec tabOnAir = tabs.newTabSpec("Radio");
		// The tab widget is passed as parent so its layout parameters apply, while attachToRoot is
		// false because setIndicator attaches the view itself.
		View tabOnAirIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView tabOnAirTitle = (TextView) tabOnAirIndicator.findViewById(R.id.title);
		tabOnAirTitle.setText(R.string.tab_radio);

		ImageView tabOnAirIcon = (ImageView) tabOnAirIndicator.findViewById(R.id.icon);
		tabOnAirIcon.setImageResource(R.drawable.tab_radio);

		tabOnAir.setIndicator(tabOnAirIndicator);

		// Because the content is an Intent, the tab host starts RadioActivity inside this screen
		// when the tab is first shown.
		Intent frontPageIntent = new Intent(this, RadioActivity.class);
		tabOnAir.setContent(frontPageIntent);

		/*
		 * Tab 2 - Activity #2
		 */
		TabHost.TabSpec tabSchedule = tabs.newTabSpec("Schedule");
		View tabScheduleIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView tabScheduleTitle = (TextView) tabScheduleIndicator.findViewById(R.id.title);
		tabScheduleTitle.setText(R.string.tab_schedule);

		ImageView tabScheduleIcon = (ImageView) tabScheduleIndicator.findViewById(R.id.icon);
		tabScheduleIcon.setImageResource(R.drawable.tab_schedule);

		tabSchedule.setIndicator(tabScheduleIndicator);

		Intent tabScheduleIntent = new Intent(this, ScheduleActivity.class);

		tabSchedule.setContent(tabScheduleIntent);

		/*
		 * Tab 3 - Activity #3
		 */
		TabHost.TabSpec tabContact = tabs.newTabSpec("Contact");
		View tabContactIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView tabContactTitle = (TextView) tabContactIndicator.findViewById(R.id.title);
		tabContactTitle.setText(R.string.tab_contact);

		ImageView tabContactIcon = (ImageView) tabContactIndicator.findViewById(R.id.icon);
		tabContactIcon.setImageResource(R.drawable.tab_contact);

		tabContact.setIndicator(tabContactIndicator);

		Intent tabContactIntent = new Intent(this, ContactActivity.class);

		tabContact.setContent(tabContactIntent);

		/**
		 * Adding Tabs
		 */

		tabs.addTab(tabOnAir);
		// Tabs appear in the order they are added, and the first one added, Radio, becomes the tab
		// shown at start.
		tabs.addTab(tabSchedule);
		tabs.addTab(tabContact);
	}
}
