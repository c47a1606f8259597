/*
 * Tests the contact screens: the list (ContactsManageActivity), adding (AddContactActivity),
 * editing (UpdateContactActivity) and the one-field editor (UpdateContactSexOrAgeOrPhoneActivity).
 * Each test logs in a fresh account and seeds contacts through api() where needed. It builds each
 * screen from the intent its predecessor started and hands results back by hand with
 * receiveResult. It checks both what the screens show and what the server stored. contact() is
 * public and static, so the card and chooser tests seed their contacts with it too.
 */
package com.talvetor.palmHospital.me.contact;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.next;
import static com.talvetor.palmHospital.Screens.text;
import static com.talvetor.palmHospital.Screens.toldOnce;
import static com.talvetor.palmHospital.Screens.type;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.me.setting.BoundActivity;
import com.talvetor.palmHospital.view.PickerDialog;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.Gender;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactManageTest {

    /**
     * The list's count text pairs the added and remaining numbers, which sum to 6 here: 0 and 6
     * before the add, 1 and 5 after.
     */
    @Test
    public void addsAContactFromTheListAndTheListShowsIt() throws Exception {
        FreshAccount.logIn();
        ContactsManageActivity manage = openFromHome();
        waitFor(() -> count(manage).equals("已添加0位联系人，还可添加6位"));

        // On the list screen, the action bar's next-step view is the add action.
        nextStep(manage).performClick();
        IntentForResult request = shadowOf(manage).getNextStartedActivityForResult();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, request.intent).setup().get();
        fill(add, "王芳", "110101199003074522", "13712345678", true);
        add.findViewById(R.id.add_contact_btnLayout).performClick();
        // Submitting opens a confirm dialog; only its positive button makes the screen send the
        // contact.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加联系人成功", ShadowToast.getTextOfLatestToast());

        // The add screen's own result code is passed back, so the list reloads as it would after a
        // real return.
        shadowOf(manage).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
        waitFor(() -> count(manage).equals("已添加1位联系人，还可添加5位"));
        // Position 1 holds the first contact's row, as in the other list checks.
        assertEquals("王芳", rowText(manage, 1, R.id.contact_item_name));
        ContactEntity stored = api().listContacts().get(0);
        assertEquals("13712345678", stored.getMobile());
        // The stored sex comes from the picker's 女 choice in fill.
        assertEquals(Gender.FEMALE, stored.getSex());
    }

    @Test
    public void editsAndDeletesAContactOpenedFromTheList() throws Exception {
        FreshAccount.logIn();
        // contact() gives phone 13700000000, so seeing it on the edit screen shows its data has
        // loaded.
        api().addContact(contact("赵强", "110101199208153611"));
        ContactsManageActivity manage = openFromHome();
        ListView list = (ListView) manage.findViewById(android.R.id.list);
        waitFor(() -> count(manage).startsWith("已添加1位"));

        list.performItemClick(null, 1, 0);
        IntentForResult request = shadowOf(manage).getNextStartedActivityForResult();
        UpdateContactActivity update = Robolectric.buildActivity(UpdateContactActivity.class, request.intent)
                .setup().get();
        waitFor(() -> text(update, R.id.contact_phone).equals("13700000000"));
        assertEquals("赵强", text(update, R.id.contact_name));
        // A null value picks female. The age row types a birth date and expects the current year
        // minus 2000 followed by 岁, matching how getAge is rendered.
        edit(update, R.id.sex_layout, null, R.id.contact_sex, "女", c -> c.getSex().getDisplayName(null));
        edit(update, R.id.age_layout, "2000-01-01", R.id.contact_age, LocalDate.now().getYear() - 2000 + "岁",
                c -> c.getAge() + "岁");
        edit(update, R.id.phone_layout, "13711112222", R.id.contact_phone, "13711112222", ContactEntity::getMobile);
        // Sends the edit screen's result to the list, which then shows the new phone and sex.
        shadowOf(manage).receiveResult(request.intent, shadowOf(update).getResultCode(), null);
        waitFor(() -> rowText(manage, 1, R.id.contact_item_phone).endsWith("2222"));
        assertEquals("女", rowText(manage, 1, R.id.sexTxt));

        // A confirmed delete ends the edit screen with RESULT_OK. After that result reaches the
        // list, the count returns to 0 and the server has no contacts.
        update.findViewById(R.id.update_contact_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        shadowOf(manage).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> count(manage).equals("已添加0位联系人，还可添加6位"));
        assertTrue(api().listContacts().isEmpty());
    }

    /**
     * The holder's own phone is the account's bound phone: its row leads to the bound-phone screen.
     * The server's refusal to delete the holder is shown once.
     */
    @Test
    public void theHoldersOwnContactKeepsItsPhoneRowAndCannotBeDeleted() throws Exception {
        FreshAccount.logIn();
        ContactEntity self = contact("赵强", "110101199208153611");
        // SELF marks this contact as the account holder, which changes both the phone row and
        // deleting.
        self.setRelation(ContactRelation.SELF);
        api().addContact(self);
        ContactsManageActivity manage = openFromHome();
        waitFor(() -> count(manage).startsWith("已添加1位"));
        ((ListView) manage.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        UpdateContactActivity update = next(manage, UpdateContactActivity.class);
        // For the holder, the phone field screen opens a dialog. Its positive button starts
        // BoundActivity and finishes the field screen rather than editing there.
        update.findViewById(R.id.phone_layout).performClick();
        UpdateContactSexOrAgeOrPhoneActivity field = next(update, UpdateContactSexOrAgeOrPhoneActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(field, BoundActivity.class);
        assertTrue(field.isFinishing());

        // The delete is only tapped once the edit screen has loaded the contact's phone.
        waitFor(() -> text(update, R.id.contact_phone).length() > 0);
        update.findViewById(R.id.update_contact_delete).performClick();
        // Toasts are cleared right before confirming, so toldOnce counts only the server's
        // refusal.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toldOnce("本人信息不能删除");
        // A refused delete leaves the edit screen open.
        assertFalse(update.isFinishing());
    }

    /** At 6 contacts the add action hides and the no-add text shows; below 6 it is back. */
    @Test
    public void theListCapsContactsAtSix() throws Exception {
        FreshAccount.logIn();
        // Six valid card numbers; the names run 亲属一 to 亲属六 by index.
        String[] ids = {"110101198801010027", "110101201006061233", "110101197505200083",
                "110101196001010011", "110101199501010038", "110101199003074522"};
        for (int i = 0; i < ids.length; i++) {
            api().addContact(contact("亲属" + "一二三四五六".charAt(i), ids[i]));
        }
        // The controller is kept so the same activity can be recreated below.
        ActivityController<ContactsManageActivity> controller =
                Robolectric.buildActivity(ContactsManageActivity.class).setup();
        ContactsManageActivity manage = controller.get();
        waitFor(() -> count(manage).equals("已添加6位联系人，不能再添加"));
        // At the cap, the add action is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, nextStep(manage).getVisibility());
        // Rebuilt, as after a rotation, the list tells the new screen the count.
        ContactsManageActivity rotated = controller.recreate().get();
        waitFor(() -> count(rotated).equals("已添加6位联系人，不能再添加"));
        assertEquals(View.INVISIBLE, nextStep(rotated).getVisibility());

        List<ContactEntity> contacts = api().listContacts();
        // Deleting the last contact directly on the server brings the count to 5. A newly opened
        // list then shows one free place and the add action again.
        api().deleteContact(contacts.get(5));
        ContactsManageActivity again = openFromHome();
        waitFor(() -> count(again).equals("已添加5位联系人，还可添加1位"));
        assertEquals(View.VISIBLE, nextStep(again).getVisibility());
    }

    /** Each check shows its message and sends nothing, in the screen's order. */
    @Test
    public void theAddScreenChecksItsFieldsInOrder() throws Exception {
        FreshAccount.logIn();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        // Each row fixes the field that failed in the row before, so the next check in order is
        // reached: name, name must be Chinese, card empty, card format (the card number differs
        // from a valid one only in its last character), phone empty, phone format (ten digits),
        // then gender. Gender is never picked, since fill is called with female false.
        String[][] cases = {
                {"", "x", "x", "姓名不能为空"},
                {"Wang", "", "", "姓名必须是中文"},
                {"王芳", "", "x", "身份证号码不能为空"},
                {"王芳", "110101199003074523", "", "身份证号码格式不正确"},
                {"王芳", "110101199003074522", "", "手机号码不能为空"},
                {"王芳", "110101199003074522", "1371234567", "手机号码格式不正确"},
                {"王芳", "110101199003074522", "13712345678", "请选择性别"},
        };
        for (String[] c : cases) {
            // The confirm dialog comes before any send, as the add test shows. Clearing dialogs
            // here lets assertNull prove that this tap reached no send.
            ShadowAlertDialog.reset();
            fill(add, c[0], c[1], c[2], false);
            add.findViewById(R.id.add_contact_btnLayout).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        assertTrue(api().listContacts().isEmpty());
    }

    private static ContactsManageActivity openFromHome() {
        // A fresh home screen each time, so the list built from its contacts tap loads the
        // server's current contacts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_contacts).performClick();
        return Robolectric.buildActivity(ContactsManageActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Saves the row's field on its screen (null: 女); once the server has it, the field screen's
     * result goes back and the edit screen shows it.
     */
    private static void edit(UpdateContactActivity update, int row, String value, int shownId, String shown,
            Function<ContactEntity, String> stored) throws Exception {
        // The field screen is the one the tapped row started.
        update.findViewById(row).performClick();
        UpdateContactSexOrAgeOrPhoneActivity field = next(update, UpdateContactSexOrAgeOrPhoneActivity.class);
        if (value == null) {
            field.findViewById(R.id.field_sex_female).performClick();
        } else {
            type(field, R.id.field_content, value);
        }
        nextStep(field).performClick();
        // Waits on the server's stored contact first. Checked exceptions from the api call are
        // rethrown as AssertionError so they can leave the lambda.
        waitFor(() -> {
            try {
                return shown.equals(stored.apply(api().listContacts().get(0)));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Only after the result is delivered does the edit screen show the saved value.
        shadowOf(update).receiveResult(field.getIntent(), shadowOf(field).getResultCode(), null);
        waitFor(() -> text(update, shownId).equals(shown));
    }

    private static View nextStep(SherlockFragmentActivity activity) {
        // Reads the next-step view from the action bar's custom view, which each screen passed
        // here must have set.
        return activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step);
    }

    private static String count(Activity activity) {
        return text(activity, R.id.contact_count);
    }

    static String rowText(Activity activity, int position, int id) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Builds the row from the adapter rather than from the ListView's laid-out children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types the fields and, when asked, picks 女 in the gender picker. */
    private static void fill(AddContactActivity add, String name, String cardNo, String phone, boolean female) {
        ((EditText) add.findViewById(R.id.name)).setText(name);
        ((EditText) add.findViewById(R.id.cardNo)).setText(cardNo);
        ((EditText) add.findViewById(R.id.phone)).setText(phone);
        // Picker position 1 is 女; the assertion confirms the choice reached the sex field.
        if (female) {
            add.findViewById(R.id.sex).performClick();
            PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
            picker.getListView().performItemClick(null, 1, 1);
            assertEquals("女", ((EditText) add.findViewById(R.id.sex)).getText().toString());
        }
    }

    /**
     * Seed contact with fixed phone 13700000000, male, family relation. Callers change fields such
     * as mobile or relation before adding it.
     */
    public static ContactEntity contact(String name, String cardNo) {
        ContactEntity c = new ContactEntity();
        c.setName(name);
        c.setCardNo(cardNo);
        c.setMobile("13700000000");
        c.setSex(Gender.MALE);
        c.setRelation(ContactRelation.FAMILY);
        return c;
    }
}
