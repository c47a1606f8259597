/*
 * Robolectric tests drive the personal-information screens against the stub hospital server. Each
 * test opens a screen, either from the item dialog behind home's personal-info entry or straight
 * from a built intent, and types into its fields. It then follows the activities each click
 * starts, up to a mobile verify screen that takes the code the stub issued. Outcomes are checked
 * in two places: through api(), against what the server stored, and through the toasts the screens
 * show. The helpers below share this flow, and each consumes the started intent it reads, so the
 * next read sees only later screens.
 */
package com.talvetor.palmHospital.me.contact;

import static com.talvetor.palmHospital.Screens.type;
import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.stub.server.HospitalServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    /**
     * Saved as the identity number by the whole-profile test and read back unchanged; the
     * field-check case uses a number that differs from it only in its last digit, which the update
     * screen must reject.
     */
    private static final String ID_CARD = "110101198506123010";

    /** Home, its personal-info entry, and the item chosen from its list. */
    private static Intent fromHome(int item) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_personal_info).performClick();
        // The click on home opens an item dialog, and item is its index: 0 leads to the
        // perfect-info screen and 2 to the update screen in the tests below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Idling the main looper runs what the item click posted, so the started intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so each call reads only the
        // screen its own click started.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void clickNext(BaseActivity activity) {
        // Both screens keep their next step in the support action bar's custom view, so the button
        // is looked up there; a screen with no custom view makes this call throw.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step).performClick();
    }

    /** Enters the code sent to mobile before its verify screen opened. */
    private static void enterSentCode(Activity verify, String mobile) {
        // The code is read from the stub's record for this mobile, so no message needs to arrive;
        // submitting is a separate click, so the screen validates the text as typed.
        type(verify, R.id.base_check_code_input, HospitalServer.lastCode(mobile));
        verify.findViewById(R.id.base_check_code_submit).performClick();
    }

    /** The screen that activity starts once its background task is done. */
    private static <T extends Activity> T started(Activity activity, Class<T> type) throws Exception {
        // Peeking leaves the intent queued, and only when its target class is type is it taken
        // off; the new screen is then built from that same intent so its extras reach it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && type.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void wholeProfileWithANewMobileIsVerifiedSavedAndReadBack() throws Exception {
        FreshAccount.logIn();
        // Captured by reference, so the wait below can tell when the screen has replaced it with
        // the profile it loaded.
        PersonalInfo cached = ((PalmHospitalApplication) RuntimeEnvironment.getApplication()).getPersonalInfo();
        PerfectPresonalInfoActivity perfect =
                Robolectric.buildActivity(PerfectPresonalInfoActivity.class, fromHome(0)).setup().get();
        // This compares identities, not contents: the screen counts as loaded once personalInfo is
        // any other object, even one equal in value.
        waitFor(() -> perfect.personalInfo != cached);
        String mobile = FreshAccount.newMobile();
        type(perfect, R.id.perfect_name, "王芳");
        type(perfect, R.id.perfect_id_card, ID_CARD);
        type(perfect, R.id.perfect_mobile, mobile);
        perfect.findViewById(R.id.perfect_gender_layout).performClick();
        ListView genders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.picker_list);
        // Position 1 of the gender picker ends up stored as sex 2, as the check on the saved
        // profile shows.
        genders.performItemClick(null, 1, 1);
        clickNext(perfect);

        // A changed mobile sends the perfect screen on to its verify screen instead of saving
        // straight away.
        PerfectPersonalInfoMobileVerifyActivity verify = started(perfect, PerfectPersonalInfoMobileVerifyActivity.class);
        enterSentCode(verify, mobile);
        waitFor(verify::isFinishing);
        // The result code is read from the shadow because no caller collects it in this flow.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // showedToast looks at every toast shown so far, so this asserts that the string never
        // appeared at any point in the flow.
        assertFalse(ShadowToast.showedToast("验证码已发送"));

        // Read back through api(), so the assertions check what the stub stored rather than the
        // screen's fields.
        PersonalInfo saved = api().getPersonalInfo();
        assertEquals("王芳", saved.getName());
        assertEquals(2, saved.getSex());
        assertEquals(ID_CARD, saved.getIdentityNo());
        assertEquals(mobile, saved.getMobile());
    }

    @Test
    public void newMobileIsConfirmedByTheStubsCodeAndSaved() throws Exception {
        FreshAccount.logIn();
        UpdatePersonalInfoActivity update =
                Robolectric.buildActivity(UpdatePersonalInfoActivity.class, fromHome(2)).setup().get();
        String mobile = FreshAccount.newMobile();
        type(update, R.id.editContent, mobile);
        clickNext(update);
        UpdateMobileVerifyActivity verify = started(update, UpdateMobileVerifyActivity.class);
        enterSentCode(verify, mobile);
        // String.valueOf turns a missing message into text, so the wait skips the item dialog left
        // from home and ends only on a dialog whose message names the new mobile.
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(mobile));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(verify::isFinishing);
        // Robolectric does not hand the verify result back by itself, so it is delivered to update
        // by hand, paired through the intent that started verify; update must finish on receiving
        // it.
        shadowOf(update).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), null);
        assertTrue(update.isFinishing());
        assertEquals(mobile, api().getPersonalInfo().getMobile());
        assertFalse(ShadowToast.showedToast("验证码已发送"));
    }

    @Test
    public void pickedHeadImageIsUploaded() throws Exception {
        FreshAccount.logIn();
        PerfectPresonalInfoActivity perfect =
                Robolectric.buildActivity(PerfectPresonalInfoActivity.class, fromHome(0)).setup().get();
        perfect.findViewById(R.id.perfect_head_layout).performClick();
        Intent pick = shadowOf(perfect).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        File image = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // An image removed before the app reads it gives no bitmap: the task's own message shows.
        image.delete();
        perfect.findViewById(R.id.perfect_head_layout).performClick();
        pick = shadowOf(perfect).getNextStartedActivityForResult().intent;
        shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> "找不到图片".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fieldChecksShowTheirMessages() {
        // This profile goes in as DETAIL_KEY, and its name and mobile are the old values that the
        // unchanged cases compare against.
        PersonalInfo info = new PersonalInfo();
        info.setName("张伟");
        info.setMobile("13800000000");
        // Each row holds the field type, the text to type and the toast expected. The rows cover
        // empty, unchanged and malformed input, and each row runs on a new screen built from its
        // own intent.
        Object[][] cases = {
                {UpdatePersonalInfoActivity.TYPE_USER_NAME, "", "姓名不可以为空"},
                {UpdatePersonalInfoActivity.TYPE_USER_NAME, "张伟", "姓名未修改"},
                {UpdatePersonalInfoActivity.TYPE_USER_NAME, "Zhang", "姓名必须为中文"},
                {UpdatePersonalInfoActivity.TYPE_USER_MOBILE_PHONE, "", "手机号码不可以为空"},
                {UpdatePersonalInfoActivity.TYPE_USER_MOBILE_PHONE, "13800000000", "手机号码未修改"},
                {UpdatePersonalInfoActivity.TYPE_USER_MOBILE_PHONE, "1380000", "手机号码格式不正确"},
                {UpdatePersonalInfoActivity.TYPE_USER_ID_CARD, "110101198506123011", "身份证号码格式不正确"},
        };
        for (Object[] c : cases) {
            Intent intent = new Intent().putExtra(UpdatePersonalInfoActivity.TYPE_KEY, (int) c[0])
                    .putExtra(UpdatePersonalInfoActivity.DETAIL_KEY, info);
            UpdatePersonalInfoActivity update =
                    Robolectric.buildActivity(UpdatePersonalInfoActivity.class, intent).setup().get();
            type(update, R.id.editContent, (String) c[1]);
            clickNext(update);
            // Only the latest toast is compared, so a row whose check showed nothing would be
            // compared against the previous row's message.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Rejected input must leave the screen open.
            assertFalse(update.isFinishing());
        }
    }
}
