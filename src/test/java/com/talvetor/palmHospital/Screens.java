package com.talvetor.palmHospital;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.talvetor.server.api.ServerApi;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import roboguice.RoboGuice;

/** Drives screens whose tasks run in the background against the stand-in server. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds, or fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline: 15000 ms from now.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs the work posted to the main thread, such as results handed back by
            // background tasks, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            // The pause gives background threads time between checks instead of spinning.
            Thread.sleep(20);
        }
    }

    public static ServerApi api() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ServerApi.class);
    }

    /** Waits for the activity to start the next screen, checks which it is, then starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found.
        // getNextStartedActivity also takes the intent off the queue, so a later call sees the
        // next one.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup() runs the activity through create, start and resume, with the extras of the
        // started intent.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Waits for a toast after ShadowToast.reset() and checks that it is the only one and says text. */
    public static void toldOnce(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // The count is checked after the text, so a second toast arriving late still fails the
        // test.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
