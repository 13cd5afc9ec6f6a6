/*
 * On every broadcast it receives, without checking the action, sends controlStreamingService=100
 * to StreamingService, but only while that service is already running.
 */
package gr.lansatia.yellowradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OutgoingCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ( Helpers.isStreamingServiceRunning(context))
		{
			Intent i = new Intent(context, StreamingService.class);
			i.putExtra("controlStreamingService", 100);
			context.startService(i);
		}
	}
}
