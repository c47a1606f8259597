/*
 * Collects the choices needed to book one doctor shift and then passes the booking on. onCreate
 * starts loading the order configuration and fills the header from the shift and doctor extras.
 * Once an OrderInfo and a patient are known, picker screens started with startActivityForResult
 * return names that onActivityResult maps back to codes and stores on the shared orderEntity.
 * buildEntryViews turns the chosen visit type's required entries into tagged form rows, which
 * collectCardValues later reads back. On the appointment button, validateForm must pass before
 * submitOrder either opens GetCheckCodeActivity or runs SubmitOrderTask, depending on orderType.
 */
package com.talvetor.palmHospital.guahao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.ErrorMessageUtil;
import com.talvetor.common.util.IdCardUtil;
import com.talvetor.common.util.IntentBuilder;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ViewUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.task.LoadOrderConfigTask;
import com.talvetor.palmHospital.task.LoadOrderInfoTask;
import com.talvetor.palmHospital.task.SubmitOrderTask;
import com.talvetor.palmHospital.me.contact.ChooseContactActivity;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.util.RegexUtil;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.NameValues;
import com.talvetor.server.entity.NewOrderEntity;
import com.talvetor.server.entity.OrderInfo;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.SubmitOrderResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_appointment_info)
public class OrderForGuahaoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the picker screens. As final ints with constant initializers they are
     * compile-time constants, which lets onActivityResult use them as case labels. Each must stay
     * distinct, because the switch routes a result only by its code.
     */
    private final int requestTimeSection = 0;
    private final int requestContact = 1;
    private final int requestVisitType = 2;
    private final int requestCardType = 3;
    private final int requestPayChannel = 4;
    private final int requestCardNo = 5;
    private final int requestContactAlt1 = 6;
    private final int requestContactAlt2 = 7;
    /**
     * Stays null until a loaded result is assigned or a saved one is restored in onCreate. The
     * dialog, lookup and update methods below dereference it without a check, so they need it
     * loaded first.
     */
    protected OrderInfo orderInfo = null;
    protected ContactEntity contact = null;
    /**
     * Empty until a contact result supplies the number.
     */
    protected String mobile = "";
    /**
     * Accumulates every choice (contact, mobile, time section, pay channel, visit type, escort,
     * entry values and ids), and it is the object submitOrder hands on.
     */
    protected NewOrderEntity orderEntity = new NewOrderEntity();
    @InjectView(R.id.hosp_name)
    private TextView hospNameTxt;
    @InjectView(R.id.expertNameTxt)
    private TextView expertNameTxt;
    @InjectView(R.id.clinicTimeTxt)
    private TextView clinicTimeTxt;
    @InjectView(R.id.clinicTypeTxt)
    private TextView clinicTypeTxt;
    @InjectView(R.id.clinicFeeTxt)
    private TextView clinicFeeTxt;
    @InjectView(R.id.timeSectionSelectBtn)
    private View timeSectionSelectBtn;
    @InjectView(R.id.patientSelectBtn)
    private View patientSelectBtn;
    @InjectView(R.id.payChannelSelectBtn)
    private View payChannelSelectBtn;
    @InjectView(R.id.visitTypeSelectBtn)
    private View visitTypeSelectBtn;
    @InjectView(R.id.timeSectionTxt)
    private TextView timeSectionTxt;
    @InjectView(R.id.patientNameTxt)
    private TextView patientNameTxt;
    @InjectView(R.id.payChannelSelectTxt)
    private TextView payChannelTxt;
    @InjectView(R.id.visitTypeTxt)
    private TextView visitTypeTxt;
    @InjectView(R.id.escortName)
    private EditText escortNameEdit;
    @InjectView(R.id.escortIdNo)
    private EditText escortIdNoEdit;
    @InjectView(R.id.escortPhone)
    private EditText escortPhoneEdit;
    @InjectView(R.id.escortContainer)
    private LinearLayout escortContainer;
    @InjectView(R.id.visitTypeConfigLayout)
    private LinearLayout visitTypeConfigLayout;
    @Inject
    protected Application application;
    @Inject
    protected ServerApi mStub;
    @InjectExtra("shiftTable")
    protected ShiftTable shiftTable;
    @InjectExtra("doctorDetail")
    protected DoctorDetailEntity doctorDetail;
    /**
     * initActionBar folds 0 and 1 to 1. loadOrderInfo accepts only 1 and 2, and submitOrder treats
     * 2 apart from every other value.
     */
    @InjectExtra("orderType")
    int orderType;
    /**
     * Optional, so it may be null. It is only forwarded to the rules screen.
     */
    @InjectExtra(value = "deptId", optional = true)
    String deptId;
    /**
     * Points at the last text-entry field built by buildEntryViews. It stays null until a
     * form-type-0 entry has been built, and validateForm reads it for the 复诊 card check.
     */
    private EditText cardNoEdit;
    /**
     * Rebuilt from the escort fields on each validation when an escort is required.
     */
    private ContactEntity escortContact = null;
    /**
     * Name of the last visit type chosen in the picker.
     */
    private String visitType;

    public static Intent newIntent(Activity activity, ShiftTable shiftTable,
                                   DoctorDetailEntity doctorDetail, int orderType, String deptId) {
        Intent intent = new IntentBuilder(activity, OrderForGuahaoActivity.class).build();

        intent.putExtra("shiftTable", shiftTable);
        intent.putExtra("doctorDetail", doctorDetail);
        intent.putExtra("orderType", orderType);
        intent.putExtra("deptId", deptId);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The configuration load is started first, then the header and action bar are filled. A
        // saved OrderInfo, if present, is put back only after these calls.
        loadOrderConfig();
        initViews();
        initActionBar();

        if (savedInstanceState != null) {
            orderInfo = (OrderInfo) savedInstanceState.getSerializable("orderConfigInfo");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the loaded OrderInfo across recreation so the pickers still have their option
        // lists. onCreate reads the same key.
        outState.putSerializable("orderConfigInfo", orderInfo);
    }

    private void initViews() {
        // Looks up the four select buttons again by the same ids their injected fields use.
        visitTypeSelectBtn = findViewById(R.id.visitTypeSelectBtn);
        payChannelSelectBtn = findViewById(R.id.payChannelSelectBtn);
        patientSelectBtn = findViewById(R.id.patientSelectBtn);
        timeSectionSelectBtn = findViewById(R.id.timeSectionSelectBtn);


        String hospName = ((PalmHospitalApplication) application).getAppInfo().getHospitalName();
        hospNameTxt.setText(hospName);


        // Header text is built from the shift and doctor extras, so both must be present.
        expertNameTxt.setText(shiftTable.getDeptName() + " "
                + doctorDetail.getName());
        clinicTimeTxt.setText(formatDate(shiftTable.getClinicDate())
                + " " + shiftTable.getClinicTime());
        // For the fee line after this one, a stored fee of 1550 becomes 15.5 before the yuan
        // suffix. Dividing by the double 100.00 keeps the fraction instead of truncating it to 15.
        clinicTypeTxt.setText(shiftTable.getClinicType());
        // 因为单位是分，所以要把转换成元
        clinicFeeTxt.setText(shiftTable.getClinicFee() / 100.00 + getString(R.string.yuan));
    }

    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        String titleString = getString(R.string.title_order_info);
        // Folding 0 into 1 here means later checks see only 1 or 2 for these types. Values 0 and 1
        // get the order_info title, while 2 and any other value keep title_order_info.
        switch (orderType) {
            case 0:
            case 1:
                orderType = 1;
                titleString = getString(R.string.order_info);
                break;
            case 2:
                titleString = getString(R.string.title_order_info);
                break;
            default:
                break;
        }
        ActionBarHelper.setup(this, actionBar,
                getResources().getDrawable(R.drawable.ic_back),
                titleString, getString(R.string.order_role), null);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    /**
     * Pushes the current contact into orderEntity and the patient label, then reloads the order
     * info for that patient. The mobile is copied only when a contact exists, but setContact runs
     * even with null, which clears an earlier choice.
     */
    final void refreshContact() {
        if (contact != null) {
            orderEntity.setMobile(contact.getMobile());
        }

        orderEntity.setContact(contact);
        patientNameTxt = (TextView) findViewById(R.id.patientNameTxt);
        if (patientNameTxt != null && contact != null) {
            patientNameTxt.setText(getString(R.string.take_order_people) + contact.getName());
        }
        loadOrderInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.patientSelectBtn) {
            chooseContact();
        } else if (id == R.id.timeSectionSelectBtn) {
            showTimeSectionDialog();
        } else if (id == R.id.payChannelSelectBtn) {
            showPayChannelDialog();
        } else if (id == R.id.visitTypeSelectBtn) {
            showVisitTypeDialog();
        } else if (id == R.id.cardTypeSelectBtn) {
            OrderInfo.RequiredEntry requiredEntry = (OrderInfo.RequiredEntry) v.getTag();
            showCardTypeDialog(requiredEntry);
        } else if (id == R.id.appointmentBtn) {
            onAppointmentClick();
        } else if (id == R.id.actionbar_next_step) {
            showRules();
        } else if (id == R.id.actionbar_home_btn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are routed. A cancelled picker leaves every field as it was, and
        // such results never reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestContact:
                    handleContactResult(data);
                    break;
                case requestPayChannel:
                    handlePayChannelResult(data);
                    break;
                case requestTimeSection:
                    handleTimeSectionResult(data);
                    break;
                case requestVisitType:
                    handleVisitTypeResult(data);
                    break;
                case requestCardType:
                    handleCardTypeResult(data);
                    break;
                case requestCardNo:
                    applyCardNo(data);
                    break;
                // Both alternate codes reopen the contact picker instead of reading the returned
                // data.
                case requestContactAlt1:
                case requestContactAlt2:
                    chooseContact();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    protected void loadOrderInfo() {
        // When a contact pick leads here, onCreate has already run initActionBar, which folded 0
        // into 1. So only values outside 0 to 2 reach the mismatch toast.
        if (orderType == 2 || orderType == 1) {
            String userId = ((PalmHospitalApplication) application).getAppInfo().getUserId();
            // Without a contact, the patient id is sent as an empty string.
            String pntId = "";
            if (contact != null) {
                pntId = contact.getId();
            }
            String shiftId = shiftTable.getShiftId();
            LoadOrderInfoTask loadOrderInfoTask = new LoadOrderInfoTask(this, userId, pntId, shiftId, orderType, orderInfoCallback);
            loadOrderInfoTask.setShowProgress(false);
            loadOrderInfoTask.execute();

        } else {
            ToastUtil.show(this, "订单类型不匹配");
        }
    }

    private void showRules() {
        Intent intent = new Intent(this, OrderRuleInfoActivity.class);
        intent.putExtra("deptId", deptId);
        String rule = doctorDetail.getDoctorRule();
        // A null rule is sent as an empty string so the rules screen always receives a value.
        intent.putExtra("doctRule", rule == null ? "" : rule);
        startActivity(intent);
    }

    private void showTimeSectionDialog() {
        // Builds a single-key map from the dialog title to the section names in server order.
        // handleTimeSectionResult later maps the returned name back to its code.
        HashMap<String, List<String>> dialogData = new HashMap<String, List<String>>();
        List<OrderInfo.TimeSection> timeSectionList = orderInfo.getTimeSections();
        List<String> optionList = new ArrayList<String>();

        for (OrderInfo.TimeSection timeSection : timeSectionList) {
            optionList.add(timeSection.getName());
        }
        dialogData.put(getString(R.string.select_time_section), optionList);

        Intent intent = OrderOptionSelectActivity.createIntent(this,
                dialogData);

        startActivityForResult(intent, requestTimeSection);
    }

    private void showVisitTypeDialog() {
        HashMap<String, List<String>> dialogData = new HashMap<String, List<String>>();
        List<OrderInfo.RequiredConfig> requiredConfigList = orderInfo.getRequiredConfigs();
        List<String> visitTypeList = new ArrayList<String>();

        // Option names are listed in requiredConfigs order. handleVisitTypeResult maps the chosen
        // name back to a code through findVisitTypeCode.
        for (OrderInfo.RequiredConfig visitTypeConfig : requiredConfigList) {
            visitTypeList.add(visitTypeConfig.getName());
        }
        dialogData.put(getString(R.string.select_visit_type), visitTypeList);

        Intent intent = OrderOptionSelectActivity.createIntent(this, dialogData);
        startActivityForResult(intent,
                requestVisitType);

    }

    private void chooseContact() {
        // The result comes back under requestContact and is read by handleContactResult.
        startActivityForResult(ChooseContactActivity.createIntent(this, shiftTable, true, true), requestContact);
    }

    private void showPayChannelDialog() {
        HashMap<String, List<String>> dialogData = new HashMap<String, List<String>>();
        // Only names are offered. handlePayChannelResult looks the code up again by name, so two
        // channels with the same name would resolve to the first one.
        List<OrderInfo.PlayChannel> payChannels = orderInfo.getPayChannels();
        List<String> payChannelList = new ArrayList<String>();
        for (OrderInfo.PlayChannel payChannel : payChannels) {
            payChannelList.add(payChannel.getName());
        }
        dialogData.put(getString(R.string.select_pay_type), payChannelList);

        Intent intent = OrderOptionSelectActivity.createIntent(this,
                dialogData);
        startActivityForResult(intent,
                requestPayChannel);
    }

    private void showCardTypeDialog(OrderInfo.RequiredEntry requiredEntry) {
        List<NameValues> cardInfoList = requiredEntry.getOptions();
        // Both lists are filled in the same loop, so name i lines up with saved number i.
        // createIntentWithValues receives both maps, and handleCardTypeResult reads the chosen
        // name from "data" and its number from "value".
        HashMap<String, List<String>> dialogData = new LinkedHashMap<String, List<String>>();
        HashMap<String, List<String>> cardNoMap = new LinkedHashMap<String, List<String>>();
        List<String> cardTypeList = new ArrayList<String>();
        List<String> cardNoList = new ArrayList<String>();
        for (NameValues cardInfoItem : cardInfoList) {
            cardTypeList.add(cardInfoItem.getName());
            cardNoList.add(cardInfoItem.getSavedValue());
        }
        dialogData.put(getString(R.string.select_card_type), cardTypeList);
        cardNoMap.put(getString(R.string.card_no), cardNoList);

        Intent intent = OrderOptionSelectActivity.createIntentWithValues(this,
                dialogData, cardNoMap);
        startActivityForResult(intent, requestCardType);
    }

    private void applyCardNo(Intent data) {
        if (data != null) {
            String cardNo = data.getStringExtra("cardNo");
            if (cardNo != null) {
                // This is an activity-wide lookup, so it fills the first form_text_value view
                // found in the layout.
                TextView editText = (TextView) findViewById(R.id.form_text_value);
                editText.setText(cardNo);
            }
        }
    }

    private void handleTimeSectionResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String timeSectionName = bundle.getString("data");
                // A null or unknown name yields an empty code, and that empty code is still stored
                // together with the name.
                String timeSectionCode = findTimeSectionCode(timeSectionName);
                orderEntity.setTimeSectionCode(timeSectionCode);
                orderEntity.setTimeSectionName(timeSectionName);
                timeSectionTxt.setText(formatTimeSection(timeSectionName));
            }
        }
    }

    private void handlePayChannelResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String channelName = bundle.getString("data");
                // The channel name is only displayed; only its code goes onto orderEntity.
                String channelCode = findPayChannelCode(channelName);
                orderEntity.setPayChannelCode(channelCode);
                payChannelTxt.setText(formatPayType(channelName));
            }
        }
    }

    private void handleContactResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The extra keys must match what the contact chooser puts. Unlike refreshContact,
                // the mobile here comes from its own extra rather than from the contact.
                contact = (ContactEntity) bundle
                        .getSerializable("com.talvetor.palm.generalhospital.extra.CONTACT_ENTITY");
                mobile = bundle.getString("com.talvetor.palm.generalhospital.extra.MOBILE");
                orderEntity.setContact(contact);
                orderEntity.setMobile(mobile);
                patientNameTxt = (TextView) findViewById(R.id.patientNameTxt);
                if (patientNameTxt != null) {
                    patientNameTxt.setText(getString(R.string.take_order_people) + contact.getName());
                }
                // Reloads so that the order info matches the newly chosen patient's id.
                loadOrderInfo();
            }
        }
    }

    private void handleVisitTypeResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                visitType = bundle.getString("data");
                String visitTypeCode = findVisitTypeCode(visitType);
                orderEntity.setVisitTypeCode(visitTypeCode);
                orderEntity.setVisitTypeName(visitType);
                visitTypeTxt.setText(formatVisitType(visitType));
                // Rebuilds or clears the required-entry rows to suit the new visit type.
                onVisitTypeChanged(visitTypeCode);
            }
        }
    }

    private void handleCardTypeResult(Intent data) {
        if (data != null) {
            Bundle cardTypeBundle = data.getExtras();
            if (cardTypeBundle != null) {
                String cardTypeValue = cardTypeBundle.getString("data");
                // findViewById on the layout returns the first matching view. With several picker
                // rows, only the first row's label and text field are updated.
                TextView cardTypeLabel = (TextView) visitTypeConfigLayout.findViewById(R.id.tipTxt);
                if (cardTypeLabel != null) {
                    cardTypeLabel.setText(cardTypeValue);
                }
                EditText cardNoInput = (EditText) visitTypeConfigLayout.findViewById(R.id.form_text_value);
                if (cardNoInput != null) {
                    String cardNo = data.getStringExtra("value");
                    if (cardNo != null) {
                        cardNoInput.setText(cardNo);
                    } else {
                        // Clearing the field when no number comes back stops a previous card's
                        // number from staying next to a new card type.
                        cardNoInput.setText("");
                    }
                }

            }
        }
    }

    /**
     * Linear scan that returns the code of the first section whose name equals the given one. A
     * null or unmatched name gives "".
     */
    private String findTimeSectionCode(String timeSectionName) {
        String code = "";
        if (timeSectionName != null) {
            for (OrderInfo.TimeSection timeSection : orderInfo.getTimeSections()) {
                if (timeSectionName.equals(timeSection.getName())) {
                    code = timeSection.getCode();
                    break;
                }
            }
        }
        return code;
    }

    /**
     * Same name-to-code scan as for time sections, over the pay channels.
     */
    private String findPayChannelCode(String payChannelName) {
        String code = "";
        if (payChannelName != null) {
            for (OrderInfo.PlayChannel payChannel : orderInfo.getPayChannels()) {
                if (payChannelName.equals(payChannel.getName())) {
                    code = payChannel.getCode();
                    break;
                }
            }
        }
        return code;
    }

    /**
     * Same scan over requiredConfigs. It returns the config's own code object, which
     * onVisitTypeChanged compares by identity.
     */
    private String findVisitTypeCode(String visitType) {
        String code = "";
        if (visitType != null) {
            for (OrderInfo.RequiredConfig visitTypeConfig : orderInfo.getRequiredConfigs()) {
                if (visitType.equals(visitTypeConfig.getName())) {
                    code = visitTypeConfig.getCode();
                    break;
                }
            }
        }
        return code;
    }

    private void onAppointmentClick() {
        if (validateAndPrepare()) {
            submitOrder();

        }
    }

    protected void submitOrder() {
        // Every type except 2 goes through GetCheckCodeActivity with the order data as extras.
        // Type 2 submits directly, and submitCallback receives the result.
        if (orderType != 2) {
            Intent intent = new Intent(OrderForGuahaoActivity.this, GetCheckCodeActivity.class);
            intent.putExtra("mOrderInfo", orderInfo);
            intent.putExtra("mOrderSubmitEntity",
                    orderEntity);
            intent.putExtra("mShiftTable", shiftTable);
            intent.putExtra("mDoctorDetail", doctorDetail);
            intent.putExtra("mOrderType", orderType);
            startActivity(intent);
        } else {
            SubmitOrderTask task = new SubmitOrderTask(this, orderEntity, submitCallback);
            task.execute();
        }
    }

    protected Callback<SubmitOrderResult> submitCallback = new SubmitResultCallback(this);

    private boolean validateAndPrepare() {
        boolean canNext = false;
        // The && short-circuits, so entry values are collected only after the form passes.
        // collectCardValues returns true in every case, so the outcome rests on validateForm
        // alone.
        if (validateForm() && collectCardValues()) {
            // The ids are copied only on success, right before submitOrder reads orderEntity.
            orderEntity.setDeptId(doctorDetail.getDeptId());
            orderEntity.setDoctorId(doctorDetail.getDoctorId());
            orderEntity.setOrderConfigId(orderInfo.getOrderConfigId());
            orderEntity.setShiftId(shiftTable.getShiftId());
            canNext = true;
        }
        return canNext;
    }

    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure with its toast: patient,
        // loaded info, sex, escort, card number and then age.
        if (contact == null || TextUtils.isEmpty(contact.getName())) {
            ToastUtil.show(this,
                    getString(R.string.pls_select_patient));
            return false;
        }

        // Must come before any orderInfo access below.
        if (orderInfo == null) {
            ToastUtil.show(this, getString(R.string.form_load_failed));
            return false;
        }

        // 3 means no sex restriction
        if (orderInfo.getSexLimit() != 3
                && orderInfo.getSexLimit() != IdCardUtil.getSex(orderEntity
                .getContact().getCardNo())
                ) {
            // Reached when a sex limit is set and it differs from the sex IdCardUtil derives from
            // the patient's card number.
            ToastUtil.show(this, getString(R.string.patient_sex_invalid));
            return false;
        }

        if (orderInfo.isEscortRequired()) {
            // 验证陪护人信息
            String escortName = escortNameEdit.getText().toString().trim();
            String escortIdNo = escortIdNoEdit.getText().toString().trim();
            String escortPhone = escortPhoneEdit.getText().toString().trim();
            // The escort is built and stored on orderEntity before the emptiness checks, so a
            // failed attempt still leaves the typed values there.
            escortContact = new ContactEntity();
            escortContact.setName(escortName);
            escortContact.setMobile(escortPhone);
            escortContact.setCardNo(escortIdNo);

            orderEntity.setEscort(escortContact);
            // The values were trimmed, so input made only of spaces counts as empty.
            if ("".equals(escortName) || escortName == null) {
                ToastUtil.show(this, "陪同人姓名不能为空");
                return false;
            }
            if ("".equals(escortIdNo) || escortIdNo == null) {
                ToastUtil.show(this, "陪同人身份证号不能为空");
                return false;
            }
            if ("".equals(escortPhone) || escortPhone == null) {
                ToastUtil.show(this, "陪同人电话不能为空");
                return false;
            }
        }

        // 验证复诊卡号
        if ("复诊".equals(orderEntity.getVisitTypeName())) {
            // Only the 复诊 visit type needs a card number. This reads cardNoEdit, so a form-type-0
            // entry must have been built first.
            if (TextUtils.isEmpty(cardNoEdit.getText().toString().trim())) {
                ToastUtil.show(this, "卡号不能为空");
                return false;
            }
            String visitTypeCode = orderEntity.getVisitTypeCode();
            String cardNoRegex = "";
            List<OrderInfo.RequiredConfig> requiredConfigList = orderInfo
                    .getRequiredConfigs();
            // Takes the regex of the first text entry (form type 0) in the config whose code
            // equals the chosen visit type. The inner break leaves only the entry loop, so the
            // outer loop keeps scanning the remaining configs.
            for (OrderInfo.RequiredConfig requiredConfig : requiredConfigList) {
                if (visitTypeCode.equals(requiredConfig.getCode())) {
                    List<OrderInfo.RequiredEntry> requiredEntryList = requiredConfig
                            .getEntries();
                    for (OrderInfo.RequiredEntry requiredEntry : requiredEntryList) {
                        if (requiredEntry.getFormType() == 0) {
                            cardNoRegex = requiredEntry.getRegex();
                            break;
                        }
                    }
                }
            }
            String cardNo = cardNoEdit.getText().toString().trim();
            // There are two checks in turn: letters and digits only, then the configured regex if
            // one was found. For example, "A123" passes the first check and "A-123" fails it.
            if (!RegexUtil.matches(cardNo,
                    "^[A-Za-z0-9]+$")) {
                ToastUtil.show(this, "卡号格式不对");
                return false;
            }
            if (!TextUtils.isEmpty(cardNoRegex)
                    && !RegexUtil.matches(cardNo, cardNoRegex)) {
                ToastUtil.show(this, "卡号格式不对");
                return false;
            }
        }

        // validate age
        try {
            // Example: with min 0 and max 14, an age of 15 fails because 14 < 15, while 14 passes.
            // A card number that IdCardUtil cannot parse ends in the incorrect-card-number toast
            // instead.
            int age = IdCardUtil.getAge(orderEntity.getContact()
                    .getCardNo());
            if (orderInfo.getMinAge() > age || orderInfo.getMaxAge() < age) {
                ToastUtil.show(this, getString(R.string.patient_age_invalid));
                return false;
            }
        } catch (ParseException e) {
            ToastUtil.show(this, getString(R.string.patient_cardno_incorrect));
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private boolean collectCardValues() {
        List<NameValues> cardInfoList = new ArrayList<NameValues>();
        // Walks the entry rows in layout order. Every child's tag must be an Integer, as
        // buildEntryViews sets it, or the unboxing cast fails.
        int nChild = visitTypeConfigLayout.getChildCount();

        for (int i = 0; i < nChild; i++) {
            View itemCardView = visitTypeConfigLayout.getChildAt(i);
            int itemType = (Integer) itemCardView.getTag();
            TextView valueView = null;
            String cardNoValue = "";
            OrderInfo.RequiredEntry cardTypeConfig = null;
            switch (itemType) {
                // Text rows: the entry config sits on the EditText's tag, and the typed text is
                // the value.
                case 0:
                    valueView = (TextView) itemCardView
                            .findViewById(R.id.form_text_value);
                    cardTypeConfig = (OrderInfo.RequiredEntry) valueView.getTag();
                    cardNoValue = valueView.getText().toString().trim();
                    break;
                // Picker rows: the config sits on the select button's tag, and the shown label is
                // mapped back to its option value through findEntryValue.
                case 1:
                    valueView = (TextView) itemCardView
                            .findViewById(R.id.tipTxt);
                    cardTypeConfig = (OrderInfo.RequiredEntry) itemCardView
                            .findViewById(R.id.cardTypeSelectBtn).getTag();
                    String cardTypeLabelValue = valueView.getText()
                            .toString().trim();
                    cardNoValue = findEntryValue(cardTypeConfig,
                            cardTypeLabelValue);
                    break;
                default:
                    break;
            }

            // Rows with any other tag leave both variables null and are skipped.
            if (valueView != null && cardTypeConfig != null) {

                NameValues cardNoItem = new NameValues();
                cardNoItem.setCode(cardTypeConfig.getCode());
                cardNoItem.setValue(cardNoValue);
                cardInfoList.add(cardNoItem);

            }

        }
        // Replaces the list stored before, so rows removed by a visit-type change drop out.
        orderEntity.setRequiredValues(cardInfoList);
        return true;
    }

    private String findEntryValue(OrderInfo.RequiredEntry requiredEntry,
                                  String entryDisplayValue) {
        // Example: with options named X (value 7) and Y (value 9), the label Y gives "9". A label
        // that matches no option gives "".
        List<NameValues> displayValuePairs = requiredEntry.getOptions();
        for (NameValues displayValuePair : displayValuePairs) {
            if (entryDisplayValue.equals(displayValuePair.getName())) {
                return displayValuePair.getValue();
            }
        }
        return "";
    }

    final void updateTimeSection() {

        // Preselects the first section so an order can go ahead without opening the picker.
        int timeSectionSize = orderInfo.getTimeSections().size();

        if (timeSectionSize > 0) {
            timeSectionSelectBtn.setVisibility(View.VISIBLE);
            String timeSectionName = orderInfo.getTimeSections().get(0).getName();
            String timeSectionCode = orderInfo.getTimeSections().get(0).getCode();
            orderEntity.setTimeSectionCode(timeSectionCode);
            orderEntity.setTimeSectionName(timeSectionName);
            timeSectionTxt.setText(formatTimeSection(timeSectionName));
            // With a single section there is nothing to pick. A blank or "-" name hides the whole
            // row; any other name stays visible, but the arrow is hidden and clicks are ignored.
            if (timeSectionSize <= 1) {
                if ("".equals(timeSectionName) || "-".equals(timeSectionName)) {
                    timeSectionSelectBtn.setVisibility(View.GONE);
                } else {
                    ImageView timeSectionArrow = (ImageView) findViewById(R.id.imageView1);
                    timeSectionArrow.setVisibility(View.GONE);
                    timeSectionSelectBtn.setClickable(false);
                }
            }

        } else {
            // With no sections, the row is passed to ViewUtil.setDisabled with true.
            ViewUtil.setDisabled(timeSectionSelectBtn, true);
        }
    }

    final void updateEscortVisibility() {
        // Matches validateForm, which checks the escort fields only when isEscortRequired is true.
        if (orderInfo.isEscortRequired()) {
            escortContainer.setVisibility(View.VISIBLE);
        } else {
            escortContainer.setVisibility(View.GONE);
        }

    }

    final void updateVisitType() {
        updateVisitTypeOptions(orderInfo.getRequiredConfigs());
        // The button is disabled when no config has any entries, which includes an empty list. One
        // config with entries is enough to enable it.
        boolean disabled = true;
        for (OrderInfo.RequiredConfig visitTypeConfig : orderInfo.getRequiredConfigs()) {
            List<OrderInfo.RequiredEntry> entries = visitTypeConfig.getEntries();
            if (entries.size() != 0) {
                disabled = false;
                break;
            }
        }
        ViewUtil.setDisabled(visitTypeSelectBtn, disabled);
    }

    private void updateVisitTypeOptions(List<OrderInfo.RequiredConfig> visitTypes) {
        // With a null or empty list, nothing is preselected and the label keeps its layout text.
        if (visitTypes == null || visitTypes.size() == 0) {
            return;
        } else if (visitTypes.size() != 1) {
            // The first default config wins and ends the method. Each non-default config met
            // before it sets the prompt text, so with no default the prompt stays and no entry
            // rows are built.
            for (OrderInfo.RequiredConfig visitTypeConfig : visitTypes) {
                if (visitTypeConfig.isDefault()) {
                    visitTypeTxt.setText(formatVisitType(visitTypeConfig.getName()));

                    orderEntity.setVisitTypeCode(visitTypeConfig.getCode());
                    orderEntity.setVisitTypeName(visitTypeConfig.getName());
                    visitTypeConfigLayout.removeAllViews();
                    buildEntryViews(visitTypeConfig);
                    return;
                } else {
                    visitTypeTxt.setText("请选择就诊方式");
                }
            }
        } else {
            // A single config is applied without asking. Its code must parse as an int, or
            // parseInt throws. Code 0 shows 初诊 and any other number shows 复诊, whatever the
            // config's own name, yet that name is what gets stored.
            OrderInfo.RequiredConfig visitTypeConfig = visitTypes.get(0);
            if (Integer.parseInt(visitTypeConfig.getCode()) == 0) {
                visitTypeTxt.setText(formatVisitType("初诊"));
            } else {
                visitTypeTxt.setText(formatVisitType("复诊"));
            }
            orderEntity.setVisitTypeCode(visitTypeConfig.getCode());
            orderEntity.setVisitTypeName(visitTypeConfig.getName());
            // Old rows are removed before building so rows from a previous visit type do not pile
            // up.
            visitTypeConfigLayout.removeAllViews();
            buildEntryViews(visitTypeConfig);
        }

    }


    private String formatVisitType(String visitType) {
        // Fills the label's format string with the given name; the other two helpers below work
        // the same way.
        return getString(R.string.format_visit_type, visitType);
    }

    private String formatTimeSection(String timeSectionName) {
        return getString(R.string.format_time_section, timeSectionName);
    }

    private String formatPayType(String payTypeValue) {
        return getString(R.string.format_pay_type, payTypeValue);
    }

    private void onVisitTypeChanged(String visitTypeCode) {
        // With entries, the rows are rebuilt for the matching config. Without entries, existing
        // rows are removed and the scan stops. If no config matches, the rows stay as they were.
        for (OrderInfo.RequiredConfig requiredConfig : orderInfo.getRequiredConfigs()) {
            // the code was taken from this list, so the same instance is compared
            if (visitTypeCode == requiredConfig.getCode()) {
                if (requiredConfig.getEntries().size() != 0) {
                    visitTypeConfigLayout.removeAllViews();
                    buildEntryViews(requiredConfig);
                } else {
                    if (visitTypeConfigLayout.getChildCount() > 0) {
                        visitTypeConfigLayout.removeAllViews();
                    }
                    break;
                }
            }
        }
    }

    private void buildEntryViews(OrderInfo.RequiredConfig visitTypeConfig) {
        List<OrderInfo.RequiredEntry> requiredEntryList = visitTypeConfig
                .getEntries();
        // Appends one row per entry in list order, so callers clear the layout first.
        for (int i = 0; i < requiredEntryList.size(); i++) {
            OrderInfo.RequiredEntry cardItem = requiredEntryList
                    .get(i);
            int type = cardItem.getFormType();

            if (type == 0) {
                LinearLayout textRow = (LinearLayout) LayoutInflater
                        .from(this).inflate(R.layout.form_text, null);
                cardNoEdit = (EditText) textRow
                        .findViewById(R.id.form_text_value);
                // The row tag 0 and the entry stored on the EditText's tag are what
                // collectCardValues reads back.
                textRow.setTag(0);
                cardNoEdit.setTag(cardItem);

                if (cardItem.isRequired()) {
                    // Required entries get the must_input suffix on their hint.
                    cardNoEdit.setHint(cardItem.getLabel() + getString(R.string.must_input));
                } else {
                    cardNoEdit.setHint(cardItem.getLabel());
                }
                // Prefills a saved value and puts the cursor at its end. An empty result leaves
                // the field blank.
                String cardNo = findConfigValue(visitTypeConfig,
                        cardItem.getCode());
                if (!cardNo.equals("")) {
                    cardNoEdit.setText(cardNo);
                    cardNoEdit.setSelection(cardNo.length());
                }
                visitTypeConfigLayout.addView(textRow);

            } else if (type == 2) {
                LinearLayout pickerRow = (LinearLayout) LayoutInflater
                        .from(this).inflate(R.layout.visit_type_config_layout,
                                null);
                ViewGroup cardTypeSelectBtn = (ViewGroup) pickerRow
                        .findViewById(R.id.cardTypeSelectBtn);
                // Picker rows carry tag 1, not their form type 2. The entry stored on the button
                // is what onClick passes to showCardTypeDialog.
                pickerRow.setTag(1);
                cardTypeSelectBtn.setTag(cardItem);

                TextView cardTypeLabel = (TextView) pickerRow
                        .findViewById(R.id.tipTxt);
                // Shows the first option as the initial choice, so a picker entry needs at least
                // one option.
                NameValues nameVal = cardItem.getOptions().get(0);
                cardTypeLabel.setText(nameVal.getName());
                visitTypeConfigLayout.addView(pickerRow);
            } else {
                // Any other form type stops the build with an exception, and the rows added so far
                // stay in place.
                throw new IllegalArgumentException("form type is illegal");
            }
        }
    }

    private String findConfigValue(OrderInfo.RequiredConfig visitTypeConfig,
                                   String configCode) {
        // Searches the options of every entry in the config, not only the entry being built. It
        // returns the saved value of the first option whose code equals configCode, or "" when
        // none matches.
        List<OrderInfo.RequiredEntry> entryList = visitTypeConfig.getEntries();
        for (OrderInfo.RequiredEntry entry : entryList) {
            List<NameValues> configValueList = entry.getOptions();
            for (NameValues configValue : configValueList) {
                if (configValue.getCode().equals(configCode)) {
                    return configValue.getSavedValue();
                }
            }
        }
        return "";
    }

    Callback<OrderInfo> orderInfoCallback = new OrderInfoCallback(this);


    public void showError(Exception e) {
        // A message containing 完善 gets a positive button handled by CompleteInfoListener; any
        // other message gets an exit button. In both cases the later setNegativeButton call
        // replaces the cancel button set first, because a dialog holds only one negative button.
        String message = ErrorMessageUtil.getMessage(e);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.tishi)
                .setMessage(message)
                .setNegativeButton(R.string.util_dialog_cancel,
                        new CancelDialogListener(this));

        if (message.contains("完善")) {
            builder.setPositiveButton("去完善", new CompleteInfoListener(this))
                    .setNegativeButton(R.string.util_dialog_cancel, new CancelCompleteListener(this));
        } else {
            builder.setNegativeButton(R.string.exit, new ExitListener(this));
        }

        builder.create().show();
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(Date date) {
        // The pattern gives a four-digit year and a two-digit month and day joined by hyphens. A
        // new formatter is built on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    private void loadOrderConfig() {
        // The callback receives this activity. onCreate starts this task before the views are
        // filled.
        ConfigLoadCallback callback = new ConfigLoadCallback(
                this);
        LoadOrderConfigTask loadOrderConfigTask = new LoadOrderConfigTask(this,
                callback);
        loadOrderConfigTask.execute();
    }
}
