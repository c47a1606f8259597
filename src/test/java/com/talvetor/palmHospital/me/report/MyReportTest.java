/*
 * Robolectric tests walk the report screens of a logged-in account against the stub hospital
 * server: the report list, a report's image viewer, and the collected-reports list with its
 * paging, duplicate-page handling and unread marker. Before each test the stub is started and the
 * account 13800000000 is logged in through api(). The tests then depend on that account's reports
 * on the stub, such as MR002, MR003 and MR004, and on which of them are collected or unread.
 * Screens are followed through the intents they start, and results are handed back by hand,
 * because Robolectric does not deliver them.
 */
package com.talvetor.palmHospital.me.report;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

@RunWith(RobolectricTestRunner.class)
public class MyReportTest {

    @Before
    public void logIn() throws Exception {
        HospitalServer.ensureStarted();
        api().login("13800000000", "123456");
    }

    private static Intent started(Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it took; since
        // getNextStartedActivity removes it, the wait both finds and consumes it.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    private static int position(ListView list, String reportId) {
        // Positions count the header row as well, and any item that is not a MyReportEntity, such
        // as the header, is skipped. The index returned can therefore go straight to
        // performItemClick.
        for (int p = 0; p < list.getCount(); p++) {
            Object item = list.getItemAtPosition(p);
            if (item instanceof MyReportEntity && reportId.equals(((MyReportEntity) item).getReportId())) {
                return p;
            }
        }
        // An AssertionError makes a missing report fail the test instead of returning a bad
        // position.
        throw new AssertionError("no report " + reportId);
    }

    private static boolean unreadMarker(ListView list, int position) {
        // A fresh row view is built from the adapter at position, so the marker can be read even
        // for rows that are not laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.report_unread).getVisibility() == View.VISIBLE;
    }

