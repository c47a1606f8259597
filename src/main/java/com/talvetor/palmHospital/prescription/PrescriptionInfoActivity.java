package com.talvetor.palmHospital.prescription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.PrescriptionRecordEntity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 处方详情：一位就诊人的一条处方记录。
 */
@ContentView(R.layout.prescription_info_activity)
public class PrescriptionInfoActivity extends BaseActivity implements View.OnClickListener {

    static final String EXTRA_CONTACT = "PrescriptionInfoActivity.contact";
    static final String EXTRA_RECORD = "PrescriptionInfoActivity.record";

    @InjectExtra(EXTRA_CONTACT)
    private ContactEntity contact;

    @InjectExtra(EXTRA_RECORD)
    private PrescriptionRecordEntity record;

    @InjectView(R.id.prescription_patient)
    private TextView patientView;

    public static Intent newIntent(Activity activity, ContactEntity contact,
            PrescriptionRecordEntity record) {
        Intent intent = new Intent(activity, PrescriptionInfoActivity.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        intent.putExtra(EXTRA_RECORD, record);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.prescription_info_title), "", null);
        patientView.setText(getString(R.string.prescription_patient, contact.getName()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
