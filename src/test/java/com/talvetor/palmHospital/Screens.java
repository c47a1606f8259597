package com.talvetor.palmHospital;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.talvetor.server.api.ServerApi;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import roboguice.RoboGuice;

/** Drives screens whose tasks run in the background against the stand-in server. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds, or fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            Thread.sleep(20);
        }
    }

    public static ServerApi api() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ServerApi.class);
    }
}