    /** Waits for the next background task of the screen, started after this call, to end. */
    private static void waitForTask(Runnable start) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        start.run();
        // The wait ends only when a dialog other than the remembered one has appeared and then
        // been dismissed; a task that shows no dialog never satisfies it.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myReportsOpenTheImagesOfAReportAndTheCollectedListShowsTheCollected() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_my_report).performClick();
        MyReportListActivity mine = Robolectric.buildActivity(MyReportListActivity.class, started(home)).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 5); // the header and 4 reports
        assertEquals("张伟的报告单", mine.getSupportActionBar().getTitle());
        int mr002 = position(list, "MR002");
        // The position passed includes the header, and the item click makes the list start the
        // detail screen for MR002.
        list.performItemClick(null, mr002, mr002);

        MyReportDetailActivity detail = Robolectric.buildActivity(MyReportDetailActivity.class, started(mine)).setup().get();
        GalleryViewPager gallery = (GalleryViewPager) detail.findViewById(R.id.viewer);
        waitFor(() -> gallery.getAdapter() != null);
        // MR002 has two images on the stub, so the gallery holds two pages.
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(View.VISIBLE, gallery.getVisibility());

        // The same home is reused; its earlier intent was consumed, so started now returns the
        // collected screen's intent.
        home.findViewById(R.id.home_collect_report).performClick();
        MyCollectReportListActivity collected = Robolectric.buildActivity(MyCollectReportListActivity.class,
                started(home)).setup().get();
        waitFor(() -> collected.items.size() == 1);
        assertEquals("MR002", collected.items.get(0).getReportId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndARepeatedPageIsDropped() throws Exception {
        api().collectReport("MR003", "", null); // collects a second report
        try {
            ActivityController<MyCollectReportListActivity> controller =
                    Robolectric.buildActivity(MyCollectReportListActivity.class);
            // pageSize is set on the activity before setup runs onCreate, so the first request
            // already asks for one item per page: with 2 collected reports, page 1 holds 1 while
            // the header counts 2.
            controller.get().pageSize = 1;
            MyCollectReportListActivity screen = controller.setup().get();
            waitFor(() -> screen.items.size() == 1);
            assertEquals("共收藏2份报告单", ((TextView) screen.findViewById(R.id.report_list_header_text))
                    .getText().toString());
            ListView list = screen.listView;
            // A reload while rows show tells the list at once, so it shows no stale rows.
            screen.reload();
            assertEquals(list.getAdapter().getCount(), list.getCount());
            waitFor(() -> screen.items.size() == 1);

            // Selecting the last row and idling lays the list out at its end. The list's own
            // scroll listener is then taken by reflection and told that scrolling stopped, which
            // triggers the next-page load.
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> screen.items.size() == 2);
            assertEquals("MR002", screen.items.get(0).getReportId());
            assertEquals("MR003", screen.items.get(1).getReportId());
            // Once both of the two collected reports are loaded, no footer remains.
            assertEquals(0, list.getFooterViewsCount());

            // Replaying page 2 and then page 1 must leave two items, because a reply whose reports
            // are already held is dropped rather than appended.
            waitForTask(() -> screen.requestPage(2, 1)); // a second reply for page 2
            waitForTask(() -> screen.requestPage(1, 1));
            assertEquals(2, screen.items.size());
        } finally {
            // MR003 is marked read here, and the unread test expects MR003 to show no marker.
            api().markRead("MR003");
        }
    }

    @Test
    public void theUnreadMarkerShowsWhileTheReadFlagIs0AndGoesOnceTheReportIsOpened() throws Exception {
        // Built with no intent, so the list is loaded straight from the stub rather than reached
        // through home.
        MyReportListActivity mine = Robolectric.buildActivity(MyReportListActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 5);
        assertFalse(unreadMarker(list, position(list, "MR002")));
        assertFalse(unreadMarker(list, position(list, "MR003")));
        int mr004 = position(list, "MR004"); // unread, and opened by no other test
        assertTrue(unreadMarker(list, mr004));

        list.performItemClick(null, mr004, mr004);
        Intent intent = started(mine);
        MyReportDetailActivity detail = Robolectric.buildActivity(MyReportDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.empty).getVisibility() == View.VISIBLE); // it has no images
        // The detail's result is handed back by hand, and the marker must be gone as soon as it is
        // delivered.
        shadowOf(mine).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        assertFalse(unreadMarker(list, mr004));
        // The server's list is read again, so the read flag is checked where it is stored; only
        // MR004 is asserted on.
        for (MyReportEntity report : api().getReportList(null, null).getReports()) {
            if (report.getReportId().equals("MR004")) {
                assertEquals(1, report.getRead());
            }
        }
    }

    @Test
    public void collectingTogglesOnTheServerAndTheCollectedListFollows() throws Exception {
        MyCollectReportListActivity collected = Robolectric.buildActivity(MyCollectReportListActivity.class).setup().get();
        waitFor(() -> collected.items.size() == 1);
        // Position 1 is the first report, because the header sits at 0.
        collected.listView.performItemClick(null, 1, 1);
        Intent intent = started(collected);
        MyReportDetailActivity detail = Robolectric.buildActivity(MyReportDetailActivity.class, intent).setup().get();
        waitFor(() -> ((GalleryViewPager) detail.findViewById(R.id.viewer)).getAdapter() != null);

        // The first click removes MR002 from the collection and the second collects it again, so
        // the collection ends as it began. After each click the toast, the detail's collected flag
        // and the list size are checked.
        String[] toasts = {"已取消收藏", "收藏成功"};
        int[] sizes = {0, 1};
        for (int i = 0; i < 2; i++) {
            detail.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step).performClick();
            String toast = toasts[i];
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(i == 1, detail.collected);
            // Handing the result back makes the collected list reload; its empty view must show
            // only while it holds no items.
            shadowOf(collected).receiveResult(intent, shadowOf(detail).getResultCode(), null);
            int size = sizes[i];
            waitFor(() -> collected.items.size() == size && collected.emptyView.isShown() == (size == 0));
        }
        assertEquals("MR002", collected.items.get(0).getReportId());
    }
}
