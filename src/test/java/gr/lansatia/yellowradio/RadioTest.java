/*
 * Robolectric tests of the Radio tab under Host's shadows, so play, stop and stopSelf drive a real
 * StreamingService lifecycle on a ShadowMediaPlayer. Each test opens the tab as MainTabActivity
 * would. It then acts through buttons, menu items, broadcasts or the player's listeners, and
 * checks the service state, the play button's drawable, the title and the artwork. Stream metadata
 * comes from a one-shot loopback server on port 4034. Results are awaited by polling the main
 * looper, since metadata and artwork arrive from other threads.
 */
package gr.lansatia.yellowradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.class, Host.SelfStop.class})
public class RadioTest {

    // Kept next to the activity so tests can pause, resume and destroy it.
    ActivityController<RadioActivity> controller;
    RadioActivity radio;

    /** The Radio tab as MainTabActivity opens it: the tab's intent, with the image loader set up. */
    void openRadioTab() {
        // The tab's intent comes from a set-up MainTabActivity, whose current tab starts as Radio.
        controller = Host.openTab(Robolectric.setupActivity(MainTabActivity.class), RadioActivity.class);
        radio = controller.get();
    }

    /* Stop and pause end the stream and its polling, so that neither runs into the next test */
    @After
    public void stopAndPauseRadioTab() {
        // After the exit test has destroyed the activity, there is nothing left to stop.
        if (!radio.isDestroyed()) {
            radio.findViewById(R.id.btnStop).performClick();
            controller.pause();
        }
    }

    String title() {
        return ((TextView) radio.findViewById(R.id.songTitle)).getText().toString();
    }

    int button() {
        // Drawables are compared by the resource they were created from, so play_button and
        // playing_button are told apart without comparing pixels.
        return shadowOf(((ImageButton) radio.findViewById(R.id.btnPlayStop)).getDrawable()).getCreatedFromResId();
    }

    ImageView artwork() {
        return radio.findViewById(R.id.imgAlbumThumbnail);
    }

    void play() {
        radio.findViewById(R.id.btnPlayStop).performClick();
    }

    /** The station's stream server, sending the title to one connection */
    static ServerSocket streamSendingOnce(String streamTitle) throws IOException {
        // Each call serves one connection only, so every title the screen must show needs its own
        // server.
        return IcyStreamMetaTest.serveOnce(4034, IcyStreamMetaTest.icyAnswer(
                "ICY 200 OK\r\nicy-metaint: 64\r\n\r\n", 64, "StreamTitle='" + streamTitle + "';"));
    }

    /** Plays while the stream server sends the title once, and waits until the screen shows it. */
    void playUntilTitle(String streamTitle) throws Exception {
        try (ServerSocket stream = streamSendingOnce(streamTitle)) {
            play();
            // Closing the server as soon as the title shows frees port 4034 for the next call.
            assertTrue(Host.waitFor(() -> title().equals(streamTitle)));
        }
    }

    String share() {
        radio.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(radio).getNextStartedActivity();
        // The share menu starts a chooser, and the shared text sits in the intent it wraps under
        // EXTRA_INTENT.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void playStartsTheServiceAndShowsPlaying() {
        openRadioTab();
        assertEquals(R.drawable.play_button, button());

        play();
        assertEquals(StreamingService.class.getName(), shadowOf(radio).getNextStartedService().getComponent().getClassName());
        assertTrue(Helpers.isStreamingServiceRunning(radio));
        // mPlayer is read straight from the service Host built; Host's hour-long media info lets
        // it reach playing.
        assertTrue(Host.service.get().mPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(Constants.k_General_radioStreamURL), shadowOf(Host.service.get().mPlayer).getDataSource());
        assertEquals(R.drawable.playing_button, button());
    }

