package com.nordelor.gpslocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.NordelorSubscription;
import com.nordelor.gpslocator.common.SharedMethods;
import com.nordelor.gpslocator.common.SharedValues;
import com.nordelor.gpslocator.test.R;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The jobs that run without the backend; its calls find no answer. */
public class JobsTest extends ScreensTest {

    @Before
    public void backendDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            backendAt(socket.getLocalPort());
        }
    }

    @Test
    public void landingOpensHome() {
        NewHome newHome = Robolectric.buildActivity(NewHome.class).setup().get();
        click(newHome, R.id.button1);
        next(Home.class);
        assertTrue(newHome.isFinishing());
    }

    @Test
    public void childButtonOpensLocator() {
        Home home = home();
        click(home, R.id.button1);
        next(Main.class);
        assertTrue(home.isFinishing());
    }

    private void assertPage(Activity from, int id, String url) {
        click(from, id);
        LoadURL page = next(LoadURL.class);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void parentsLoginPage() {
        assertPage(home(), R.id.button2, "http://tracker-backend.example:8080/mobile/login/auth");
        assertPage(main(), R.id.button8, "http://server.example:8080/app_mobile/login/auth");
    }

    @Test
    public void offenderSearchPage() {
        assertPage(home(), R.id.button3, "http://tracker-backend.example:8080/mobile/login/offenderSearch");
        assertPage(main(), R.id.button10, "http://server.example:8080/app_mobile/login/offenderSearch");
    }

    @Test
    public void registrationPage() {
        assertPage(main(), R.id.textView4, "http://server.example:8080/app_mobile/member/registration");
    }

    /** The intent offered in the chooser that was started last. */
    private Intent chosen() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void mailSupport() {
        for (Activity screen : new Activity[]{home(), main()}) {
            click(screen, R.id.email_link_tv);
            Intent mail = chosen();
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].startsWith("support@"));
        }
    }

    @Test
    public void helpAndDemoPages() {
        Home home = home();
        Main main = main();
        int[][] buttons = {{R.id.button5, R.id.button9}, {R.id.button5, R.id.button6}};
        Activity[] screens = {home, main};
        for (int i = 0; i < 2; i++) {
            click(screens[i], buttons[i][0]);
            assertTrue(nextStarted().getDataString().endsWith("/faq/"));
            click(screens[i], buttons[i][1]);
            Intent demo = nextStarted();
            assertEquals(Intent.ACTION_VIEW, demo.getAction());
            assertTrue(demo.getDataString().endsWith("/demo/"));
        }
    }

    @Test
    public void shareTheApp() {
        for (Activity screen : new Activity[]{home(), main()}) {
            click(screen, screen instanceof Home ? R.id.button4 : R.id.button9);
            Intent share = chosen();
            assertEquals("text/plain", share.getType());
            assertEquals(app.getString(R.string.shareSubject), share.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(app.getString(R.string.shareBody), share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void trackingCodeOfWrongLengthOrWithoutBackend() {
        Main main = main();
        click(main, R.id.button11);
        assertEquals(View.VISIBLE, main.findViewById(R.id.editText1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button2).getVisibility());
        enterCode(main, "ABCD123");
        assertEquals(app.getString(R.string.profile_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        enterCode(main, "ABCD1234");
        assertEquals(app.getString(R.string.server_problem), codeDialogText());
        assertEquals("", SharedMethods.getTokenFromPref(app));
    }

    @Test
    public void startWithoutCodeAsksForIt() {
        click(main(), R.id.button3);
        assertEquals(app.getString(R.string.token_not_configured), ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void stopCancelsAlarmsAndResetsScreen() {
        SharedMethods.startAlarmForLocation(app);
        SharedMethods.startAlarmForExpiry(app);
        Main main = main();
        Button service = (Button) main.findViewById(R.id.button3);
        assertEquals(app.getString(R.string.stop_service), service.getText().toString());
        click(main, R.id.button3);
        assertTrue(alarms().isEmpty());
        assertEquals(app.getString(R.string.start_service),
                ((Button) main.findViewById(R.id.button3)).getText().toString());
        assertEquals(app.getString(R.string.not_running),
                ((TextView) main.findViewById(R.id.textView7)).getText().toString());
    }

    private static Location fix(String provider, double latitude, long time, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void liveLocationKeptInGpsData() {
        long now = System.currentTimeMillis();
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, now - 600000, 5));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2, now, 50));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Main main = main();
        assertEquals(2, SharedValues.GpsData.latitude, 0);
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 3, now + 1000, 40));
        idle();
        assertEquals(3, SharedValues.GpsData.latitude, 0);

        // a start that finds no subscription stops the service; leaving the screen still ends the updates
        SharedMethods.storeTokenInPref(app, "ABCD1234xyz");
        click(main, R.id.button3);
        shown.pause();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    private void fireExpiryAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            if (alarm.getIntervalMs() == AlarmManager.INTERVAL_HOUR) {
                shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
            }
        }
        idle();
    }

    @Test
    public void expiryWatchStopsAlarmsOnceExpired() {
        SharedMethods.startAlarmForLocation(app);
        SharedMethods.startAlarmForExpiry(app);
        SharedMethods.storeExpiryInPref(app, System.currentTimeMillis() + 60000);
        fireExpiryAlarm();
        assertEquals(2, alarms().size());
        SharedMethods.storeExpiryInPref(app, System.currentTimeMillis() - 1);
        fireExpiryAlarm();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void subscriptionScreenBuysUnpaidWithoutBackend() {
        Main main = main();
        clickMenu(main, 1);
        NordelorSubscription screen = next(NordelorSubscription.class);
        assertEquals(app.getString(R.string.subscription_monthly),
                ((Spinner) screen.findViewById(R.id.item_choices)).getSelectedItem());
        ListView owned = (ListView) screen.findViewById(R.id.owned_items);
        assertEquals(0, owned.getAdapter().getCount());
        click(screen, R.id.buy_button);
        assertTrue(((TextView) screen.findViewById(R.id.log)).getText().toString().contains("CANCELED"));
        assertEquals(0, owned.getAdapter().getCount());
    }

    @Test
    public void menusAndBack() {
        Main main = main();
        clickMenu(main, 0);
        next(Home.class);
        assertTrue(main.isFinishing());

        main = main();
        main.onBackPressed();
        next(Home.class);

        for (Activity screen : new Activity[]{main(), home()}) {
            SharedMethods.startAlarmForLocation(app);
            SharedMethods.startAlarmForExpiry(app);
            clickMenu(screen, screen instanceof Main ? 2 : Menu.NONE);
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(alarms().isEmpty());
            assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        }
    }
}
