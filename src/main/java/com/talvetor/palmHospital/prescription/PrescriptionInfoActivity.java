/*
 * Shows one contact's prescription record. The two header lines are filled at once from the intent
 * extras. The drug list is fetched from the server on a background task and filled in when that
 * task returns. newIntent builds the launching intent under the same keys the injected fields
 * read, and onClick finishes the screen when the action bar home button is clicked.
 */
package com.talvetor.palmHospital.prescription;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.entity.PrescriptionInfoEntity;
import com.talvetor.server.entity.PrescriptionRecordEntity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 处方详情：一位就诊人的一条处方记录，及从服务器读取的处方药品。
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

    @InjectView(R.id.prescription_record)
    private TextView recordView;

    @InjectView(R.id.prescription_drugs)
    private TextView drugsView;

    @Inject
    private ServerApi mStub;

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
        // contact and record are used here with no null check, so both extras must arrive with the
        // intent.
        patientView.setText(getString(R.string.prescription_patient, contact.getName()));
        recordView.setText(getString(R.string.prescription_item_title, record.getDate(),
                record.getDeptName(), record.getDoctorName(), record.getDiagnosis()));
        // call runs off the main thread, and its return value reaches onSuccess, which casts it
        // back to PrescriptionInfoEntity; getPrescription must therefore return that type.
        new BaseAsyncTask(this) {
            @Override
            public Object call() throws Exception {
                return mStub.getPrescription(record.getId());
            }

            @Override
            protected void onSuccess(Object info) throws PackageManager.NameNotFoundException {
                // Runs the base task's own success handling before the drug text is set.
                super.onSuccess(info);
                showDrugs((PrescriptionInfoEntity) info);
            }
        }.execute();
    }

    /**
     * One paragraph per drug; the price comes in fen and is shown in yuan.
     */
    private void showDrugs(PrescriptionInfoEntity info) {
        StringBuilder text = new StringBuilder();
        for (PrescriptionInfoEntity.Drug drug : info.drugs) {
            // The blank-line separator is skipped only while the builder is still empty, that is,
            // before the first drug. For example, a price of 1250 is shown as 12.5, and an empty
            // drug list leaves the view with no text.
            text.append(text.length() > 0 ? "\n\n" : "").append(getString(R.string.prescription_drug,
                    drug.name, drug.spec, drug.usage, drug.quantity, drug.price / 100.0));
        }
        drugsView.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Only the home button is handled; any other view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
