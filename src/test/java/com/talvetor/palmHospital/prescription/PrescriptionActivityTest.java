/*
 * Drives the prescription screen from the home screen: a contact is picked from a list, a records
 * fragment then takes the container, and a record opens a detail screen whose drug text is
 * checked. Each test reaches the screen through openFromHome. The records helper waits for the
 * fragment swap before reading its adapter. openFirst chains records, a row click and next. Every
 * list and text fills asynchronously, so each check first polls with waitFor instead of asserting
 * at once.
 */
package com.talvetor.palmHospital.prescription;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.next;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.Gender;
import com.talvetor.stub.server.HospitalServer;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionActivityTest {

    @Test
    public void aChosenContactsPrescriptionRecordsAreListedAndOpenWithTheirDrugs() throws Exception {
        // Started before login, because login and every later screen load depend on it.
        HospitalServer.ensureStarted();
        api().login("13800000000", "123456");
        PrescriptionActivity screen = openFromHome();
        ListView contacts = (ListView) screen.findViewById(android.R.id.list);
        // At least four rows are needed so that positions 1 and 2, both clicked in this test,
        // exist; the adapter fills later, so clicking at once could hit an empty list.
        waitFor(() -> contacts.getAdapter().getCount() > 3);
        // The view argument is null; the position alone picks the contact.
        contacts.performItemClick(null, 1, 0); // 张伟, after the header

        // The same adapter object is polled below, so the test relies on the fragment filling it
        // in place rather than swapping in a new one.
        ListAdapter records = records(screen);
        waitFor(() -> records.getCount() == 2);
        // The title is date, department and doctor, then a newline and the diagnosis; the date is
        // three days before today, so it is computed from LocalDate.now(), whose toString gives
        // yyyy-MM-dd.
        assertEquals(LocalDate.now().minusDays(3) + " 心血管内科 王建国\n诊断：上呼吸道感染", text(records.getView(0, null, null)));
        // Only the diagnosis tail of the second row is checked, which keeps its date out of the
        // assertion.
        assertEquals(true, text(records.getView(1, null, null)).endsWith("诊断：慢性胃炎"));
        PrescriptionInfoActivity info = openFirst(screen);
        // The detail screen repeats the list row's title text exactly.
        assertEquals(text(records.getView(0, null, null)), ((TextView) info.findViewById(R.id.prescription_record)).getText().toString());
        // Drugs are separated by a blank line; each has name and spec, then usage, then quantity
        // and a unit price with two decimals.
        assertEquals("阿莫西林胶囊 0.25g×24粒\n口服，一次2粒，一日3次\n数量：1 单价：18.50元\n\n"
                + "复方甘草片 100片\n口服，一次3片，一日3次\n数量：1 单价：6.20元", drugs(info));

        // Back returns to the contact list, so the list view is looked up again instead of reusing
        // contacts.
        screen.onBackPressed();
        ((ListView) screen.findViewById(android.R.id.list)).performItemClick(null, 2, 0); // 李娜
        // A contact with one prescription gives one drug block, with no blank-line separator.
        assertEquals("左氧氟沙星片 0.5g×6片\n口服，一次1片，一日1次\n数量：1 单价：29.60元", drugs(openFirst(screen)));
    }

    @Test
    public void aContactWithoutPrescriptionsShowsTheEmptyText() throws Exception {
        // A new account is used instead of the shared one, so the contact clicked below has no
        // prescription records.
        FreshAccount.logIn();
        ContactEntity c = new ContactEntity();
        c.setName("王芳");
        c.setCardNo("110101199003074522");
        c.setMobile("13700000000");
        c.setSex(Gender.FEMALE);
        c.setRelation(ContactRelation.FAMILY);
        api().addContact(c);
        PrescriptionActivity screen = openFromHome();
        ListView contacts = (ListView) screen.findViewById(android.R.id.list);
        // More than two rows means the header plus at least two contacts, one of them the contact
        // added above.
        waitFor(() -> contacts.getAdapter().getCount() > 2);
        contacts.performItemClick(null, 1, 0);

        ListAdapter records = records(screen);
        TextView empty = (TextView) screen.findViewById(android.R.id.empty);
        // The empty text is awaited instead of the count, because a count of zero is already true
        // before the load finishes.
        waitFor(() -> empty.getText().toString().equals("暂无处方记录"));
        assertEquals(0, records.getCount());
    }

    /**
     * Robolectric records the intent instead of launching it, so the prescription screen is built
     * by hand from the intent the home tap started.
     */
    private static PrescriptionActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_prescription).performClick();
        return Robolectric.buildActivity(PrescriptionActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    /**
     * The container holds a different fragment until a contact is clicked, so this polls for the
     * records fragment before returning its adapter.
     */
    private static ListAdapter records(PrescriptionActivity screen) throws Exception {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof PrescriptionListFragment);
        return ((PrescriptionListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container))
                .getListAdapter();
    }

    /**
     * Waits for a non-empty list, clicks row 0 and returns the detail activity that next builds
     * from the intent this screen started.
     */
    private static PrescriptionInfoActivity openFirst(PrescriptionActivity screen) throws Exception {
        ListAdapter records = records(screen);
        waitFor(() -> records.getCount() > 0);
        ((PrescriptionListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container))
                .getListView().performItemClick(null, 0, 0);
        return next(screen, PrescriptionInfoActivity.class);
    }

    private static String drugs(PrescriptionInfoActivity info) throws Exception {
        TextView drugs = (TextView) info.findViewById(R.id.prescription_drugs);
        // The drug view stays empty until the prescription loads, so a non-zero length marks the
        // load as done.
        waitFor(() -> drugs.length() > 0);
        return drugs.getText().toString();
    }

    private static String text(android.view.View row) {
        return ((TextView) row.findViewById(R.id.prescription_item_title)).getText().toString();
    }
}
