/*
 * Home screen that sends each button tap to a matching action. Every tap first logs an analytics
 * event labelled with the tapped view's text. It then opens one of four things: an email chooser,
 * a page in the external browser, a server page in the in-app LoadURL screen, or the Main
 * activity. The options menu has an Exit item that asks for confirmation, stops two background
 * services and returns to the device home screen.
 */
package com.nordelor.gpslocator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordelor.gpslocator.common.SharedMethods;
import com.nordelor.gpslocator.test.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.TrackedActivity;

public class Home extends TrackedActivity implements View.OnClickListener {

	private Button child_btn, faq_btn, youtube_btn, search_btn, share_btn, parent_btn, email_tv;
	private TextView help_tv;

	/**
	 * Menu.NONE is 0. The same constant is the item id added in onCreateOptionsMenu and the case
	 * label in onOptionsItemSelected, so the two must stay equal for Exit to be handled.
	 */
	private final int MENU_EXIT = Menu.NONE;
	/**
	 * Key of the Intent extra that carries the page address to LoadURL; LoadURL must read the
	 * address under this same key.
	 */
	private final String URL = "URL";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		email_tv = (Button) findViewById(R.id.email_link_tv);
		help_tv = (TextView) findViewById(R.id.button5);
		child_btn = (Button) findViewById(R.id.button1);
		parent_btn = (Button) findViewById(R.id.button2);
		search_btn = (Button) findViewById(R.id.button3);
		share_btn = (Button) findViewById(R.id.button4);
		youtube_btn = (Button) findViewById(R.id.button9);

		// All listeners point to this activity, so onClick has to tell the sources apart by the
		// view it receives.
		email_tv.setOnClickListener(this);
		help_tv.setOnClickListener(this);
		youtube_btn.setOnClickListener(this);
		child_btn.setOnClickListener(this);
		parent_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		share_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		String str = "";
		
		// Views are compared by reference against the fields set in onCreate, so at most one
		// branch runs per tap.
		if (v == email_tv) {
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button)v).getText().toString(), null);
			
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@locator-vendor.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Tracker Locator Android Issue");

			// createChooser asks the user to pick a mail app each time instead of using a saved
			// default.
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}
		else if (v == help_tv) {
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button)v).getText().toString(), null);
			
			// The two corporate pages open in the external browser through ACTION_VIEW, while the
			// server pages below open inside LoadURL.
			str = "http://corp.locator-vendor.example/what-is-tracker/faq/";

			Intent intentHome = new Intent(Intent.ACTION_VIEW);
			intentHome.setData(Uri.parse(str));
			startActivity(intentHome);
		} 
		else if (v == youtube_btn) {
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button)v).getText().toString(), null);
			
			str = "http://corp.locator-vendor.example/what-is-tracker/demo/";

			Intent intentHome = new Intent(Intent.ACTION_VIEW);
			intentHome.setData(Uri.parse(str));
			startActivity(intentHome);
		} else if (v == faq_btn) {
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button)v).getText().toString(), null);
			
			// The server base address is joined with a path, for example "login/faq.gsp", to form
			// the full page address passed to LoadURL.
			str = "http://tracker-backend.example:8080/mobile/" + "login/faq.gsp";
			
			Intent intentFAQ = new Intent(Home.this, LoadURL.class);
			intentFAQ.putExtra(URL, str);
			startActivity(intentFAQ);

		} else if (v == child_btn) {			
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button)v).getText().toString(), null);
			
			Intent intenttoChild = new Intent(this.getApplicationContext(), Main.class);
			startActivity(intenttoChild);
			
			// finish removes Home from the back stack, so pressing Back in Main does not return
			// here.
			finish();
		} else if (v == parent_btn) {
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button)v).getText().toString(), null);
			
			str = "http://tracker-backend.example:8080/mobile/" + "login/auth";
			
			Intent intenttoParent = new Intent(Home.this, LoadURL.class);
			intenttoParent.putExtra(URL, str);
			startActivity(intenttoParent);

		} else if (v == search_btn) {
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button)v).getText().toString(), null);
			
			str = "http://tracker-backend.example:8080/mobile/" + "login/offenderSearch";

			Intent intenttoSearch = new Intent(Home.this, LoadURL.class);
			intenttoSearch.putExtra(URL, str);
			startActivity(intenttoSearch);
		} else if (v == share_btn) {
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button)v).getText().toString(), null);
			
			// The application context is passed so the share call is not tied to this activity.
			SharedMethods.shareNordelor(getApplicationContext());
		}
	}

	// If you hit the menu button,
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, MENU_EXIT, 0, "Exit");

		return (super.onCreateOptionsMenu(menu));
	}

	// When a menu item is selected,
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Do something in response to button presses
		switch (item.getItemId()) {

		case MENU_EXIT:
			
			EasyTracker.getTracker().trackEvent("UI Action", "Button Press", "Exit Tracker", null);
			
			new AlertDialog.Builder(this).setIcon(R.drawable.genielogo).setTitle(R.string.exit_genie_title)
					.setMessage(R.string.exit_genie_confirm).setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							// Both services are stopped before leaving. Launching the HOME intent
							// then brings the launcher to the front, and finish closes this
							// screen.
							SharedMethods.stopGenieLocatorService(getApplicationContext());
							SharedMethods.stopExpiryService(getApplicationContext());
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							startActivity(intent);
							finish();
						}
					}).setNegativeButton(R.string.exit_no, new DialogInterface.OnClickListener() {
						// Does nothing; the dialog closes on its own when the button is pressed.
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();

			break;
		}
		// The superclass result is returned whether or not the item was Exit.
		return (super.onOptionsItemSelected(item));
	}
}
