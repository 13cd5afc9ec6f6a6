package gr.lansatia.yellowradio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Started, not bound: onBind returns null.
 */
public class StreamingService extends Service implements
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    // MediaPlayer feature
    MediaPlayer mPlayer = null;

    // A BroadcastReceiver to notify about the
    // outgoing calls
    private OutgoingCallReceiver outgoingCallReceiver;

    // One listener for the service's life, so repeated starts don't add more
    private final CallStateListener callStateListener = new CallStateListener();

    @Override
    public void onCreate() {

        super.onCreate();

        // Register the broadcast reciever to handle
        // outgoing calls
        outgoingCallReceiver = new OutgoingCallReceiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
        // Registered for the whole life of the service; onDestroy unregisters it.
        registerReceiver(outgoingCallReceiver, intentFilter);

        // Create and start the MediaPlayer
        createMediaPlayer();
        // Playback starts in onCreate, so it runs once per service instance. Later startService
        // calls reach only onStartCommand.
        startPlaying();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Code 100 (headphones unplugged, outgoing call): stop, so onDestroy releases the player
        if (intent != null && intent.getIntExtra("controlStreamingService", 0) == 100) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // The service runs in the foreground and it doesn't stop until the users decides so.
        // That way it keeps running even if its Activity stops, or even when the device's screen
        // locks.

        /* Configure and send notification */
        int NOTIFICATION_ID = 1890;
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = Constants.k_General_radioStationTitle;
        CharSequence contentTitle = Constants.k_General_radioStationTitle;
        CharSequence contentText = "Currently playing";
        long when = System.currentTimeMillis();
        Notification notification;

        // Intent triggered by pressing the notification.
        // Should bring back the app's MainTabActivity
        Intent mainIntent = new Intent(getBaseContext(),
                MainTabActivity.class);
        // NOTIFICATION_ID doubles as the PendingIntent request code.
        PendingIntent pi = PendingIntent.getActivity(this,
                NOTIFICATION_ID,
                mainIntent, 0);

        // Notification definition
        notification = new Notification(icon, tickerText, when);

        notification.setLatestEventInfo(this, contentTitle,
                contentText, pi);

        // Set the notification to Foreground Service
        startForeground(NOTIFICATION_ID, notification);

        // Do a little management with the calls
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // When the phone rings, the listener stops playback and releases the player.
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        /* The START_STICKY value is returned here
        * We don't care what intent is passed
        * when the onStartCommand() was restarted by the system */
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(outgoingCallReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        // Stops playback before broadcasting, so receivers see the player already released.
        stopPlaying();
        // Broadcast that the service has terminated
        // so the view can be modified accordingly
        Intent i = new Intent();
        // Receivers listen for this action to update the view once streaming has ended.
        i.setAction("gr.lansatia.yellowradio.serviceTerminated");
        sendBroadcast(i);
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    private void createMediaPlayer() {
        /* Initialize the MediaPlayer and
        * activate the wakemode to
        * prevent the phone from falling
        * asleep while the music is playing */
        try {
            // MediaPlayer.create returns an already prepared player, or null if creation fails, so
            // nothing here waits for onPrepared.
            mPlayer = MediaPlayer.create(this, Uri.parse(Constants.k_General_radioStreamURL));
            if (mPlayer != null && !mPlayer.isPlaying()) {
                // A partial wake lock keeps the CPU running while the screen is off. It requires
                // the WAKE_LOCK permission.
                mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            }
            if (mPlayer != null) {
                mPlayer.setOnInfoListener(this);
                mPlayer.setOnErrorListener(this);
                mPlayer.setOnCompletionListener(this);
                mPlayer.setOnPreparedListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlaying() {
        try {
            // The player is null when it could not be created
            if (mPlayer != null) {
                // A null player means creation failed; start is skipped and nothing plays.
                mPlayer.start();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stopPlaying() {
        if (mPlayer != null) {
            // After release the player cannot be reused, so the reference is cleared. This also
            // makes repeated calls harmless.
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The player is rebuilt from scratch: the old one is released, a new one created, and
        // playback started again.
        stopPlaying();
        createMediaPlayer();
        startPlaying();
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, and MediaPlayer then calls the completion
        // listener, which stops the service.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the playback completes,
        // let the service know that it should stop.
        stopSelf();
    }

    /**
     * # # # CallStateListener # # #
     * This is a custom call state listener
     * which basically listenes to one kind of
     * incoming call (not outgoing like the
     * OutgoingCallReceiver)
     */
    private class CallStateListener extends PhoneStateListener {

        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing is handled. Playback is not restarted here when the call ends.
            switch (state) {
                /* Stop the audio when the phone is ringing */
                case TelephonyManager.CALL_STATE_RINGING:
                    stopPlaying();
                    break;
            }
        }
    }
}
