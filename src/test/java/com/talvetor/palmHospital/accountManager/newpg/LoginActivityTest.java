/*
 * Checks the login screen against HospitalServer with the account 13800000000. The right password
 * finishes the screen, keeps a session and caches the user's personal info in the application; a
 * wrong one shows the refusal as a toast and leaves the screen open with no session.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        HospitalServer.ensureStarted();
        // Each test gets a new screen from setUp, so both start from empty fields.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills the fixed mobile and the given password and taps login; the login runs in the
     * background, so callers must wait for its outcome.
     */
    private void logIn(String password) {
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void rightPasswordLogsInAndKeepsTheSession() throws Exception {
        logIn("123456");
        // The screen finishes only after the login has succeeded.
        waitFor(login::isFinishing);
        assertTrue(api().isLoggedIn());
        PalmHospitalApplication app = (PalmHospitalApplication) RuntimeEnvironment.getApplication();
        assertEquals("13800000000", app.getPersonalInfo().getMobile());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndKeepsNoSession() throws Exception {
        logIn("654321");
        // The refusal arrives after the background request, so the test waits for any toast before
        // checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(api().isLoggedIn());
    }
}
