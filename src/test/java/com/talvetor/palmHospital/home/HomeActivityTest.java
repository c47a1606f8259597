/*
 * Checks under Robolectric that, with the hospital server started, the running application is a
 * PalmHospitalApplication and the home screen shows each of its entry buttons. It then taps two
 * entries and reads which activity each one started: the department entry starts
 * DepartmentActivity, and in this test, which logs no account in, the contacts entry starts
 * LoginActivity.
 */
package com.talvetor.palmHospital.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.doctorDepartment.DepartmentActivity;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void appStartsToHomeWithItsEntries() {
        // The server is started before any activity is built, so the screens' loads have a server
        // to reach.
        HospitalServer.ensureStarted();
        assertTrue(RuntimeEnvironment.getApplication() instanceof PalmHospitalApplication);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // isShown holds only if each button and all its ancestors are visible. A missing id fails
        // the loop with an exception instead of an assertion.
        int[] entries = {R.id.home_login, R.id.home_department, R.id.home_search_doctor, R.id.home_contacts,
                R.id.home_check_report, R.id.home_my_report, R.id.home_collect_report, R.id.home_prescription,
                R.id.home_personal_info, R.id.home_realname, R.id.home_settings};
        for (int id : entries) {
            assertTrue(((Button) home.findViewById(id)).isShown());
        }
        home.findViewById(R.id.home_department).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the contacts tap.
        assertEquals(DepartmentActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_contacts).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
