/*
 * Walks the check-report flow from home through three screens: a contact list, that contact's
 * report list and one report's detail. Each screen holds a support ListFragment in a container
 * that list reads. Tapping a row starts the next screen, which next builds from the previous
 * activity. Detail values carry status icons as ImageSpans inside their text, and marks recovers
 * them from the characters each span covers. The second test builds the report list straight from
 * an intent for a contact with no reports.
 */
package com.talvetor.palmHospital.reports;

import static com.talvetor.palmHospital.Screens.next;
import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.Gender;
import com.talvetor.stub.server.HospitalServer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckReportTest {

    /**
     * The fragment in the container must be a support ListFragment; anything else fails the cast,
     * and a missing one fails the call.
     */
    private static ListView list(android.support.v4.app.FragmentActivity activity, int containerId) {
        return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(containerId)).getListView();
    }

    /**
     * The row view is built through the adapter, so the click passes a real view; the position is
     * passed again as the id.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The marks the detail list appended to the row's value, by the icons' names. */
    private static String marks(TextView value) {
        StringBuilder out = new StringBuilder();
        // Plain text carries no spans, so it has no marks.
        if (!(value.getText() instanceof Spanned)) {
            return "";
        }
        Spanned text = (Spanned) value.getText();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            // Each span covers the text naming its icon; for the value 弱阳性  reportpositive the
            // span covers reportpositive, and that name is appended followed by a space.
            out.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(' ');
        }
        // trim drops the space left after the last name.
        return out.toString().trim();
    }

    @Test
    public void pickAContactThenAReportToSeeItsItemsAndMarks() throws Exception {
        HospitalServer.ensureStarted();
        api().login("13800000000", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_report).performClick();
        CheckReportActivity contacts = next(home, CheckReportActivity.class);
        // More than two rows are needed so that position 2 exists.
        waitFor(() -> list(contacts, R.id.container).getCount() > 2);
        tap(list(contacts, R.id.container), 2); // 李娜, after the header

        CheckReportListActivity reports = next(contacts, CheckReportListActivity.class);
        // The title is built from the chosen contact's name.
        assertEquals("李娜的检验报告", reports.getSupportActionBar().getTitle());
        ListView reportList = list(reports, R.id.report_list_container);
        View row = reportList.getAdapter().getView(0, null, reportList);
        assertEquals("尿常规", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        tap(reportList, 0);

        CheckReportDetailActivity detail = next(reports, CheckReportDetailActivity.class);
        assertEquals("尿液分析", detail.getSupportActionBar().getTitle());
        assertEquals("姓名：李娜", ((TextView) detail.findViewById(R.id.patient_name)).getText().toString());
        ListView items = list(detail, R.id.report_detail_list_container);
        // Only the first detail row is inspected; its column holds one child group per result.
        ViewGroup rows = (ViewGroup) items.getAdapter().getView(0, null, items).findViewById(R.id.report_detail_column);
        // Each pair is the full displayed value and the icon names marks should find; two spaces
        // separate a value from its icon text, and the last value has no icon, so marks gives an
        // empty string.
        String[][] expected = {{"弱阳性  reportpositive", "reportpositive"}, {"阴性  reportnegative", "reportnegative"},
                {"1.028  reportup", "reportup"}, {"6.0", ""}};
        for (int i = 0; i < expected.length; i++) {
            // Child 1 is the value text, which leaves child 0 of each group ahead of it.
            TextView value = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1);
            assertEquals(expected[i][0], value.getText().toString());
            assertEquals(expected[i][1], marks(value));
        }
    }

    @Test
    public void aContactWithoutReportsShowsTheEmptyState() throws Exception {
        // logIn returns the new account's mobile, which the contact reuses.
        String mobile = FreshAccount.logIn();
        ContactEntity c = new ContactEntity();
        c.setName("王芳");
        c.setCardNo("110101199001010021");
        c.setMobile(mobile);
        c.setSex(Gender.FEMALE);
        c.setRelation(ContactRelation.FAMILY);
        c.setBirthday("1990-01-01");
        api().addContact(c);
        // The first listed contact's reports go into the extra, and the list screen is built
        // straight from this intent, skipping the contact list.
        List<ContactEntity> mine = api().listContacts();
        Intent intent = new Intent().putExtra("com.talvetor.palm.generalhospital.extra.REPORT_INFO_CONTENT",
                api().getReportInfo(mine.get(0).getId()));
        CheckReportListActivity reports = Robolectric.buildActivity(CheckReportListActivity.class, intent).setup().get();
        // With no reports the tip container shows and no list fragment is added.
        assertEquals(View.VISIBLE, reports.findViewById(R.id.tip_container).getVisibility());
        assertEquals(null, reports.getSupportFragmentManager().findFragmentById(R.id.report_list_container));
    }
}
