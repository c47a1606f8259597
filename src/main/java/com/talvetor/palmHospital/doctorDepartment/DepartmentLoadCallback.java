package com.talvetor.palmHospital.doctorDepartment;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.GeneralDepartment;

import java.util.List;

/**
 * Puts the loaded departments on the screen; a failed load leaves the list empty and says so.
 */
class DepartmentLoadCallback implements Callback<List<GeneralDepartment>> {

	final DepartmentActivity activity;

	DepartmentLoadCallback(DepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<GeneralDepartment> departments) {
		// Replaces any departments shown before.
		activity.showDepartments(departments);
	}

	@Override
	public void onError(Exception exception) {
		// Only the generic load-failed text is shown, not the exception's message.
		ToastUtil.show(activity, activity.getString(R.string.doctors_department_load_failed));
	}
}
