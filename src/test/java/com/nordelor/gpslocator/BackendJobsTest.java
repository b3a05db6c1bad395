package com.nordelor.gpslocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.Consts;
import com.android.vending.billing.NordelorSubscription;
import com.nordelor.gpslocator.common.SharedMethods;
import com.nordelor.gpslocator.test.R;

import java.util.List;
import java.util.Map;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that need the backend, against its stand-in. */
public class BackendJobsTest extends ScreensTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0, List.of("ABCD1234"));
        backendAt(backend.getPort());
    }

    @After
    public void stopBackend() {
        backend.stop();
        BillingService.setPurchaseState(Consts.PurchaseState.CANCELED);
    }

    @Test
    public void trackingCodeValidatedByBackend() {
        Main main = main();
        enterCode(main, "ZZZZ9999");
        assertEquals("Unknown tracking code.", codeDialogText());
        assertEquals("", SharedMethods.getTokenFromPref(app));
        enterCode(main, "ABCD1234");
        assertEquals("Tracking code accepted.", codeDialogText());
        String code = SharedMethods.getTokenFromPref(app);
        assertEquals(11, code.length());
        assertTrue(code.startsWith("ABCD1234"));
    }

    @Test
    public void serviceStartsOnlyAfterSubscriptionIsBought() {
        Main main = main();
        enterCode(main, "ABCD1234");
        String code = SharedMethods.getTokenFromPref(app);
        click(main, R.id.button3);
        assertEquals(app.getString(R.string.subs_genie_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(alarms().isEmpty());

        clickDialog(DialogInterface.BUTTON_POSITIVE);
        NordelorSubscription screen = next(NordelorSubscription.class);
        BillingService.setPurchaseState(Consts.PurchaseState.PURCHASED);
        click(screen, R.id.buy_button);
        assertEquals("PURCHASED", backend.ordersOf(code).get(0).get("purchaseState"));
        ListView owned = (ListView) screen.findViewById(R.id.owned_items);
        assertEquals("subscription_monthly", owned.getAdapter().getItem(0));

        main = main();
        click(main, R.id.button3);
        assertEquals(app.getString(R.string.stop_service), ((Button) main.findViewById(R.id.button3)).getText().toString());
        assertEquals(app.getString(R.string.running), ((TextView) main.findViewById(R.id.textView7)).getText().toString());
        assertEquals(app.getString(R.string.active_subscription_alarm_set), ShadowToast.getTextOfLatestToast());
        assertEquals(2, alarms().size());
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationAlarmReportsLastKnownFix() throws InterruptedException {
        enterCode(main(), "ABCD1234");
        String code = SharedMethods.getTokenFromPref(app);
        int reported = backend.locationsOf(code).size();
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(51.5);
        gps.setLongitude(-0.12);
        gps.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);

        SharedMethods.startAlarmForLocation(app);
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarms().get(0));
        idle();
        for (int i = 0; i < 200 && backend.locationsOf(code).size() == reported; i++) {
            Thread.sleep(25);
        }
        Map<String, String> last = backend.locationsOf(code).get(reported);
        assertEquals("51.5", last.get("lat"));
        assertEquals("-0.12", last.get("lon"));
    }
}
