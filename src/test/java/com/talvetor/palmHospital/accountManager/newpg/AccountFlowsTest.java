/*
 * Drives two account flows through the real screens against HospitalServer: registering from the
 * login screen through mobile entry, check code and password to the real-name step, and changing
 * the password from settings. Each step fills fields, taps a button, waits for the screen to
 * finish and then builds the screen it started with Screens.next, so each screen's background work
 * must end before the next screen is checked. Each flow ends by clearing the session and logging
 * in with the new password, which is the last check that the server kept it.
 */
package com.talvetor.palmHospital.accountManager.newpg;

import static com.talvetor.palmHospital.Screens.next;
import static com.talvetor.palmHospital.Screens.type;
import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.me.setting.SettingActivity;
import com.talvetor.palmHospital.realname.Register2RealName;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    @Test
    public void registrationFromLoginMakesTheAccountAndGoesOnToRealName() throws Exception {
        HospitalServer.ensureStarted();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        MobileInputActivity input = next(login, MobileInputActivity.class);
        // A new random mobile keeps this registration apart from the accounts made by other tests.
        String mobile = FreshAccount.newMobile();
        type(input, R.id.mobile_input, mobile);
        input.findViewById(R.id.mobile_next_btn).performClick();
        // The mobile screen finishes only once its request has gone through; next() then checks
        // which screen it started.
        waitFor(input::isFinishing);

        AccountCheckCodeActivity check = next(input, AccountCheckCodeActivity.class);
        // HospitalServer keeps the last code sent to each mobile, so the test reads it from there.
        type(check, R.id.base_check_code_input, HospitalServer.lastCode(mobile));
        check.findViewById(R.id.base_check_code_submit).performClick();
        waitFor(check::isFinishing);

        SetPasswordActivity password = next(check, SetPasswordActivity.class);
        type(password, R.id.set_pwd_new, "abc123");
        type(password, R.id.set_pwd_confirm, "abc123");
        password.findViewById(R.id.set_pwd_submit).performClick();
        waitFor(password::isFinishing);
        // After the password is set, the flow moves on to Register2RealName rather than back to
        // login.
        assertEquals(Register2RealName.class.getName(),
                shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        assertTrue(api().isLoggedIn());
        // Clearing the session makes the login below depend on the password set in this flow
        // alone.
        api().clearSession();
        api().login(mobile, "abc123");
    }

    @Test
    public void modifyPasswordFromSettingsLetsTheAccountLogInWithTheNewOne() throws Exception {
        // FreshAccount.logIn also caches the personal info in the application, so home and
        // settings have it without going through the login screen.
        String mobile = FreshAccount.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_settings).performClick();
        SettingActivity settings = next(home, SettingActivity.class);
        // The modify-password entry is looked up only once it exists in the settings screen.
        waitFor(() -> settings.findViewById(R.id.setting_modify_pwd) != null);
        settings.findViewById(R.id.setting_modify_pwd).performClick();

        ModifyPwdActivity modify = next(settings, ModifyPwdActivity.class);
        // The old password must be the one FreshAccount registered the account with.
        type(modify, R.id.modify_old_pwd, FreshAccount.PASSWORD);
        type(modify, R.id.modify_new_pwd, "xyz789");
        type(modify, R.id.modify_confirm_pwd, "xyz789");
        modify.findViewById(R.id.modify_submit).performClick();
        waitFor(modify::isFinishing);
        api().clearSession();
        api().login(mobile, "xyz789");
    }
}
