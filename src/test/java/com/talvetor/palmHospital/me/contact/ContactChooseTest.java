/*
 * Follows the check-report path for a contact whose phone must be verified. A fresh account adds a
 * contact with its own mobile, opens CheckReportActivity from home and sees that contact marked
 * unverified. Tapping it starts ContactVerifyPhoneActivity for a result. The test types in the
 * code the server last issued to that number and submits it. It then hands RESULT_OK back to the
 * chooser by hand and checks that the next tap starts CheckReportListActivity. verifyHint reads
 * the verify marker on the row at position 1.
 */
package com.talvetor.palmHospital.me.contact;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.personalCenter.ContactVerifyPhoneActivity;
import com.talvetor.palmHospital.reports.CheckReportActivity;
import com.talvetor.palmHospital.reports.CheckReportListActivity;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.stub.server.HospitalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ContactChooseTest {

    /**
     * The check-report chooser (a ChooseContactActivity, reached from home) sends a contact whose
     * phone is not verified through ContactVerifyPhoneActivity; once verified, the tap goes on.
     */
    @Test
    public void aContactWhosePhoneNeedsVerifyingIsVerifiedBeforeItIsChosen() throws Exception {
        String mobile = FreshAccount.logIn();
        // Puts "13" in place of the account mobile's first two digits, e.g. 15912345678 becomes
        // 13912345678.
        String other = "13" + mobile.substring(2);
        ContactEntity contact = ContactManageTest.contact("王芳", "110101199003074522");
        contact.setMobile(other);
        api().addContact(contact);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_check_report).performClick();
        CheckReportActivity chooser = Robolectric.buildActivity(CheckReportActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        // verifyHint gives -1 until the list has rows, which matches neither VISIBLE nor GONE, so
        // this wait and the later one both keep waiting.
        waitFor(() -> verifyHint(list) == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.textVerifyFlag)
                .getVisibility());
        list.performItemClick(null, 1, 0);

        assertEquals(ContactVerifyPhoneActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // IntentForResult keeps the intent that the verify screen is built from and that its
        // result is later delivered against.
        IntentForResult request = shadowOf(chooser).getNextStartedActivityForResult();
        ContactVerifyPhoneActivity verify = Robolectric.buildActivity(ContactVerifyPhoneActivity.class,
                request.intent).setup().get();
        // The code only exists once the verify screen has asked the server to send one to that
        // number, so the test waits for it before typing it.
        waitFor(() -> HospitalServer.lastCode(other) != null);
        ((EditText) verify.findViewById(R.id.base_check_code_input)).setText(HospitalServer.lastCode(other));
        verify.findViewById(R.id.base_check_code_submit).performClick();
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The server now stores the contact as verified, independent of what the chooser shows.
        assertTrue(api().listContacts().get(0).isVerified());

        // Robolectric delivers no result on its own, so RESULT_OK is handed to the chooser with no
        // data. Only after that does its row lose the verify hint.
        shadowOf(chooser).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> verifyHint(list) == View.GONE);
        list.performItemClick(null, 1, 0);
        // Same one-slot pattern as the card tests: the started intent is taken once, inside the
        // wait.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(chooser).getNextStartedActivity()) != null);
        assertEquals(CheckReportListActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Returns -1 while there is no adapter or fewer than three items. Otherwise it returns the
     * visibility of contact_item_verify in the row at position 1.
     */
    private static int verifyHint(ListView list) {
        if (list.getAdapter() == null || list.getAdapter().getCount() < 3) {
            return -1;
        }
        return list.getAdapter().getView(1, null, list).findViewById(R.id.contact_item_verify).getVisibility();
    }
}
