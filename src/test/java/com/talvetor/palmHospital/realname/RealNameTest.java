/*
 * Tests the real-name form in three variants, Setting2RealName, Register2RealName and
 * YuYue2RealName; each is filled by the shared submit helper. Each test logs in or stores a
 * PersonalInfo on the application, builds a screen, and submits a name and an ID number. It then
 * checks where control went: the screen finishing, a home intent, an order intent, or a toast. The
 * server is started before every test.
 */
package com.talvetor.palmHospital.realname;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.palmHospital.guahao.OrderForGuahaoActivity;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * One valid ID number serves every submission; the field-check test gets its format error by
     * changing only the last digit.
     */
    private static final String ID_CARD = "110101198506123010";

    @Before
    public void setUp() {
        HospitalServer.ensureStarted();
    }

    private static PalmHospitalApplication app() {
        return (PalmHospitalApplication) RuntimeEnvironment.getApplication();
    }

    private static Setting2RealName fromHome() {
        return fromHome(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /**
     * Taking the home activity as a parameter lets one test open the form twice from the same
     * home.
     */
    private static Setting2RealName fromHome(HomeActivity home) {
        home.findViewById(R.id.home_realname).performClick();
        return Robolectric.buildActivity(Setting2RealName.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets both fields on every call, so one screen can be reused for several cases in a row.
     */
    private static void submit(RealNameActivity screen, String name, String idCard) {
        ((EditText) screen.findViewById(R.id.realname_attestation_name)).setText(name);
        ((EditText) screen.findViewById(R.id.realname_attestation_personalcard)).setText(idCard);
        screen.findViewById(R.id.realname_attestation_submit).performClick();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void formFromHomeVerifiesTheAccountAndCloses() throws Exception {
        FreshAccount.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Setting2RealName screen = fromHome(home);
        // A fresh account starts unverified, so the not-verified panel is up and the verified one
        // is hidden.
        assertTrue(shown(screen, R.id.realname_no));
        assertFalse(shown(screen, R.id.realname_ok));
        submit(screen, "赵敏", ID_CARD);
        // Finishing is the success signal; it follows the asynchronous submit, hence the wait.
        waitFor(screen::isFinishing);
        PersonalInfo saved = api().getPersonalInfo();
        // A status of 1 is what the account reads after a successful submission.
        assertEquals(1, saved.getRealNameStatus());
        assertEquals("赵敏", saved.getName());
        // Reopened from the same home, the verified panel is asserted with no wait, so it is shown
        // as soon as the screen opens.
        Setting2RealName again = fromHome(home);
        assertTrue(shown(again, R.id.realname_ok));
        assertEquals("赵敏", ((TextView) again.findViewById(R.id.realname_ok_showname)).getText().toString());
    }

    @Test
    public void verifiedAccountShowsItsDetails() throws Exception {
        api().login("13800000000", "123456");
        // With no info had yet, the screen shows the details once they arrive.
        Setting2RealName loaded = Robolectric.buildActivity(Setting2RealName.class).setup().get();
        // With nothing stored on the application, the verified panel appears only after the fetch
        // completes.
        waitFor(() -> shown(loaded, R.id.realname_ok));
        assertEquals("张伟", ((TextView) loaded.findViewById(R.id.realname_ok_showname)).getText().toString());
        // Storing the fetched info on the application lets the next screen show the details right
        // after setup, with no wait.
        app().setPersonalInfo(api().getPersonalInfo());
        Setting2RealName screen = fromHome();
        assertTrue(shown(screen, R.id.realname_ok));
        // A verified account hides the submit button as well as showing the details.
        assertFalse(shown(screen, R.id.realname_attestation_submit));
        assertEquals("张伟", ((TextView) screen.findViewById(R.id.realname_ok_showname)).getText().toString());
    }

    @Test
    public void registrationGoesHomeAndBookingGoesOnToTheOrder() throws Exception {
        FreshAccount.logIn();
        Register2RealName register = Robolectric.buildActivity(Register2RealName.class).setup().get();
        submit(register, "周芷若", ID_CARD);
        waitFor(register::isFinishing);
        // Registration ends by starting HomeActivity; getNextStartedActivity also removes that
        // intent from the queue.
        Intent home = shadowOf(register).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Empty ShiftTable and DoctorDetailEntity objects are enough for the booking form to
        // build.
        Intent booking = YuYue2RealName.createIntent(register, new ShiftTable(), new DoctorDetailEntity(), 1, "1101");
        YuYue2RealName yuyue = Robolectric.buildActivity(YuYue2RealName.class, booking).setup().get();
        // The booking form loads personal info asynchronously, and the name set by the
        // registration above shows that it came from the server.
        waitFor(() -> "周芷若".equals(yuyue.personalInfo.getName()));
        submit(yuyue, "张无忌", ID_CARD);
        // peek leaves the intent queued, so the get below can still read it.
        waitFor(() -> shadowOf(yuyue).peekNextStartedActivity() != null);
        assertEquals(OrderForGuahaoActivity.class.getName(),
                shadowOf(yuyue).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formChecksItsFieldsInOrder() {
        // Stored info that matches ID_CARD and this name makes the last case an unchanged
        // submission.
        PersonalInfo info = new PersonalInfo();
        info.setName("张伟");
        info.setIdentityNo(ID_CARD);
        app().setPersonalInfo(info);
        Setting2RealName screen = Robolectric.buildActivity(Setting2RealName.class).setup().get();
        // Each row holds a name, an ID number and the expected toast. The rows follow the form's
        // check order: empty name, non-Chinese name, empty ID, malformed ID, unchanged info. Each
        // row passes every earlier check and fails the next.
        String[][] cases = {
                {"", ID_CARD, "姓名不能为空"},
                {"Zhang", ID_CARD, "姓名必须是中文"},
                {"张伟", "", "身份证号码不能为空"},
                {"张伟", "110101198506123011", "身份证号码格式不正确"},
                {"张伟", ID_CARD, "信息没有修改"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1]);
            // Only the latest toast is compared, so every case must raise a toast of its own.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case is accepted, so the screen stays open.
        assertFalse(screen.isFinishing());
    }
}
