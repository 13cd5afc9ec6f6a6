/*
 * Shows the splash layout for 3000 ms, then opens MainTabActivity through a delayed Runnable on
 * the Handler.
 */
package gr.lansatia.yellowradio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SplashScreenActivity extends Activity {

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToMainScreen();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Left before the 3000 ms: the main screen does not open
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void moveToMainScreen() {
        Intent i = new Intent(this,MainTabActivity.class);
        startActivity(i);
        // Removes the splash from the back stack, so Back from the main screen does not return
        // here.
        finish();
    }
}
