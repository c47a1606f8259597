/*
 * Real-name verification screen: it shows the user's name, masked ID card and masked phone, either
 * as read-only text once verified or as an edit form otherwise. Personal info comes from the
 * application cache or, when stale, from a background task whose callback redraws the screen.
 * Submitting validates the fields, sends only the changed ones through UpdatePersonalInfoTask, and
 * reports back through this activity's Callback. Subclasses decide what happens on success, on
 * action-bar clicks and which next-step label to show.
 */
package com.talvetor.palmHospital.realname;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.common.util.StringUtil;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.common.util.ValidateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palm.dongguanrenmin.application.PalmHospitalApplication;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.palmHospital.me.LoadPersonalInfoTask;
import com.talvetor.palmHospital.me.UpdatePersonalInfoTask;
import com.talvetor.server.entity.PersonalInfo;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_realnameattestation)
abstract public class RealNameActivity extends BaseActivity implements View.OnClickListener, Callback<PersonalInfo> {
    @Inject
    Application application;

    @InjectView(R.id.realname_attestation_name)
    private EditText nameEditText;

    @InjectView(R.id.realname_attestation_personalcard)
    private EditText cardIdEditText;

    @InjectView(R.id.realname_attestation_account)
    private TextView accountTextView;

    @InjectView(R.id.realname_attestation_submit)
    private Button submitButton;

    @InjectView(R.id.realname_ok_showcard)
    private TextView cardTextView;

    @InjectView(R.id.realname_ok_showname)
    private TextView nameTextView;

    @InjectView(R.id.realname_ok)
    private View okView;

    @InjectView(R.id.realname_no)
    private View noView;

    /**
     * Status 1 selects the verified layout; any other value selects the edit form.
     */
    private int verifyStatus;

    /**
     * Set by updateViews and read by setupActionBar, so updateViews must run first.
     */
    private String nextText;
    protected PersonalInfo personalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: personalInfo must be set before the status is read and the views are
        // filled. If a refresh is needed, these steps run against an empty placeholder and run
        // again once the info arrives.
        loadPersonalInfo();
        readVerifyStatus();

        updateViews();
        // Uses nextText, so it runs after updateViews has set it.
        setupActionBar();

        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    void readVerifyStatus() {
        verifyStatus = personalInfo.getRealNameStatus();
    }

    void updateViews() {
        // For example, status 1 hides the inputs and the submit button and shows the stored name
        // and card as text.
        if (verifyStatus == 1) {
            okView.setVisibility(View.VISIBLE);
            noView.setVisibility(View.GONE);
            nameEditText.setVisibility(View.GONE);
            nameTextView.setVisibility(View.VISIBLE);
            cardIdEditText.setVisibility(View.GONE);
            cardTextView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        } else {
            okView.setVisibility(View.GONE);
            noView.setVisibility(View.VISIBLE);
            nameEditText.setVisibility(View.VISIBLE);
            nameTextView.setVisibility(View.GONE);
            cardIdEditText.setVisibility(View.VISIBLE);
            cardTextView.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }

        nameTextView.setText(personalInfo.getName());
        // The full values are never shown; only the masked forms from StringUtil reach these
        // views.
        cardTextView.setText(StringUtil.maskCardId(personalInfo.getIdentityNo()));
        accountTextView.setText(StringUtil.maskPhone(personalInfo.getMobile()));

        nextText = getNextText();
    }

    private void setupActionBar() {
        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.realname_attestation_actionbar_tittle),
                nextText,
                null);
    }

    abstract public String getNextText();

    protected void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Stops after the toast when collectPersonalInfo returns null, so the task only runs with
     * valid, changed input.
     */
    final void submit() {
        PersonalInfo info = collectPersonalInfo();
        if (info == null) {
            return;
        }

        startSubmit(info, null);
    }

    private void startSubmit(PersonalInfo info, String tag) {
        // The task's result goes to this activity as the Callback, so the subclass's onSuccess or
        // onError handles it.
        createSubmitTask(getParent(), info, tag, this).execute();
    }

    /**
     * Builds the task with this activity, the given info and callback, and a null tag.
     */
    public UpdatePersonalInfoTask createSubmitTask(
            Activity activity, PersonalInfo info, String tag, Callback<PersonalInfo> callback) {
        return new UpdatePersonalInfoTask(this, info, null, callback);
    }

    // Returns only the changed fields, or null after showing a toast when input is invalid or unchanged.
    private PersonalInfo collectPersonalInfo() {
        String name = nameEditText.getText().toString().trim();
        String cardId = cardIdEditText.getText().toString().trim();

        // Inputs are trimmed first, so whitespace-only text counts as empty.
        if (name.length() <= 0) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.person_center_name_nunull));
            return null;
        }

        if (!ValidateUtil.isChineseName(name)) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.person_center_name_chinese));
            return null;
        }

        if (cardId.length() <= 0) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.person_center_cardid_notnull));
            return null;
        }

        if (!ValidateUtil.isValidCardId(cardId)) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.person_center_cardid_format_error));
            return null;
        }

        // For example, if the name matches the stored one but the card number differs, the
        // returned info carries only the identity number.
        boolean hasChange = false;
        PersonalInfo info = new PersonalInfo();

        if (!name.equals(personalInfo.getName())) {
            info.setName(name);
            hasChange = true;
        }

        if (!cardId.equals(personalInfo.getIdentityNo())) {
            info.setIdentityNo(cardId);
            hasChange = true;
        }
        if (!hasChange) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.person_center_no_change));
            return null;
        }

        return info;
    }

    private void loadPersonalInfo() {
        PalmHospitalApplication app = (PalmHospitalApplication) application;

        // When the application's copy is current, it is used directly and no network load starts.
        if (!app.needsRefresh()) {
            personalInfo = app.getPersonalInfo();
            return;
        }

        // Use an empty placeholder until the background load delivers the real info.
        personalInfo = new PersonalInfo();
        // The callback replaces personalInfo and redraws the views drawn from the placeholder.
        new LoadPersonalInfoTask(this, new PersonalInfoCallback(this)).execute();
    }
}
