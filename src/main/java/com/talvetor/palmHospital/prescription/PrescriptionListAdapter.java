/*
 * Turns each prescription record into one list row, reusing a recycled row view when one is given.
 * The row text uses the same format string and fields as the header of the prescription detail
 * screen.
 */
package com.talvetor.palmHospital.prescription;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.PrescriptionRecordEntity;

import java.util.List;

/**
 * One row per prescription record of the contact: its date, department, doctor and diagnosis.
 */
class PrescriptionListAdapter extends BaseListAdapter<PrescriptionRecordEntity> {

    PrescriptionListAdapter(Activity activity, List<PrescriptionRecordEntity> records) {
        super(activity, records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing one is inflated, with attachToRoot
        // false because the list view adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.prescription_list_item, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.prescription_item_title);
        PrescriptionRecordEntity record = items.get(position);
        titleView.setText(context.getString(R.string.prescription_item_title, record.getDate(),
                record.getDeptName(), record.getDoctorName(), record.getDiagnosis()));
        return convertView;
    }
}
