/*
 * Real-name step before a registration order. It carries the chosen shift, doctor, order type and
 * optional department through intent extras. After a successful submit, it opens the order screen
 * with those values.
 */
package com.talvetor.palmHospital.realname;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.guahao.OrderForGuahaoActivity;
import com.talvetor.server.entity.DoctorDetailEntity;
import com.talvetor.server.entity.PersonalInfo;
import com.talvetor.server.entity.ShiftTable;

import roboguice.inject.InjectExtra;

public class YuYue2RealName extends RealNameActivity {

    @InjectExtra("shiftTable")
    protected ShiftTable shiftTable;
    @InjectExtra("doctorDetail")
    protected DoctorDetailEntity doctorDetail;
    @InjectExtra("orderType")
    int orderType;
    /**
     * Optional, so the activity can start without a department; deptId may then be null.
     */
    @InjectExtra(value = "deptId", optional = true)
    String deptId;

    /**
     * The extra keys must match the InjectExtra names above. shiftTable and doctorDetail must be
     * storable as intent extras for putExtra to accept them.
     */
    public static Intent createIntent(Activity activity,ShiftTable shiftTable, DoctorDetailEntity doctorDetail, int orderType,String deptId){
        Intent intent = new Intent(activity, YuYue2RealName.class);
        intent.putExtra("shiftTable", shiftTable);
        intent.putExtra("doctorDetail", doctorDetail);
        intent.putExtra("orderType", orderType);
        intent.putExtra("deptId",deptId);
        return intent;
    }
    @Override
    public void onSuccess(PersonalInfo personalInfo) {

        // Starts the order screen without finishing this one, so back navigation returns here.
        startActivity(OrderForGuahaoActivity.newIntent(this, shiftTable, doctorDetail, orderType, deptId));
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
        }
    }

    @Override
    public String getNextText() {
        // Null means no next-step label is shown.
        return null;
    }
}