    @Test
    public void stopStopsTheServiceAndResetsTheScreen() throws Exception {
        openRadioTab();
        // Playing until a title shows moves the screen away from its defaults, so the reset after
        // Stop can be seen.
        playUntilTitle("Sample Band - Morning Light");

        radio.findViewById(R.id.btnStop).performClick();
        assertEquals(StreamingService.class.getName(), shadowOf(radio).getNextStoppedService().getComponent().getClassName());
        assertFalse(Helpers.isStreamingServiceRunning(radio));
        assertEquals(Constants.k_General_radioStationTitle, title());
        assertEquals(R.drawable.play_button, button());
        assertEquals(R.drawable.no_artwork, shadowOf(artwork().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nowPlayingShowsTheStreamTitle() throws Exception {
        openRadioTab();
        assertEquals(Constants.k_General_radioStationTitle, title());

        playUntilTitle("Sample Band - Morning Light");
        // the artwork search can't be reached: the placeholder stays
        assertEquals(R.drawable.no_artwork, shadowOf(artwork().getDrawable()).getCreatedFromResId());

        // back on the screen while the stream runs, polling goes on
        controller.pause();
        // The new server is listening before resume, so the first poll after resume finds it.
        try (ServerSocket stream = streamSendingOnce("Sample Band - Evening Star")) {
            controller.resume();
            assertTrue(Host.waitFor(() -> title().equals("Sample Band - Evening Star")));
        }
    }

    @Test
    public void nowPlayingShowsTheArtworkFoundOrThePlaceholder() throws Exception {
        // Stopped in finally so a failing assertion does not leave the search server bound for
        // later tests.
        HttpServer search = Stubs.startSearch();
        try {
            openRadioTab();
            playUntilTitle("The Examples - Yellow Radio");
            // A BitmapDrawable alone is not enough; its source resource must also differ from
            // no_artwork.
            assertTrue(Host.waitFor(() -> artwork().getDrawable() instanceof BitmapDrawable
                    && shadowOf(artwork().getDrawable()).getCreatedFromResId() != R.drawable.no_artwork));

            radio.findViewById(R.id.btnStop).performClick();
            playUntilTitle("Nobody Known - Untitled Song");
            // The second title must bring back the placeholder instead of keeping the first
            // artwork.
            assertEquals(R.drawable.no_artwork, shadowOf(artwork().getDrawable()).getCreatedFromResId());
        } finally {
            search.stop(0);
        }
    }

    @Test
    public void shareSendsTheSongOrTheStation() throws Exception {
        openRadioTab();
        playUntilTitle("Sample Band - Evening Star");
        // While playing, the share text names the song; after Stop it names only the station.
        assertEquals("Listen to Sample Band - Evening Star from the Android Application of Sample FM", share());

        radio.findViewById(R.id.btnStop).performClick();
        assertEquals("Listen to Sample FM from your Android Phone!", share());
    }

    @Test
    public void exitAsksAndYesClosesAndStopsTheStream() {
        openRadioTab();
        play();

        radio.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the dialog click posted before the activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(radio.isFinishing());
        // The activity is taken through its teardown, after which the service must no longer be
        // running.
        controller.pause().stop().destroy();
        assertFalse(Helpers.isStreamingServiceRunning(radio));
    }

    @Test
    public void streamEndResetsTheScreen() throws Exception {
        openRadioTab();
        playUntilTitle("Sample Band - Morning Light");

        // Firing the player's error listener (what 1, extra 0) must stop the service and reset the
        // screen once the main looper has run.
        shadowOf(Host.service.get().mPlayer).invokeErrorListener(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Helpers.isStreamingServiceRunning(radio));
        assertEquals(Constants.k_General_radioStationTitle, title());
        assertEquals(R.drawable.play_button, button());
    }

    @Test
    public void interruptionsStopTheStream() {
        openRadioTab();
        // The noisy-audio broadcast and an outgoing call must each stop a fresh play.
        for (String action : new String[] {AudioManager.ACTION_AUDIO_BECOMING_NOISY, Intent.ACTION_NEW_OUTGOING_CALL}) {
            play();
            radio.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(action, Helpers.isStreamingServiceRunning(radio));
        }

        play();
        // For a ringing call only the dropped player (mPlayer null) is checked, not whether the
        // service stopped.
        shadowOf((TelephonyManager) radio.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(Host.service.get().mPlayer);
    }

    @Test
    public void notificationBringsBackTheTabs() throws Exception {
        openRadioTab();
        play();

        // The foreground notification must carry the station title, and its content intent must
        // open MainTabActivity.
        Notification notification = shadowOf(Host.service.get()).getLastForegroundNotification();
        assertEquals(Constants.k_General_radioStationTitle, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        notification.contentIntent.send();
        // The PendingIntent starts the activity from the application, so it is read from the
        // application's shadow, not the activity's.
        assertEquals(MainTabActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
