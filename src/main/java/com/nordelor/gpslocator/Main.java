/*
 * Runs the screen where a user enters and checks an access token, starts or stops the alarm-driven
 * background locator, and opens help and server pages. While the screen is visible and no locator
 * alarm exists, onResume seeds the best last-known fix from the GPS and network providers into
 * SharedValues.GpsData and listens for network updates; onPause stops the listening. A token check
 * sends the token and the current GpsData to the server in a GET request; TokenValidation parses
 * the XML reply off the main thread, then reads the outcome from SharedValues.PinValidation.
 * Starting the service schedules the alarms first; SubscriptionValidation then reads the expiry
 * from SharedValues.SubscriptionInfo and tears everything down if the expiry is missing or past.
 * Whether the service runs is judged from the alarm's PendingIntent and from the start/stop
 * button's text.
 */
package com.nordelor.gpslocator;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.NordelorSubscription;
import com.nordelor.gpslocator.common.SharedMethods;
import com.nordelor.gpslocator.common.SharedValues;
import com.nordelor.gpslocator.receivers.AlarmReceiver;
import com.nordelor.gpslocator.test.R;
import com.nordelor.gpslocator.util.MyXmlHandler;
import com.nordelor.gpslocator.util.SubscriptionXMLHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.TrackedActivity;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The activity is its own click listener: every view registered in onCreateProcesses reaches
 * onClick, which tells the views apart by reference.
 */
public class Main extends TrackedActivity implements View.OnClickListener {

    private Button search_btn;
    private Button ok_btn;
    private Button bgService_btn;
    private TextView runStatus_tv;
    private EditText token_et;
    private ProgressDialog progressDialog;
    private TextView email_tv;
    private TextView help_tv;
    private Button youtube_btn;
    private Button enterToken_btn;
    private Button parent_btn;
    private ProgressDialog progressDialog2;
    private TextView trackView_tv;
    

    /**
     * Item ids for the options menu; onOptionsItemSelected switches on these ids, not on the
     * position, and MENU_SUBSCRIPTION is 1 although it is added second.
     */
    private final int MENU_HOME = 0;
    private final int MENU_EXIT = 2;
    private final int MENU_SUBSCRIPTION = 1;
    private Button share_btn;
    private Button faq_btn;

    /**
     * Extra key under which each in-app page address is handed to LoadURL.
     */
    private final String URL = "URL";
    /**
     * Created on the main thread in onCreateProcesses, so the runnables posted through it run on
     * the UI thread.
     */
    private Handler mHandler;

