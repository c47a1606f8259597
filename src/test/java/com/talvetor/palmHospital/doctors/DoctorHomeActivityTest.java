/*
 * Opens DoctorHomeActivity2 straight from an intent, as a department list would, and checks its
 * intro tab, its schedule tab and the placeholders for a doctor without detail. The schedule tab
 * hosts DoctorScheduleFragment, whose fields shiftTables, tabContainer, scheduleList, ruleLayout
 * and itemRuleLayout the test reads directly. Taps on schedule rows lead to login, a full-shift
 * toast or the order screen, depending on the session, the shift's status and its time. Shifts are
 * found by id through position(), so their order in the list does not matter.
 */
package com.talvetor.palmHospital.doctors;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.LoginActivity;
import com.talvetor.palmHospital.guahao.OrderForGuahaoActivity;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.Date;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorHomeActivityTest {

    /**
     * Reads a TextView's text by id under any root, such as the decor view or a row view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opened from a department list (shift type 3): the intro first, then the schedule per department. */
    @Test
    public void doctorsHomeShowsTheDoctorAndTheScheduleLeadsToBooking() throws Exception {
        HospitalServer.ensureStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorHomeActivity2.class)
                .putExtra("expertId", "5001").putExtra("hospDeptId", "1101").putExtra("shiftType", 3);
        DoctorHomeActivity2 home = Robolectric.buildActivity(DoctorHomeActivity2.class, intent).setup().get();
        // Waiting on the detail alone could leave the intro view or the department text not yet
        // filled.
        waitFor(() -> home.doctorDetail != null && home.findViewById(R.id.doct_intro_good_at) != null
                && text(home.getWindow().getDecorView(), R.id.doct_header_dept_info).length() > 0);
        View root = home.getWindow().getDecorView();
        assertEquals("王建国", text(root, R.id.doct_intro_name));
        assertEquals("主任医师 | 教授", text(root, R.id.doct_intro_tech_title));
        assertNotNull(((ImageView) root.findViewById(R.id.doct_intro_header)).getDrawable());
        // Only the start of the department text is checked, as it goes on beyond this.
        assertTrue(text(root, R.id.doct_header_dept_info).startsWith("心血管内科开展"));
        assertEquals("冠心病介入治疗、高血压、心力衰竭", text(root, R.id.doct_intro_good_at));
        assertEquals("示例人民医院", text(root, R.id.hospName));

        // tab2 puts the schedule fragment into detailContainer in place of the intro.
        root.findViewById(R.id.tab2).performClick();
        waitFor(() -> home.findViewById(R.id.listSchedule) != null);
        DoctorScheduleFragment schedule = (DoctorScheduleFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.detailContainer);
        // The first department's schedule holds five shifts, among them S001, S002, S003 and S005.
        waitFor(() -> schedule.shiftTables.size() == 5);
        LinearLayout tabs = schedule.tabContainer;
        // One tab per department the doctor works in.
        assertEquals(2, tabs.getChildCount());
        assertEquals("心血管内科(东院区)", text(tabs.getChildAt(1), R.id.deptName));
        ListView list = schedule.scheduleList;
        assertEquals("停诊", text(list.getAdapter().getView(position(schedule, "S003"), null, list), R.id.state));

        // The rule panel starts hidden, and each tap on itemRuleLayout toggles it.
        assertEquals(View.GONE, schedule.ruleLayout.getVisibility());
        schedule.itemRuleLayout.performClick();
        assertEquals(View.VISIBLE, schedule.ruleLayout.getVisibility());
        schedule.itemRuleLayout.performClick();
        assertEquals(View.GONE, schedule.ruleLayout.getVisibility());

        // Without a session, tapping a bookable shift sends the user to LoginActivity first.
        list.performItemClick(null, position(schedule, "S001"), 0);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logging in through the API gives the screen's next tap a session without going through
        // LoginActivity.
        api().login("13800000000", "123456");
        list.performItemClick(null, position(schedule, "S002"), 0);
        // S002 is full, so the tap only shows this toast.
        assertEquals("该时段号源已约满", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, position(schedule, "S001"), 0);
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderForGuahaoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("S001", ((ShiftTable) order.getSerializableExtra("shiftTable")).getShiftId());
        // A shift still to come opens the order screen with order type 1.
        assertEquals(1, order.getIntExtra("orderType", -1));
        // A shift whose time has come opens with the list's own type, even after a later one.
        int s005 = position(schedule, "S005");
        // Moving the clinic date a minute into the past makes S005 a shift whose time has come.
        schedule.shiftTables.get(s005).setClinicDate(new Date(System.currentTimeMillis() - 60000));
        list.performItemClick(null, s005, 0);
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("orderType", -1));

        // The other department's tab reloads its shifts, also when tapped before the first tab's
        // loads end.
        tabs.getChildAt(1).performClick();
        // The second department has two shifts, S006 among them.
        waitFor(() -> schedule.shiftTables.size() == 2);
        // Tapping back and then forth again starts loads that overlap; the shifts of the last tab
        // tapped must be the ones that stay.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        // Waits until no shown dialog, the loading ones included, is still showing, so every load
        // has ended.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(2, schedule.shiftTables.size());
        // position throws if S006 is absent, so this checks that the second department's shifts
        // are the ones left.
        position(schedule, "S006");
    }

    /**
     * Index of the shift with this id in the loaded list; fails the test with the id when none
     * matches.
     */
    private static int position(DoctorScheduleFragment schedule, String shiftId) {
        for (int i = 0; i < schedule.shiftTables.size(); i++) {
            if (schedule.shiftTables.get(i).getShiftId().equals(shiftId)) {
                return i;
            }
        }
        throw new AssertionError(shiftId);
    }

    /** A doctor whose detail can't be had shows the placeholders and the no-description texts. */
    @Test
    public void missingDetailFallsBackToPlaceholders() throws Exception {
        HospitalServer.ensureStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorHomeActivity2.class)
                .putExtra("expertId", "9999").putExtra("hospDeptId", "1101").putExtra("shiftType", 3);
        DoctorHomeActivity2 home = Robolectric.buildActivity(DoctorHomeActivity2.class, intent).setup().get();
        // Only the intro view is waited for, since expert 9999 has no detail to load.
        waitFor(() -> home.findViewById(R.id.doct_intro_good_at) != null);
        View root = home.getWindow().getDecorView();
        assertEquals("未知医生", text(root, R.id.doct_intro_name));
        assertEquals("未知详情", text(root, R.id.doct_intro_tech_title));
        // The intro, specialty, hospital and department fields all fall back to the same text.
        for (int id : new int[] {R.id.doct_intro_intro_content, R.id.doct_intro_good_at, R.id.hospName, R.id.deptName}) {
            assertEquals("暂无介绍", text(root, id));
        }
    }
}
