/*
 * Responds to ACTION_AUDIO_BECOMING_NOISY, which the system sends when audio output is about to
 * switch to the speaker. It does so by sending StreamingService the extra
 * controlStreamingService=100.
 */
package gr.lansatia.yellowradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicIntentReceiver extends BroadcastReceiver {
	
	StreamingService serviceBinder;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Checking that the service runs keeps startService from creating one when nothing is
		// playing.
		if ( intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY) && Helpers.isStreamingServiceRunning(context) )
		{
			Intent i = new Intent(context, StreamingService.class);
			i.putExtra("controlStreamingService", 100);
			context.startService(i);
		}
	}
}
