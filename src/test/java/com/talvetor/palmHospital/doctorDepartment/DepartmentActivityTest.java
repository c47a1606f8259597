/*
 * Walks from the home screen's department entry to the department list, then to one department's
 * doctors and one doctor's home. The department list loads in the background into a
 * PinnedHeaderExpListView; the test checks its group count, the row arrows as a group collapses
 * and expands, and the pinned header, read through the private field headerView. Tapping the third
 * child of the first group opens DoctListActivity2, whose count and schedule flags are checked
 * before the first doctor's row opens DoctorHomeActivity2.
 */
package com.talvetor.palmHospital.doctorDepartment;

import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.doctors.DoctListActivity2;
import com.talvetor.palmHospital.doctors.DoctorHomeActivity2;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DepartmentActivityTest {

    @Test
    public void departmentsLeadToADepartmentsDoctorsAndADoctorsHome() throws Exception {
        HospitalServer.ensureStarted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_department).performClick();
        DepartmentActivity screen = Robolectric.buildActivity(DepartmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        PinnedHeaderExpListView list = (PinnedHeaderExpListView) screen.findViewById(R.id.listDepartment);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // HospitalServer's data gives four department groups.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // Idling lets the list lay out its rows, so getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idle();
        // Child view 0 is the first group's own row, so view 1 is the first department under it.
        assertEquals("心血管内科", ((TextView) list.getChildAt(1).findViewById(R.id.textSection)).getText());

        // The arrows follow expand and collapse; the pinned header shows the top group.
        assertEquals(R.drawable.ic_flip, arrow(list));
        // Each collapse or expand needs the looper idled before the arrow is read, since the rows
        // are rebound then.
        list.collapseGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_expand, arrow(list));
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_flip, arrow(list));
        // headerView is private, so ReflectionHelpers reads it.
        assertEquals("内科", ((TextView) ((View) ReflectionHelpers.getField(list, "headerView"))
                .findViewById(R.id.textDept)).getText());

        // performItemClick takes a flat position, so the packed position of group 0, child 2 is
        // converted first.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2));
        list.performItemClick(null, flat, 0);
        Intent doctors = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctListActivity2.class.getName(), doctors.getComponent().getClassName());
        DoctListActivity2 doctorList = Robolectric.buildActivity(DoctListActivity2.class, doctors).setup().get();
        TextView count = (TextView) doctorList.findViewById(R.id.textCount);
        waitFor(() -> count.getText().length() > 0);
        assertEquals("共找到2位医生", count.getText().toString());
        ListView rows = (ListView) doctorList.findViewById(android.R.id.list);
        // 赵丽华 and 林海燕 have free places on the coming days only; the list shows both kinds.
        for (int i = 0; i < 2; i++) {
            // Row views are built straight from the adapter, so they need not be on screen to be
            // checked.
            assertEquals("有号", ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.flagSchedule)).getText());
        }
        rows.performItemClick(null, 0, 0);
        Intent doctorHome = shadowOf(doctorList).getNextStartedActivity();
        assertEquals(DoctorHomeActivity2.class.getName(), doctorHome.getComponent().getClassName());
        // The department id reaches the doctor's home through the hospDeptId extra.
        assertEquals("1103", doctorHome.getStringExtra("hospDeptId"));
    }

    /**
     * Returns the resource id that the arrow drawable of the first visible row, the top group's,
     * was created from.
     */
    private static int arrow(ExpandableListView list) {
        ImageView arrow = (ImageView) list.getChildAt(0).findViewById(R.id.imageView1);
        return shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }
}
