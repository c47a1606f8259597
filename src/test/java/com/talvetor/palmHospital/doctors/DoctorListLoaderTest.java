/*
 * Opens DoctListActivity2 with a Department and an order type in its intent and checks what its
 * loader shows: the doctor count, the first row, the shift type a tapped doctor is opened with,
 * paging past the first ten rows and the text for a department with no doctors. open() waits for
 * the count text, which is filled once the first page is in.
 */
package com.talvetor.palmHospital.doctors;

import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.Department;
import com.talvetor.server.entity.DoctorBriefEntity;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoctorListLoaderTest {

    @Before
    public void setUp() {
        HospitalServer.ensureStarted();
    }

    /**
     * Builds the department the screen expects in its intent; the tests vary only its id and the
     * order type.
     */
    private static DoctListActivity2 open(String deptId, int orderType) throws Exception {
        Department dept = new Department();
        dept.setId(deptId);
        dept.setName("科室");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctListActivity2.class)
                .putExtra("department", dept).putExtra("orderType", orderType);
        DoctListActivity2 screen = Robolectric.buildActivity(DoctListActivity2.class, intent).setup().get();
        // The count text stays empty until the first page loads, so it marks the screen as ready.
        waitFor(() -> ((TextView) screen.findViewById(R.id.textCount)).getText().length() > 0);
        return screen;
    }

    private static String count(DoctListActivity2 screen) {
        return ((TextView) screen.findViewById(R.id.textCount)).getText().toString();
    }

    private static ListView rows(DoctListActivity2 screen) {
        return (ListView) screen.findViewById(android.R.id.list);
    }

    /** Order types 1 and 2 keep only doctors bookable for them, the count less those dropped; a tap opens the matching shift type. */
    @Test
    public void bookableFilterCountAndShiftTypeByOrderType() throws Exception {
        // 1101: 王建国 has free appointment and same-day shifts, 陈晓敏 only full appointment shifts.
        int[][] orderToShiftType = {{1, 0}, {2, 1}, {0, 3}};
        // Each pair is an order type and the shift type the doctor's home should get: 1 gives 0, 2
        // gives 1 and 0 gives 3.
        for (int[] types : orderToShiftType) {
            DoctListActivity2 screen = open("1101", types[0]);
            // Order types 1 and 2 drop 陈晓敏, so the count is 2 less 1.
            assertEquals(types[0] == 0 ? "共找到2位医生" : "共找到1位医生", count(screen));
            assertEquals("王建国", ((DoctorBriefEntity) rows(screen).getItemAtPosition(0)).getName());
            rows(screen).performItemClick(null, 0, 0);
            assertEquals(types[1], shadowOf(screen).getNextStartedActivity().getIntExtra("shiftType", -1));
        }
    }

    @Test
    public void furtherPagesLoadAndAnEmptyDepartmentSaysSo() throws Exception {
        DoctListActivity2 screen = open("2401", 0);
        // Department 2401 has 11 doctors, one more than a page of 10.
        assertEquals("共找到11位医生", count(screen));
        ListView list = rows(screen);
        // The adapter counts one row more than the doctors shown, so the first page gives 10 + 1.
        waitFor(() -> list.getAdapter().getCount() == 10 + 1);
        DoctorListFragment fragment = (DoctorListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.doct_list_container);
        // Calls the pager's scroll handler directly with all 11 rows visible, reaching the end,
        // which loads the next page; the count then becomes 11 + 1.
        fragment.getListPager().onScroll(list, 0, 11, 11);
        waitFor(() -> list.getAdapter().getCount() == 11 + 1);

        // Department 3202 has no doctors; the count still shows, and the list's empty view carries
        // the text.
        DoctListActivity2 empty = open("3202", 0);
        assertEquals("共找到0位医生", count(empty));
        assertEquals("暂无医生", ((TextView) empty.findViewById(android.R.id.empty)).getText().toString());
    }
}
