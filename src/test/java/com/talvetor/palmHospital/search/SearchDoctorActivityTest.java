/*
 * Tests doctor search reached from the home screen through the fields the search screen exposes:
 * items, historyList, historyListView, recordNumView and historyFooter. setUp builds home, taps
 * its search entry, builds the search screen from the captured intent, and keeps the screen and
 * its edit box for the tests. searchFor types a keyword, sends Enter and waits for matching
 * results. One test covers suggestions, paging with a failed page, and opening a doctor; the other
 * covers the bounded search history.
 */
package com.talvetor.palmHospital.search;

import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.doctors.DoctorHomeActivity2;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.config.DebugFlags;
import com.talvetor.stub.server.HospitalServer;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchDoctorActivityTest {
    private SearchDoctorActivity search;
    private EditText edit;

    @Before
    public void setUp() {
        HospitalServer.ensureStarted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_search_doctor).performClick();
        search = Robolectric.buildActivity(SearchDoctorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        edit = (EditText) search.findViewById(R.id.editSearch);
    }

    private void searchFor(String keyword) throws Exception {
        edit.setText(keyword);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Requiring the first name to start with the keyword stops the wait from passing on the
        // previous search's results.
        waitFor(() -> !search.items.isEmpty() && search.items.get(0).getName().startsWith(keyword));
    }

    @Test
    public void typingSuggestsThenTheSearchKeyFindsPagedDoctorsThatOpenTheirHome() throws Exception {
        edit.setText("王");
        // Typing alone does not search; advancing the main looper 900 ms runs anything posted with
        // a delay up to that long, and the suggestion lookup is then awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Suggestions arrive in historyList, the same list the history uses.
        waitFor(() -> search.historyList.contains("王建国"));
        assertEquals(View.VISIBLE, search.historyListView.getVisibility());

        searchFor("张");
        // The total reads 11 while the first page holds 10 items, which leaves one record for the
        // next page.
        assertEquals("11", search.recordNumView.getText().toString());
        assertEquals(10, search.items.size());
        // A next page that fails is asked for again by the next load more.
        String base = DebugFlags.getPagedRecordsUrl().replace("/api/pagedRecords", "");
        // The base is found by stripping the paged-records path, and a path under it is set so the
        // next page request fails.
        DebugFlags.setServerUrls(base + "/offline", null, true);
        ShadowToast.reset();
        try {
            search.loadMore();
            waitFor(() -> ShadowToast.shownToastCount() > 0);
        } finally {
            // Restored in finally, so a failed wait does not leave later steps on the failing URL.
            DebugFlags.setServerUrls(base, null, true);
        }
        search.loadMore();
        // Eleven items means the retried page appended the one remaining record.
        waitFor(() -> search.items.size() == 11);

        searchFor("王");
        assertEquals("1", search.recordNumView.getText().toString());
        ListView results = (ListView) search.findViewById(R.id.listview);
        // The view argument is null; the started intent's expertId identifies the doctor that
        // opened.
        results.performItemClick(null, 1, 0);
        Intent doctorHome = shadowOf(search).getNextStartedActivity();
        assertEquals(DoctorHomeActivity2.class.getName(), doctorHome.getComponent().getClassName());
        assertEquals("5001", doctorHome.getStringExtra("expertId"));
        // Shift type 0: his appointment shifts of the coming days, not today's S005.
        DoctorHomeActivity2 home = Robolectric.buildActivity(DoctorHomeActivity2.class, doctorHome).setup().get();
        // The schedule list may not exist until the doctor's page loads, so both its presence and
        // a non-zero count are awaited before the exact count is checked.
        waitFor(() -> home.findViewById(R.id.listSchedule) != null && ((ListView) home.findViewById(R.id.listSchedule)).getCount() > 0);
        assertEquals(4, ((ListView) home.findViewById(R.id.listSchedule)).getCount());
    }

    @Test
    public void historyKeepsTheNewestFourFirstAndCanBeTrimmedOrCleared() throws Exception {
        // Six searches with one repeat: the repeated keyword moves to the front instead of being
        // stored twice, and the first keyword drops out once more than four are kept.
        for (String keyword : new String[] {"王建国", "陈晓敏", "刘志强", "赵丽华", "孙伟", "刘志强"}) {
            searchFor(keyword);
        }
        // Emptying the box brings the history back into view.
        edit.setText("");
        assertEquals(Arrays.asList("刘志强", "孙伟", "赵丽华", "陈晓敏"), search.historyList);
        assertEquals(View.VISIBLE, search.historyListView.getVisibility());

        // An empty keyword does nothing: the history stays shown.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, search.historyListView.getVisibility());

        // Deleting row 1 removes the second-newest entry.
        search.historyListView.getAdapter().getView(1, null, search.historyListView)
                .findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("刘志强", "赵丽华", "陈晓敏"), search.historyList);
        // After a delete a new keyword still keeps the newest four.
        searchFor("王建国");
        edit.setText("");
        // The re-searched keyword goes to the front, bringing the list back to four.
        assertEquals(Arrays.asList("王建国", "刘志强", "赵丽华", "陈晓敏"), search.historyList);
        search.historyFooter.findViewById(R.id.btn_clear).performClick();
        assertTrue(search.historyList.isEmpty());
        // Reloading still gives an empty list, so clearing also changed what loadHistory reads,
        // not just the list in memory.
        search.loadHistory();
        assertTrue(search.historyList.isEmpty());
    }
}
