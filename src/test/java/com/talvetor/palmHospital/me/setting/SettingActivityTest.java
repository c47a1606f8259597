/*
 * Robolectric tests cover the settings area against the stub hospital server. They check the
 * logged-in and logged-out layouts, the account and phone-binding screens, feedback, and the
 * about, licence, push and guide entries, along with the version check and logout. Each test opens
 * settings from a newly built home and follows the activities that clicks start through the shared
 * next helper. Confirmation dialogs are answered through their positive button, with the main
 * looper idled so the handlers run. Account state lives on the stub and in the application's
 * personal info, and the logout test also reads the session file the app keeps in its files
 * directory.
 */
package com.talvetor.palmHospital.me.setting;

import static com.talvetor.palmHospital.Screens.next;
import static com.talvetor.palmHospital.Screens.toldOnce;
import static com.talvetor.palmHospital.Screens.type;
import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.home.GuideActivity;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.personalCenter.PushSettingActivity;
import com.talvetor.server.entity.UserData;
import com.talvetor.stub.server.HospitalServer;
import java.io.File;
import java.io.ObjectInputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        HospitalServer.ensureStarted();
    }

    private static PalmHospitalApplication app() {
        return (PalmHospitalApplication) RuntimeEnvironment.getApplication();
    }

    private static SettingActivity openSettings() throws Exception {
        // A new home is built on each call, so the settings screen reflects the login state at
        // that moment.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_settings).performClick();
        SettingActivity settings = next(home, SettingActivity.class);
        // The wait ends once the logout button exists in the view tree, shown or hidden, so later
        // visibility checks read a screen that is already laid out.
        waitFor(() -> settings.findViewById(R.id.setting_logout_btn) != null);
        return settings;
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as not shown; an id missing from
        // the layout makes this throw.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button's handler posted, before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowTheLoginStateAndTheAccount() throws Exception {
        // Opened before any login in this test, settings must show the login field and hide the
        // logged-in ones and the logout button.
        SettingActivity loggedOut = openSettings();
        assertTrue(shown(loggedOut, R.id.setting_login_field));
        assertFalse(shown(loggedOut, R.id.setting_logined_field_1));
        assertFalse(shown(loggedOut, R.id.setting_logout_btn));

        // logIn returns the mobile of the account it signed in, and a new settings screen is
        // opened so that it reads the changed state.
        String mobile = FreshAccount.logIn();
        SettingActivity settings = openSettings();
        assertFalse(shown(settings, R.id.setting_login_field));
        assertTrue(shown(settings, R.id.setting_logout_btn));
        assertTrue(shown(settings, R.id.current_account_realname_hint_text));
        settings.findViewById(R.id.setting_current_account).performClick();
        AccountSettingActivity account = next(settings, AccountSettingActivity.class);
        assertEquals(mobile, ((TextView) account.findViewById(R.id.setting_current_account)).getText().toString());
        assertEquals("未认证", ((TextView) account.findViewById(R.id.realname_attestation_setting_mark)).getText().toString());
        // getString fills the creation time held by the application into the resource's format, so
        // the screen's text must match that formatting exactly.
        assertEquals(account.getString(R.string.account_creation_time, app().getPersonalInfo().getCreateTime()),
                ((TextView) account.findViewById(R.id.account_creation_time_text)).getText().toString());
    }

    /** Binds mobile from the account screen up to submitting the stub's code. */
    private static BoundCheckCodeActivity bind(AccountSettingActivity account, String mobile) throws Exception {
        account.findViewById(R.id.phone_bound_setting).performClick();
        BoundActivity bound = next(account, BoundActivity.class);
        type(bound, R.id.mobile_input, mobile);
        bound.findViewById(R.id.mobile_next_btn).performClick();
        // The mobile screen finishes once it accepts the number, and only then is the code screen
        // taken from the intents it started.
        waitFor(bound::isFinishing);

        BoundCheckCodeActivity check = next(bound, BoundCheckCodeActivity.class);
        type(check, R.id.base_check_code_input, HospitalServer.lastCode(mobile));
        // Toasts are cleared just before submitting, so toldOnce counts only what this submit
        // shows.
        ShadowToast.reset();
        check.findViewById(R.id.base_check_code_submit).performClick();
        // Returned without waiting, so each caller decides whether to expect an error toast or a
        // finish.
        return check;
    }

    @Test
    public void phoneIsBoundByTheStubsCodeThenTheUserLogsInAgain() throws Exception {
        FreshAccount.logIn();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_current_account).performClick();
        AccountSettingActivity account = next(settings, AccountSettingActivity.class);
        // 13800000000 is the account other tests log in with, so binding it must be refused and
        // the code screen must stay open.
        BoundCheckCodeActivity taken = bind(account, "13800000000");
        toldOnce("该手机号已被其他账号使用");
        assertFalse(taken.isFinishing());

        String mobile = FreshAccount.newMobile();
        BoundCheckCodeActivity check = bind(account, mobile);
        waitFor(check::isFinishing);
        // A successful bind ends the session. The code screen then starts the login screen and
        // home, in that order, as the two consecutive reads of its started intents show.
        assertFalse(api().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // The session ended, so logging in again with the new mobile and the fresh account's
        // password shows that the bind took hold on the server.
        api().login(mobile, FreshAccount.PASSWORD);
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() throws Exception {
        FreshAccount.logIn();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_feedback).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // System.nanoTime makes the content unique, so the server-side check matches this entry
        // and not one stored earlier.
        type(feedback, R.id.feedback_content, "预约页面很好用 " + System.nanoTime());
        type(feedback, R.id.feedback_email, "patient@example.com");
        String content = ((EditText) feedback.findViewById(R.id.feedback_content)).getText().toString();
        feedback.findViewById(R.id.feedback_sure).performClick();
        waitFor(feedback::isFinishing);
        // contains is used rather than equality, so it does not matter how the stub formats the
        // stored entry around the content.
        assertTrue(HospitalServer.feedbacks().stream().anyMatch(f -> f.contains(content)));
    }

    @Test
    public void feedbackChecksItsFieldsInOrderThenNeedsALogin() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_feedback).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // Each row holds content, phone, email and the expected toast. Each row breaks one rule
        // and passes the checks before it, so the rows also fix the order of checks: the 1001
        // repeated characters exceed the 1000 limit by one, and an empty phone passes while an
        // empty email does not.
        String[][] cases = {
                {"  ", "", "", "请输入反馈内容"},
                {new String(new char[1001]).replace('\0', '好'), "", "", "反馈内容不能超过1000字"},
                {"好", "1234", "", "手机号码格式不正确"},
                {"好", "", "", "请输入邮箱地址"},
                {"好", "13900000000", "not-an-email", "邮箱地址格式不正确"},
        };
        for (String[] c : cases) {
            type(feedback, R.id.feedback_content, c[0]);
            type(feedback, R.id.feedback_phone, c[1]);
            type(feedback, R.id.feedback_email, c[2]);
            feedback.findViewById(R.id.feedback_sure).performClick();
            // The screen is reused across rows, so the latest toast belongs to this row's click.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The fields still hold the last row's content and phone, so with this email every field
        // is valid and the only check left is the login.
        type(feedback, R.id.feedback_email, "patient@example.com");
        ShadowToast.reset();
        feedback.findViewById(R.id.feedback_sure).performClick();
        toldOnce("请先登录账号");
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutLicencePushAndGuideOpenFromSettings() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.about).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals(about.getString(R.string.about1), ((TextView) about.findViewById(R.id.textview1)).getText().toString());

        settings.findViewById(R.id.license).performClick();
        // The licence appears as a dialog on settings rather than as an activity, so it is read
        // from the latest dialog.
        Dialog licence = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.license_text),
                ((TextView) licence.findViewById(R.id.license_text)).getText().toString());
        licence.findViewById(R.id.license_close).performClick();
        assertFalse(licence.isShowing());

        settings.findViewById(R.id.setting_tssz).performClick();
        PushSettingActivity push = next(settings, PushSettingActivity.class);
        ((CheckBox) push.findViewById(R.id.push_receive)).setChecked(false);
        // Unchecking receipt makes the push screen log under the XmppServiceHelper tag, and the
        // first entry there must end in loginout.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("XmppServiceHelper").get(0).msg.endsWith(" loginout"));
        // The read defaults to true, so false proves that the screen wrote the preference.
        assertFalse(push.getSharedPreferences(PushSettingActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PushSettingActivity.KEY_RECEIVE, true));

        settings.findViewById(R.id.setting_xsdh).performClick();
        GuideActivity guide = next(settings, GuideActivity.class);
        guide.findViewById(R.id.guide_done).performClick();
        // Opened from settings, the guide's done button finishes it and starts no other screen.
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void versionCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.versionCheck).performClick();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded, and the wait ends on the
        // dialog that offers the newer version.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        confirmLatestDialog();
        waitFor(() -> {
            // The download is opened with an ACTION_VIEW intent recorded on the application, so
            // the application's shadow is polled rather than the settings activity's.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        });
        File apk = new File(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
        // The intent's data points at the downloaded file, and its bytes must contain the offered
        // version 2.1.0.
        assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").contains("2.1.0"));
    }

    @Test
    public void versionCheckOnTheLatestVersionSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 12;
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.versionCheck).performClick();
        // The wait is for any toast, and the assertion then pins its exact text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionClearsTheSessionFileAndGoesHome() throws Exception {
        api().login("13800000000", "123456");
        // The server profile is copied into the application, so settings show the logged-in layout
        // with a mobile that logout must clear.
        app().setPersonalInfo(api().getPersonalInfo());
        File session = new File(RuntimeEnvironment.getApplication().getFilesDir(), "userData");
        // The session file is written in the background. Waiting until it holds a token means the
        // later wait for null proves that logout cleared it.
        waitFor(() -> savedToken(session) != null);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_logout_btn).performClick();
        confirmLatestDialog();
        assertFalse(api().isLoggedIn());
        // After logout the application still holds a personal info object, but its mobile is null.
        assertNull(app().getPersonalInfo().getMobile());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is set, so the home that is started replaces the activities above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        waitFor(() -> savedToken(session) == null);
    }

    /** The session token kept in the session file, or null. */
    private static String savedToken(File session) {
        // Any failure to open or deserialize the file, including a missing or emptied file, yields
        // null, and so does a record with no token; the logout wait treats all of these as
        // cleared.
        try (ObjectInputStream in = new ObjectInputStream(new java.io.FileInputStream(session))) {
            return ((UserData) in.readObject()).getAuthentication();
        } catch (Exception e) {
            return null;
        }
    }
}
