package gr.lansatia.yellowradio;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		// The version as the manifest names it
		String version = "";
		// If the lookup fails, version stays "", so the text is the label followed by a trailing
		// space.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		((TextView) findViewById(R.id.txtVersion)).setText(getString(R.string.info_screen_version) + " " + version);
		((TextView) findViewById(R.id.txtCopyright)).setText(R.string.info_screen_copyright);
		((TextView) findViewById(R.id.txtPowered)).setText(getString(R.string.info_screen_powered) + "\n" + getString(R.string.info_screen_visitUs));
	}
}