    //The LocationListener APIs are used to receive notifications 
    //from the LocationManager when the location has changed.
    private static LocationListener locationListener;
    /**
     * Static, so these are shared by every instance of the activity; currentBestLocation is the
     * best fix so far and each new fix is compared against it.
     */
    private static LocationManager locationManager;
    /**
     * Holds the network provider's last-known fix only while onResume weighs it against the GPS
     * one.
     */
    private static Location newLocation;
    private static Location currentBestLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        // The setup is kept out of onCreate because stopGenieService calls it again to rebuild the
        // screen in its initial state.
        onCreateProcesses();
    }

    private void onCreateProcesses() {
        // Inflating comes first because findViewById below needs the views; inflating again
        // replaces every view, so all fields and listeners are assigned anew on each call.
        setContentView(R.layout.main);

        //Handler to post the subscription alert
        mHandler = new Handler();

        enterToken_btn = (Button) findViewById(R.id.button11);
        parent_btn = (Button) findViewById(R.id.button8);
        search_btn = (Button) findViewById(R.id.button10);

        ok_btn = (Button) findViewById(R.id.button2);
        bgService_btn = (Button) findViewById(R.id.button3);
        runStatus_tv = (TextView) findViewById(R.id.textView7);
        token_et = (EditText) findViewById(R.id.editText1);

        //User Guide and YouTube Links
        trackView_tv = (TextView) findViewById(R.id.textView4);
        email_tv = (TextView) findViewById(R.id.email_link_tv);
        help_tv = (TextView) findViewById(R.id.button5);
        youtube_btn = (Button) findViewById(R.id.button6);
        share_btn = (Button) findViewById(R.id.button9);
        

        //Adding OnClick Listeners       
        email_tv.setOnClickListener(this);
        help_tv.setOnClickListener(this);
        youtube_btn.setOnClickListener(this);
        parent_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        trackView_tv.setOnClickListener(this);
        enterToken_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        bgService_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);

        // A new listener object replaces the old one on every call, so the old one must be
        // unregistered before this runs; stopGenieService does that.
        locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A new fix is kept only when SharedMethods.isBetterLocation prefers it, yet the
                // best fix is republished either way, so GpsData always follows
                // currentBestLocation rather than the latest fix.
                if (SharedMethods.isBetterLocation(location, currentBestLocation)) {
                    currentBestLocation = location;
                }
                SharedMethods.setGpsData(currentBestLocation);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

    }

    /********************************************** 
     * Check if a scheduled alarm for the location 
     * is set in the AlarmManager
     *********************************************/
    private boolean isLocatorAlarmSet() {
        PendingIntent alarmReceiverIntent;
        Intent alarmReceiverIntentHandler;
        alarmReceiverIntentHandler = new Intent(this, AlarmReceiver.class);
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent, so
        // this only finds the alarm if it was scheduled with request code 0 and an equivalent
        // Intent for AlarmReceiver.
        alarmReceiverIntent = PendingIntent.getBroadcast(this, 0, alarmReceiverIntentHandler, PendingIntent.FLAG_NO_CREATE);
        if (alarmReceiverIntent == null) {
            return false;
        } else {
            return true;
        }
    }

    /**************************************************** 
     * If no alarm is set, takes the better of the last
     * known GPS and Network locations as GpsData and
     * requests Network location updates
     ***************************************************/
    protected void onResume() {
        super.onResume();
        // With an alarm already running, the screen only shows the running state and registers no
        // foreground updates.
        if (isLocatorAlarmSet()) {
            updateUIToStopButton();
        } else {
            // GPS is the first candidate; either last-known fix can be null if that provider has
            // never reported, and the network fix wins whenever isBetterLocation prefers it.
            currentBestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            newLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (SharedMethods.isBetterLocation(newLocation, currentBestLocation)) {
                currentBestLocation = newLocation;
            }
            SharedMethods.setGpsData(currentBestLocation);

            //If Wifi or Network is enabled
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // A minimum time and distance of 0 deliver every network update to the listener;
                // these updates run only while visible because onPause removes them.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            }
        }
    }

    // Removes the location updates of the listener from the system
    protected void onPause() {
        super.onPause();
        // This runs even when onResume registered nothing because an alarm was set.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * onClick compares this button's text to decide between starting and stopping, so setting the
     * stop label is what makes the next press stop the service.
     */
    private void updateUIToStopButton() {
        runStatus_tv.setText(R.string.running);
        bgService_btn.setText(R.string.stop_service);
        bgService_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.stopservicebtn));
    }


    /**
     * Every branch first logs an analytics event with the pressed view's label, then does its
     * action.
     */
    public void onClick(View v) {
        if (v == enterToken_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            // Only reveals the token field and its OK button; no validation happens until OK is
            // pressed.
            token_et.setVisibility(View.VISIBLE);
            ok_btn.setVisibility(View.VISIBLE);

        } else if (v == parent_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            String url = "http://server.example:8080/app_mobile/login/auth";
            // Server pages open inside the app through LoadURL, with the address in the URL extra;
            // the help and demo pages below go to an external viewer through ACTION_VIEW.
            Intent toParent = new Intent(this, LoadURL.class);
            toParent.putExtra(URL, url);
            startActivity(toParent);

        } else if (v == search_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            String url = "http://server.example:8080/app_mobile/login/offenderSearch";
            Intent toSearch = new Intent(this, LoadURL.class);
            toSearch.putExtra(URL, url);
            startActivity(toSearch);

        } else if (v == ok_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            // Hands off to checkToken, which checks the length locally before any network request.
            checkToken();

        } else if (v == bgService_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            // The action depends on the label only: a label that matches neither string resource
            // makes the press do nothing.
            if (bgService_btn.getText().equals(getText(R.string.start_service))) {
                checkSubscriptionAndStartService();
            } else if (bgService_btn.getText().equals(getText(R.string.stop_service))) {
                stopGenieService();
            }
        } else if (v == email_tv) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((TextView) v).getText().toString(), null);
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Acme Locator Android Issue");
            // Wrapped in a chooser so the user always picks the mail app instead of a default
            // being used.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

        } else if (v == help_tv) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((TextView) v).getText().toString(), null);
            String url = "http://www.company.example/what-is/faq/";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        } else if (v == youtube_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            String url = "http://www.company.example/what-is/demo/";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        } else if (v == faq_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            String url = "http://server.example:8080/app_mobile/login/faq.gsp";
            Intent toFAQ = new Intent(this, LoadURL.class);
            toFAQ.putExtra(URL, url);
            startActivity(toFAQ);
        } else if (v == trackView_tv) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((TextView) v).getText().toString(), null);
            String url = "http://server.example:8080/app_mobile/member/registration";
            Intent toTrackView = new Intent(this, LoadURL.class);
            toTrackView.putExtra(URL, url);
            startActivity(toTrackView);
        } else if (v == share_btn) {
            EasyTracker.getTracker().trackEvent("UI Action", "Button Press", ((Button) v).getText().toString(), null);
            // Uses the application context, not the activity.
            SharedMethods.shareNordelor(getApplicationContext());
        }
    }

    /*******************************************************
     * Method to remove the alarm schedulers and location updates
     * and reset the UI
     */
    private void stopGenieService() {
        // Order matters: the foreground listener is unregistered before onCreateProcesses replaces
        // it, otherwise the old listener would stay registered with no reference left to remove
        // it; the rebuild then puts the screen back in its initial layout state.
        cancelAlarms();
        locationManager.removeUpdates(locationListener);
        onCreateProcesses();
    }

    /*******************************************************
     * Method to remove the alarm schedulers for Location
     * and subscription expiry
     */
    private void cancelAlarms() {
        // Both alarms are cancelled: the location alarm and the one for subscription expiry.
        SharedMethods.stopGenieLocatorService(getApplicationContext());
        SharedMethods.stopExpiryService(getApplicationContext());
    }

    /***************************************************** 
     * Method to check the length of the entered token
     * and have it validated by the server.
     ****************************************************/
    private void checkToken() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard first so it does not cover the dialog that follows.
        imm.hideSoftInputFromWindow(token_et.getWindowToken(), 0);

        // Exactly eight characters are required, spaces included; for example "1234567" shows the
        // failure dialog and sends nothing.
        if (token_et.getText().toString().length() != 8) {
            AlertDialog alertDialog = new AlertDialog.Builder(Main.this).create();
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setIcon(R.drawable.genielogo);
            alertDialog.setMessage(getString(R.string.profile_failed));
            alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        } else {
            progressDialog = ProgressDialog.show(this, getString(R.string.app_name),
                    getString(R.string.validating_code));
            progressDialog.setIcon(R.drawable.genielogo);
            // Cancelable, so the user may close it while the request is still running;
            // onPostExecute still runs and only dismisses it if the reference is non-null.
            progressDialog.setCancelable(true);

            // The did segment is the typed token directly followed by a generated UUID with no
            // separator, e.g. token AB12CD34 gives did=AB12CD34 plus the UUID; the lat, lon, time
            // and speed values are whatever GpsData last held.
            String getRequestString = "http://server.example:8080/service/rest/locator/did=" + token_et.getText().toString() + SharedMethods.generateUUID()
                    + "/lat=" + SharedValues.GpsData.latitude + "/lon=" + SharedValues.GpsData.longitude + "/time=" + SharedValues.GpsData.time
                    + "/speed=" + SharedValues.GpsData.speed;
            TokenValidation tokenValidation = new TokenValidation();
            // Runs asynchronously, so checkToken returns at once and the result appears in
            // onPostExecute.
            tokenValidation.execute(getRequestString);
        }
    }

    /************************************************************
     * Method to check if the subscription is active or not.
     ************************************************************/
    private void checkSubscription() {
        progressDialog2 = ProgressDialog.show(this, getString(R.string.app_name),
                getString(R.string.validating_subs_server_title));
        progressDialog2.setIcon(R.drawable.genielogo);
        progressDialog2.setCancelable(true);

        // Uses the token saved in preferences, not the text in the token field.
        String getRequestString = "http://server.example:8080/service/rest/subscription/expiry/did=" + SharedMethods.getTokenFromPref(getApplicationContext());
        SubscriptionValidation subsValidation = new SubscriptionValidation();
        subsValidation.execute(getRequestString);

    }


    /*******************************************************
     * Method to check if the subscription is active or not
     * to start the service. Checks token from preferences.
     */
    private void checkSubscriptionAndStartService() {
        // Overwrites the shared PinValidation.code with the saved token before checking it.
        SharedValues.PinValidation.code = SharedMethods.getTokenFromPref(getApplicationContext());
        // Only an 11-character saved token passes; an empty or differently sized one shows the
        // not-configured toast and nothing is scheduled.
        if (SharedValues.PinValidation.code.equals("") || SharedValues.PinValidation.code.length() != 11) {
            Toast.makeText(getApplicationContext(), R.string.token_not_configured, Toast.LENGTH_SHORT).show();
        } else {
            // The alarms are scheduled before the asynchronous subscription check finishes; that
            // check then cancels them on a missing or past expiry, and its isLocatorAlarmSet call
            // relies on the alarm scheduled here.
            SharedMethods.startAlarmForLocation(getApplicationContext());
            checkSubscription();
            SharedMethods.startAlarmForExpiry(getApplicationContext());
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished this activity, so Home replaces it.
        startActivity(new Intent(getApplicationContext(), Home.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All three items share order 0, so they are shown in the order they are added.
        menu.add(0, MENU_HOME, 0, "Home");
        menu.add(0, MENU_SUBSCRIPTION, 0, "Subscription");
        menu.add(0, MENU_EXIT, 0, "Exit");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_HOME:
                startActivity(new Intent(getApplicationContext(), Home.class));
                // Finished so that Main does not stay on the back stack behind Home.
                finish();
                break;
            case MENU_SUBSCRIPTION:
                EasyTracker.getTracker().trackEvent("UI Action", "Button Press", "Subscription", null);
                startActivity(new Intent(getApplicationContext(), NordelorSubscription.class));
                finish();
                break;
            case MENU_EXIT:
                EasyTracker.getTracker().trackEvent("UI Action", "Button Press", "Exit Acme", null);
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.genielogo)
                        .setTitle(R.string.exit_genie_title)
                        .setMessage(R.string.exit_genie_confirm)

                        .setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Exiting cancels both alarms, then shows the launcher's home
                                // screen and finishes; the foreground updates end in onPause as
                                // the activity leaves the screen.
                                SharedMethods.stopGenieLocatorService(getApplicationContext());
                                SharedMethods.stopExpiryService(getApplicationContext());
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                startActivity(intent);
                                finish();
                            }
                        })

                        .setNegativeButton(R.string.exit_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
                break;
        }
        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these makes a task that finishes after destruction skip its dismiss call
        // through the null checks in both onPostExecute methods.
        progressDialog = null;
        progressDialog2 = null;
    }

    /**
     * Fetches and parses the token reply on a worker thread; all parse and network errors are only
     * printed, so onPostExecute always runs and decides from whatever SharedValues.PinValidation
     * holds.
     */
    private class TokenValidation extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                SAXParser saxParser = saxParserFactory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();
                //do not resolve external entities
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                //create a handler for the xmlReader
                MyXmlHandler myXmlHandler = new MyXmlHandler();
                //register the handler
                xmlReader.setContentHandler(myXmlHandler);
                //parse the data
                xmlReader.parse(new InputSource(new URL(params[0]).openStream()));

            } catch (FactoryConfigurationError e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nothing is returned; the outcome reaches onPostExecute through the shared
            // SharedValues fields.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            String dialogText;
            // A result of 1 means the token was accepted: PinValidation.code is saved to
            // preferences and the server's message is shown.
            if (SharedValues.PinValidation.result == 1) {
                //Store token in Preferences
                SharedMethods.storeTokenInPref(getApplicationContext(), SharedValues.PinValidation.code);
                dialogText = SharedValues.PinValidation.message;
            } else {
                // On any other result the result and code are reset so later reads find no
                // accepted token.
                SharedValues.PinValidation.result = 0;
                SharedValues.PinValidation.code = "";
                // When the message is null or empty, the generic server_problem string is shown
                // instead.
                if (SharedValues.PinValidation.message != null && !"".equals(SharedValues.PinValidation.message)) {
                    dialogText = SharedValues.PinValidation.message;
                } else {
                    dialogText = getString(R.string.server_problem);
                }
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AlertDialog alertDialog = new AlertDialog.Builder(Main.this).create();
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setIcon(R.drawable.genielogo);
            // The message goes in a ScrollView so a long server text can scroll inside the dialog;
            // 16 is in scaled pixels.
            ScrollView s_view = new ScrollView(getApplicationContext());
            TextView t_view = new TextView(getApplicationContext());
            t_view.setText(dialogText);
            t_view.setTextSize(16);
            s_view.addView(t_view);
            alertDialog.setView(s_view);
            alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Runnable to launch the UI Alert for the case the
     * Subscription has expired
     */
    private Runnable showUpdate = new Runnable() {
        // Offers to open the subscription screen; choosing it starts that screen without finishing
        // Main, unlike the options menu.
        public void run() {

            new AlertDialog.Builder(Main.this)
                    .setIcon(R.drawable.genielogo)
                    .setTitle(R.string.subs_genie_title)
                    .setMessage(R.string.subs_genie_confirm)

                    .setPositiveButton(R.string.subs_exit_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent(getApplicationContext(), NordelorSubscription.class);
                            startActivity(intent);
                        }
                    })

                    .setNegativeButton(R.string.subs_exit_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        }
    };


    /**
     * Same parsing steps as TokenValidation, with SubscriptionXMLHandler; onPostExecute then reads
     * SharedValues.SubscriptionInfo.expiryTime.
     */
    private class SubscriptionValidation extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            try {
                /** Handling XML */
                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                SAXParser saxParser = saxParserFactory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();
                //do not resolve external entities
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                //create a handler for the xmlReader
                SubscriptionXMLHandler myXmlHandler = new SubscriptionXMLHandler();
                //register the handler
                xmlReader.setContentHandler(myXmlHandler);
                //parse the data
                xmlReader.parse(new InputSource(new URL(params[0]).openStream()));

            } catch (FactoryConfigurationError e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Check if subscription is valid to run service if not, shows the expiration dialog
            if (progressDialog2 != null) {
                progressDialog2.dismiss();
            }
            // The parsed expiry is saved to preferences and read back, and the read-back value
            // decides, so a failed request is judged by whatever expiryTime held.
            SharedMethods.storeExpiryInPref(getApplicationContext(), SharedValues.SubscriptionInfo.expiryTime);
            Long expiryTime = SharedMethods.getExpiryFromPref(getApplicationContext());
            // A missing expiry is handled like an expired one: both alarms are cancelled, the
            // screen is rebuilt and the subscription prompt is posted.
            if (expiryTime == null) {
                stopGenieService();
                mHandler.post(showUpdate);
            } else if (expiryTime < System.currentTimeMillis()) {
                stopGenieService();
                mHandler.post(showUpdate);
            } else {
                // The alarm scheduled by checkSubscriptionAndStartService is looked up again: if
                // found, the screen switches to stop state and the user is sent to the home
                // screen; if not, only a toast appears and the start label stays.
                if (isLocatorAlarmSet()) {
                    updateUIToStopButton();
                    Toast.makeText(getApplicationContext(), R.string.active_subscription_alarm_set, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.active_subscription_alarm_not_set, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
