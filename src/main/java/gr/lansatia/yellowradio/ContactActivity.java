/*
 * Shows the contact screen and turns its three buttons into outside intents built from Constants:
 * a web page, a Facebook page and a new mail.
 */
package gr.lansatia.yellowradio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class ContactActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
	}

	/*
	 * Button actions, bound from activity_contact
	 */
	public void openWebsite(View v)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.kContact_website)));
	}

	public void openFacebook(View v)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.kContact_facebook)));
	}

	public void sendMail(View v)
	{
		// ACTION_SENDTO with a mailto URI leaves only mail apps to choose from; the mail has an
		// address but no subject or body.
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.kContact_mail)));
	}
}
