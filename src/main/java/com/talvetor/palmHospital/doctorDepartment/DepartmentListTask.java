/*
 * Fetches one hospital's general departments through the injected ServerApi. call() returns the
 * list, and the callback given to the constructor is set for receiving it.
 */
package com.talvetor.palmHospital.doctorDepartment;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseAsyncTask;
import com.talvetor.common.baseclass.Callback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.GeneralDepartment;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

import java.util.List;

/**
 * Loads a hospital's general departments, each with its departments.
 */
class DepartmentListTask extends BaseAsyncTask {

	@Inject
	private ServerApi mStub;

	private String hospitalId;

	DepartmentListTask(Activity activity, String hospitalId,
			Callback<List<GeneralDepartment>> callback) {
		super(activity);
		this.hospitalId = hospitalId;
		// DepartmentActivity passes a DepartmentLoadCallback here.
		setCallback(callback);
	}

	public List<GeneralDepartment> loadDepartments() throws OperationFailedException,
			JSONException {
		// The hospital id is the one DepartmentActivity read from the application.
		return mStub.listDepartments(hospitalId);
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return loadDepartments();
	}
}
