package com.talvetor.palmHospital.doctors;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;

/**
 * The doctor home header's summary lines: the doctor's titles and departments, and the
 * department's introduction, each filled when its load returns.
 */
public class DoctorHeaderView extends LinearLayout {

	private TextView doctorInfoView;
	private TextView deptInfoView;

	public DoctorHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looked up once after inflation; a show method called before this would fail on a null
		// view.
		doctorInfoView = (TextView) findViewById(R.id.doct_header_doctor_info);
		deptInfoView = (TextView) findViewById(R.id.doct_header_dept_info);
	}

	public void showDoctorInfo(String doctorInfo) {
		doctorInfoView.setText(doctorInfo);
	}

	public void showDeptInfo(String deptInfo) {
		deptInfoView.setText(deptInfo);
	}
}
