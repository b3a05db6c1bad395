/*
 * Gives Robolectric tests a base that walks the app's screens by clicks: home() builds NewHome and
 * clicks through to Home, main() goes on to Main, and next() picks up each activity the previous
 * click started, checks its class and runs its lifecycle. Each click helper idles the main looper
 * afterwards, so posted work and dialogs exist before the test reads them. Because AsyncTasks run
 * inline (set before each test), their background work is done by the time a click returns.
 */
package com.nordelor.gpslocator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordelor.gpslocator.test.R;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Walks the app's screens from its launcher, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreensTest {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInPlace() {
        // Runs each task's background work on the calling thread, so idle() can then process
        // whatever the task posts back to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Points the app's backend hosts at a loopback port. */
    protected static void backendAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    protected static void idle() {
        // Runs every message queued on the paused main looper up to the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void clickMenu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    protected static void clickDialog(int which) {
        // Acts on the most recently shown dialog; which is one of the DialogInterface.BUTTON_*
        // values.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** Types a tracking code in Main and presses OK. */
    protected static void enterCode(Main main, String code) {
        click(main, R.id.button11);
        ((EditText) main.findViewById(R.id.editText1)).setText(code);
        click(main, R.id.button2);
    }

    /** The text of the dialog that answers a tracking code. */
    protected static String codeDialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Expects the dialog's custom view to be a ScrollView whose first child is the TextView;
        // any other layout fails the casts.
        return ((TextView) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0)).getText().toString();
    }

    protected Intent nextStarted() {
        // Robolectric removes the intent it returns, so successive calls walk the started
        // activities in order and give null when none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The lifecycle of the activity that next() built last. */
    protected ActivityController<? extends Activity> shown;

    /** Builds the activity that was started last, checking its class. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, using
        // the intent the app actually sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown = controller;
        return controller.get();
    }

    protected Home home() {
        // NewHome is built without an intent, as the launcher would start it.
        NewHome newHome = Robolectric.buildActivity(NewHome.class).setup().get();
        click(newHome, R.id.button1);
        return next(Home.class);
    }

    protected Main main() {
        click(home(), R.id.button1);
        return next(Main.class);
    }

    protected List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }
}
