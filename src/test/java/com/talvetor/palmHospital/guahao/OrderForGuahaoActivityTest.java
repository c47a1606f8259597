/*
 * Drives the registration order screen from a doctor's schedule to a stored booking, and checks
 * the form checks that refuse before anything is sent. Helpers open the order screen as a user
 * does, find a shown refusal dialog, and answer the option screens the order screen starts for a
 * result by building them, tapping a row and feeding the result back through receiveResult. Each
 * test starts from a new FreshAccount account, which is not yet real-name verified, so its first
 * order screen is refused in a dialog; the tests then go either through YuYue2RealName or through
 * the API.
 */
package com.talvetor.palmHospital.guahao;

import static com.talvetor.palmHospital.Screens.api;
import static com.talvetor.palmHospital.Screens.next;
import static com.talvetor.palmHospital.Screens.type;
import static com.talvetor.palmHospital.Screens.text;
import static com.talvetor.palmHospital.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.accountManager.newpg.FreshAccount;
import com.talvetor.palmHospital.doctors.DoctorHomeActivity2;
import com.talvetor.palmHospital.me.contact.ChooseContactActivity;
import com.talvetor.palmHospital.realname.YuYue2RealName;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.ContactRelation;
import com.talvetor.server.entity.Gender;
import com.talvetor.server.entity.NameValuePair;
import com.talvetor.server.entity.OrderInfo;
import com.talvetor.server.entity.OrderSubmitEntity;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.stub.server.HospitalServer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderForGuahaoActivityTest {

    /** Adds 张伟 (a man, the default contact) and 李娜 (a woman); returns 李娜's mobile. */
    static String addContacts(String mobile) throws Exception {
        // 张伟 is added first, so he is the first contact listContacts returns.
        addContact("张伟", "110101198506123010", mobile, Gender.MALE);
        // 李娜's mobile is the account's with its first two digits made 13, so 15123456789 gives
        // 13123456789, a mobile the account does not have.
        String other = "13" + mobile.substring(2);
        addContact("李娜", "110101198709032821", other, Gender.FEMALE);
        return other;
    }

    private static void addContact(String name, String cardNo, String mobile, Gender sex) throws Exception {
        ContactEntity contact = new ContactEntity();
        contact.setName(name);
        contact.setCardNo(cardNo);
        contact.setMobile(mobile);
        contact.setRelation(ContactRelation.FAMILY);
        contact.setSex(sex);
        api().addContact(contact);
    }

    /** The order screen of a shift, opened from the doctor's schedule as a user does; loaded, or refused in a dialog. */
    static OrderForGuahaoActivity openOrder(String doctorId, String deptId, int tab, String shiftId) throws Exception {
        // Opened with shift type 3, as from a department list; the schedule lists the shifts of
        // the department tab chosen below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorHomeActivity2.class)
                .putExtra("expertId", doctorId).putExtra("hospDeptId", deptId).putExtra("shiftType", 3);
        DoctorHomeActivity2 home = Robolectric.buildActivity(DoctorHomeActivity2.class, intent).setup().get();
        waitFor(() -> home.findViewById(R.id.doct_intro_good_at) != null);
        home.findViewById(R.id.tab2).performClick();
        waitFor(() -> home.findViewById(R.id.listSchedule) != null);
        ((LinearLayout) home.findViewById(R.id.tabContainer)).getChildAt(tab).performClick();
        ListView list = (ListView) home.findViewById(R.id.listSchedule);
        int[] at = {-1};
        // Rescans the adapter on each wait until the shift id appears, as a tab's shifts load in
        // the background; at stays -1 until then.
        waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (((ShiftTable) list.getAdapter().getItem(i)).getShiftId().equals(shiftId)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        list.performItemClick(null, at[0], 0);
        OrderForGuahaoActivity order = Robolectric.buildActivity(OrderForGuahaoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Either the order info loads or a refusal dialog shows; callers tell which by calling
        // refusal().
        waitFor(() -> order.orderInfo != null || refusal() != null);
        return order;
    }

    /** The shown dialog of a refusal; progress dialogs are alert dialogs too. */
    static AlertDialog refusal() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog that is not a progress dialog counts; otherwise null, so a wait on
        // it keeps polling.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    /** Answers the option screen the order screen opened by tapping the named option. */
    static void pick(Activity from, String option) {
        // Takes the request the screen started for a result, so each call uses up one request and
        // must follow the tap that opened it.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        OrderOptionSelectActivity select = Robolectric.buildActivity(OrderOptionSelectActivity.class,
                request.intent).setup().get();
        ListView options = (ListView) select.findViewById(R.id.option_list);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Options are matched by their adapter item, which must equal the given text.
            if (option.equals(options.getAdapter().getItem(i))) {
                options.performItemClick(null, i, 0);
            }
        }
        // Hands the option screen's result code and intent back to the order screen as its result.
        shadowOf(from).receiveResult(request.intent, shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
    }

    @Test
    public void bookingAShiftOfTheDoctorsOtherDepartmentStoresTheOrderAndTakesItsPlace() throws Exception {
        // 李娜's mobile is kept because the check code goes to the patient's mobile.
        String patientMobile = addContacts(FreshAccount.logIn());
        // Not real-name verified yet: 去完善 leads through the real-name step to a new order screen.
        OrderForGuahaoActivity refused = openOrder("5001", "1101", 1, "S038");
        // The positive button leads to the real-name step and closes the refused order screen.
        refusal().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        YuYue2RealName realName = next(refused, YuYue2RealName.class);
        assertTrue(refused.isFinishing());
        type(realName, R.id.realname_attestation_name, "赵敏");
        type(realName, R.id.realname_attestation_personalcard, "110101198506123010");
        realName.findViewById(R.id.realname_attestation_submit).performClick();
        // After real-name entry the order screen opens again for the same shift.
        OrderForGuahaoActivity order = next(realName, OrderForGuahaoActivity.class);
        waitFor(() -> order.orderInfo != null);
        assertEquals("示例人民医院", text(order, R.id.hosp_name));
        assertEquals("心血管内科 王建国", text(order, R.id.expertNameTxt));
        // Only the end of the text, the time range after the date, is checked.
        assertTrue(text(order, R.id.clinicTimeTxt).endsWith(" 14:00-17:30"));
        assertEquals("专家门诊", text(order, R.id.clinicTypeTxt));
        assertEquals("25.0元", text(order, R.id.clinicFeeTxt));

        // The patient, through the contact chooser.
        order.findViewById(R.id.patientSelectBtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        ChooseContactActivity chooser = Robolectric.buildActivity(ChooseContactActivity.class,
                request.intent).setup().get();
        ListView contacts = (ListView) chooser.findViewById(android.R.id.list);
        waitFor(() -> contacts.getAdapter().getCount() >= 3);
        // Row 2 is tapped once at least three rows are in; the name check below confirms it is 李娜.
        contacts.performItemClick(null, 2, 0);
        // The current order info is kept so the wait below can see it replaced after the patient
        // changes.
        OrderInfo before = order.orderInfo;
        shadowOf(order).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        assertTrue(text(order, R.id.patientNameTxt).endsWith("李娜"));
        waitFor(() -> order.orderInfo != before);

        order.findViewById(R.id.timeSectionSelectBtn).performClick();
        pick(order, "15:00-16:00");
        order.findViewById(R.id.visitTypeSelectBtn).performClick();
        pick(order, "复诊");
        order.findViewById(R.id.cardTypeSelectBtn).performClick();
        pick(order, "三个月内");
        ((EditText) order.findViewById(R.id.form_text_value)).setText("0012345678");
        order.findViewById(R.id.payChannelSelectBtn).performClick();
        pick(order, "到院支付");
        // This department asks for no escort, unlike 小儿内科 in the other test.
        assertEquals(View.GONE, order.findViewById(R.id.escortContainer).getVisibility());

        // The action bar's next-step button shows the booking rules in OrderRuleInfoActivity.
        order.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step).performClick();
        OrderRuleInfoActivity rules = Robolectric.buildActivity(OrderRuleInfoActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        assertEquals("请于就诊当日提前30分钟到院取号，过号需重新排队。", text(rules, R.id.rule_content));

        // Submitting goes through the check code sent to the patient's mobile.
        order.findViewById(R.id.appointmentBtn).performClick();
        GetCheckCodeActivity check = Robolectric.buildActivity(GetCheckCodeActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        check.findViewById(R.id.base_check_code_send).performClick();
        // Waits until a code has gone to 李娜's mobile, the patient's, not the account's.
        waitFor(() -> HospitalServer.lastCode(patientMobile) != null);
        ((EditText) check.findViewById(R.id.base_check_code_input)).setText(HospitalServer.lastCode(patientMobile));
        check.findViewById(R.id.base_check_code_submit).performClick();
        waitFor(check::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The new account's only appointment is this one.
        assertEquals(1, api().listAppointments(1, 20).getTotalCount());
        // S038 is listed under department 2101, the doctor's other department opened by tab 1, and
        // is full after the booking.
        for (ShiftTable shift : api().listShifts("2101", "5001", 1)) {
            if (shift.getShiftId().equals("S038")) {
                assertEquals(ShiftTable.Status.FULL, shift.getStatus());
            }
        }
    }

    /**
     * Builds one required-data entry, such as the clinic card number, for a submitted order.
     */
    private static NameValuePair pair(String name, String value) {
        NameValuePair pair = new NameValuePair();
        pair.setName(name);
        pair.setValue(value);
        return pair;
    }

    private static void assertRefused(OrderForGuahaoActivity order, String message) {
        // Clears earlier started screens so the null check below sees only what this tap started.
        shadowOf(order).clearNextStartedActivities();
        order.findViewById(R.id.appointmentBtn).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Nothing started means the refusal stopped the submit before the check code step.
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    /** Each check refuses with its message and sends nothing, in the order the screen makes them. */
    @Test
    public void theOrderScreenChecksTheFormBeforeSendingAnything() throws Exception {
        String mobile = FreshAccount.logIn();
        // Not real-name verified: cancelling the refusal closes the order screen.
        OrderForGuahaoActivity refused = openOrder("5009", "1401", 0, "S028");
        // The negative button closes the order screen instead of going to real-name entry.
        refusal().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(refused::isFinishing);
        PersonalInfo info = new PersonalInfo();
        info.setName("赵敏");
        info.setIdentityNo("110101198506123010");
        // Verifies the account through the API rather than through the real-name screen.
        api().updatePersonalInfo(info, null);
        // With no contacts there is no patient, the first check the screen makes.
        assertRefused(openOrder("5009", "1401", 0, "S028"), "请选择就诊人");

        addContacts(mobile);
        // A former order of 张伟 saved his clinic card number.
        OrderSubmitEntity former = new OrderSubmitEntity();
        // An earlier order for 张伟 stores card number 0012345678 with lastVisit 2, which the order
        // screen fills in later when that card type is picked.
        former.setHospDeptId("2101");
        former.setExpertId("5001");
        former.setShiftCaseId("S006");
        former.setTimeSectionId("1");
        former.setVisitType("1");
        former.setPatient(api().listContacts().get(0));
        former.setRequiredDatas(Arrays.asList(pair("clinicCard", "0012345678"), pair("lastVisit", "2")));
        api().submitOrder(former);

        // 小儿内科: an escort is required and patients are at most 14; 张伟 is preselected.
        OrderForGuahaoActivity order = openOrder("5009", "1401", 0, "S028");
        // Shown because this department requires an escort.
        assertEquals(View.VISIBLE, order.findViewById(R.id.escortContainer).getVisibility());
        // The escort is checked before the visit type and the card number.
        assertRefused(order, "陪同人姓名不能为空");
        ((EditText) order.findViewById(R.id.escortName)).setText("李娜");
        ((EditText) order.findViewById(R.id.escortIdNo)).setText("110101198709032821");
        ((EditText) order.findViewById(R.id.escortPhone)).setText("13900000001");
        // A return visit that the hospital presets needs its card number too.
        for (OrderInfo.RequiredConfig config : order.orderInfo.getRequiredConfigs()) {
            // Makes 复诊 the hospital's default visit type; updateVisitType applies it to the form.
            config.setIsDefault("复诊".equals(config.getName()));
        }
        order.updateVisitType();
        // The preset return visit already needs the card number.
        assertRefused(order, "卡号不能为空");
        order.findViewById(R.id.visitTypeSelectBtn).performClick();
        pick(order, "复诊");
        EditText card = (EditText) order.findViewById(R.id.form_text_value);
        // Emptying the field shows the empty-number refusal again after 复诊 is picked by hand.
        card.setText("");
        assertRefused(order, "卡号不能为空");
        card.setText("12345");
        // 12345 does not match the card number format the form requires.
        assertRefused(order, "卡号格式不对");
        // Picking a card type fills in the number saved for it.
        order.findViewById(R.id.cardTypeSelectBtn).performClick();
        pick(order, "一个月内");
        // The number saved by the earlier order comes back for this card type.
        assertEquals("0012345678", card.getText().toString());
        // With the form complete, the age check remains: 张伟's identity number gives a birth year
        // of 1985, far over 14.
        assertRefused(order, "就诊人年龄不符合该科室的就诊要求");

        // 妇科 takes women only.
        assertRefused(openOrder("5007", "1301", 0, "S023"), "就诊人性别不符合该科室的就诊要求");
    }
}
