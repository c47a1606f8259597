package com.talvetor.palmHospital.prescription;

import static com.talvetor.palmHospital.Screens.api;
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
    public void aChosenContactsPrescriptionRecordsAreListed() throws Exception {
        HospitalServer.ensureStarted();
        api().login("13800000000", "123456");
        PrescriptionActivity screen = openFromHome();
        ListView contacts = (ListView) screen.findViewById(android.R.id.list);
        waitFor(() -> contacts.getAdapter().getCount() > 3);
        contacts.performItemClick(null, 1, 0); // 张伟, after the header

        ListAdapter records = records(screen);
        waitFor(() -> records.getCount() == 2);
        assertEquals(LocalDate.now().minusDays(3) + " 心血管内科 王建国\n诊断：上呼吸道感染", text(records.getView(0, null, null)));
        assertEquals(true, text(records.getView(1, null, null)).endsWith("诊断：慢性胃炎"));
    }

    @Test
    public void aContactWithoutPrescriptionsShowsTheEmptyText() throws Exception {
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
        waitFor(() -> contacts.getAdapter().getCount() > 2);
        contacts.performItemClick(null, 1, 0);

        ListAdapter records = records(screen);
        TextView empty = (TextView) screen.findViewById(android.R.id.empty);
        waitFor(() -> empty.getText().toString().equals("暂无处方记录"));
        assertEquals(0, records.getCount());
    }

    private static PrescriptionActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_prescription).performClick();
        return Robolectric.buildActivity(PrescriptionActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    private static ListAdapter records(PrescriptionActivity screen) throws Exception {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof PrescriptionListFragment);
        return ((PrescriptionListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container))
                .getListAdapter();
    }

    private static String text(android.view.View row) {
        return ((TextView) row.findViewById(R.id.prescription_item_title)).getText().toString();
    }
}
