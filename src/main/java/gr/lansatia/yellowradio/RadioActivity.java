package gr.lansatia.yellowradio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioActivity extends Activity  {

	private TextView txtSongTitle;
	private ImageButton btnPlayStop;
	private ImageView imgAlbumThumbnail;
	Intent streamingServiceIntent;
	/**
	 * Static, so the last title survives recreation of the activity. The timer thread writes it
	 * and the UI thread reads it.
	 */
	static private String streamingInfo = "";
	IcyStreamMeta icy;
	Timer icyTimer;
	private static RequestQueue queue;
	
	private IntentFilter intentFilter;
	private MyBroadcastReceiver myReceiver;
	
    Handler handler = new Handler();
    /**
     * The timer runs off the main thread, so the title is reset through the handler, because views
     * may only be touched on the main thread.
     */
    final Runnable myRunnable = new Runnable() {
        public void run()
        {
            updateSongInfoWithArtworkURL("", Constants.k_General_radioStationTitle);
        } 
    };
    
    
	/*
	 *  Lifecycle of the activity
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_on_air);
		
		myReceiver = new MyBroadcastReceiver();
		// The action must match the broadcast sent when the streaming service terminates.
		// Otherwise the button and title are never reset.
		intentFilter = new IntentFilter("gr.lansatia.yellowradio.serviceTerminated");
		
		// Initialize volley once: the queue is static and shared by every instance
		if ( queue == null )
		{
			queue = Volley.newRequestQueue(this);
		}

		btnPlayStop = (ImageButton) findViewById(R.id.btnPlayStop);
		txtSongTitle = (TextView) findViewById(R.id.songTitle);
		imgAlbumThumbnail = (ImageView) findViewById(R.id.imgAlbumThumbnail);

		// Assign the default values
		txtSongTitle.setText(Constants.k_General_radioStationTitle);
		txtSongTitle.setTypeface(Typeface.DEFAULT_BOLD);

		// Create the streaming service intent
		streamingServiceIntent = new Intent(this, StreamingService.class);
	}

	@Override
	protected void onDestroy()
	{
		// Closing this activity also stops playback.
		stopStreamingService();
		super.onDestroy();
	}


	@Override
	protected void onPause()
	{
		// stopTimer dereferences icyTimer, so it is called only when the timer exists.
		if ( icyTimer != null )
		{
			stopTimer();
		}
		
		// Paired with registerReceiver in onResume. Unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(myReceiver);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		registerReceiver(myReceiver, intentFilter);
		
		if ( !Helpers.isStreamingServiceRunning(this))
		{
			// With no stream running, the display falls back to the station title and placeholder
			// artwork.
			updateSongInfoWithArtworkURL("", Constants.k_General_radioStationTitle);
		}
		else
		{
			startTimer();
		}
		
		setButtonState();
	}


	/*
	 *  Create the menu for this activity (ActionBar)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.on_air_menu, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle action bar item clicks here
		switch (item.getItemId())
		{
		case R.id.action_information:
			
			// Launch the InfoActivity
			Intent i = new Intent(this, InfoActivity.class);
			startActivity(i);
			return true;
			
		case R.id.action_share:
			
		{
			String message = "Listen to " + Constants.k_General_radioStationTitle + " from your Android Phone!";
			
			// Create the content
			if ( streamingInfo != null && !streamingInfo.equals(""))
			{
				// An empty streamingInfo means no song title is known, so the generic message is
				// kept.
				message = "Listen to " + streamingInfo + " from the Android Application of " + Constants.k_General_radioStationTitle; 
			}
			
			// Create the Intent
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			// Set Type
			shareIntent.setType("text/plain");
			
			// Put the content
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			
			// Launch the Intent
			startActivity(Intent.createChooser(shareIntent, "Share"));
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onBackPressed() {

		// Confirming finishes the activity, and onDestroy then stops the stream.
		new AlertDialog.Builder(this)
		.setTitle("Exit " + Constants.k_General_radioStationTitle)
		.setMessage("Are you sure you want to exit?")

		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				RadioActivity.this.finish();
			}

		})

		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})

		.show();	
	}
	
	/*
	 * Button actions
	 */
	public void playStopAction(View v)
	{
		// Check if the service is not running
		if ( ! Helpers.isStreamingServiceRunning(this))
		{
			// This button only starts the stream; stopping goes through stopPlaying.
			startStreamingService();
			startTimer();
		}

		setButtonState();
	}

	public void stopPlaying(View v)
	{	
		// Check if the service is running
		if( Helpers.isStreamingServiceRunning(this))
		{
			// Stop the service
			stopStreamingService();
		}
	}

	/*
	 *  Starts/Stops the Streaming Service
	 */
	void startStreamingService()
	{			
		// Start the service
		if ( ! Helpers.isStreamingServiceRunning(this))
		{
			// The guard avoids re-delivering the intent to a service that is already running.
			startService(streamingServiceIntent);
		}
	}

	void stopStreamingService()
	{
		if ( Helpers.isStreamingServiceRunning(this))
		{
			// Stop the service
			stopService(streamingServiceIntent);

			if ( icyTimer != null )
			{
				stopTimer();
			}

			// Reset the stream info
			streamingInfo = "";

			// Change the text
			updateSongInfoWithArtworkURL("", Constants.k_General_radioStationTitle);
		}	

		setButtonState();
	}



	/*
	 *  Update the UI
	 */

	private void setButtonState()
	{		
		if ( Helpers.isStreamingServiceRunning(this))
		{
			btnPlayStop.setImageResource(R.drawable.playing_button);
		}
		else
		{
			btnPlayStop.setImageResource(R.drawable.play_button);
		}
	}

	/**
	 * Looks up the title in the iTunes Search API and shows the first result's artwork. Every
	 * failure path still updates the title, with the placeholder image.
	 */
	private void downloadInfoForSongWithTitle(final String title)
	{	
		// Cancel all connections with tag = 1
		queue.cancelAll(1);

		// Generate the URL
		try {
			// URL-encode the title
			String tempString = URLEncoder.encode(title, "UTF-8");

			String url = "https://itunes.apple.com/search?term=" + tempString;

			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {

					try {
						// Extract the array
						JSONArray jsonArray = response.getJSONArray("results");

						// Check if we have at least one result
						if ( jsonArray.length() > 0 )
						{
							// Use the artwork of the first result
							String finalImageURL = jsonArray.getJSONObject(0).getString("artworkUrl100").replace("100x100", "400x400");

							// Update the song info
							updateSongInfoWithArtworkURL(finalImageURL, title);
						}
						else
						{
							// Display empty artwork
							updateSongInfoWithArtworkURL("", title);
						}

					} catch (JSONException e) {

						// Display empty artwork
						updateSongInfoWithArtworkURL("", title);
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					// Display empty artwork
					updateSongInfoWithArtworkURL("", title);
				}
			});

			// Set the tag
			jsonObjRequest.setTag(1);

			// Add the request to the queue
			queue.add(jsonObjRequest);

		} catch (UnsupportedEncodingException e) {
			updateSongInfoWithArtworkURL("", title);

			e.printStackTrace();
		}
	}

	private void updateSongInfoWithArtworkURL( String url, String title )
	{
		// If the stream is offline, show default stuff
		if (! Helpers.isStreamingServiceRunning(this))
		{
			title = Constants.k_General_radioStationTitle;
			url = "";
		}

		// Show the info
		txtSongTitle.setText(title);

		// An empty URL means no artwork, so the placeholder is shown without a download.
		if ( ! url.equals("") )
		{
			// Download an Artwork
			ImageLoader tempImageLoader = ImageLoader.getInstance();
			tempImageLoader.displayImage(url, imgAlbumThumbnail, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view) { }
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					imgAlbumThumbnail.setImageResource(R.drawable.no_artwork);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { 

					// Show downloaded bitmap
					imgAlbumThumbnail.setImageBitmap(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) { }
			});
		}
		else
		{
			imgAlbumThumbnail.setImageResource(R.drawable.no_artwork);
		}
	}


	private void startTimer()
	{
		URL url;

		try {
			url = new URL(Constants.k_General_radioStreamURL);
			icy = new IcyStreamMeta(url);

			icyTimer = new Timer();
			// First run is immediate, then every 5000 ms on the Timer's own thread, so the
			// metadata network reads stay off the main thread.
			icyTimer.schedule(new TimerTask() {

				@Override
				public void run() {

					// Refresh the Icy Meta Data
					try {
						icy.refreshMeta();

						// Extract the title
						String icyStreamingInfo = icy.getStreamTitle();

						// Check if there is new info
						if ( icyStreamingInfo.equals("")) {
							
							// An empty stream title resets the display to the station name.
							handler.post(myRunnable);
						} else if (! icyStreamingInfo.equals(RadioActivity.streamingInfo)) {

							// Save the new info
							RadioActivity.streamingInfo = icyStreamingInfo;

							// Display the new info
							downloadInfoForSongWithTitle(RadioActivity.streamingInfo);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}, 0, 5000);

		} catch (MalformedURLException e) {

			e.printStackTrace();
		}		
	}

	private void stopTimer()
	{
		// Cancel stops future runs; a run already in progress still completes.
		icyTimer.cancel();
		icyTimer = null;
	}
		
	public class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Sent when the streaming service terminates: resets the button, stops polling and
			// clears the title.
			setButtonState();
			
			if ( icyTimer != null )
			{
				stopTimer();
			}

			// Reset the stream info
			streamingInfo = "";

			// Change the text
			updateSongInfoWithArtworkURL("", Constants.k_General_radioStationTitle);
		}
	}
}
