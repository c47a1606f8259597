/*
 * Background loader for one page of a department's doctors. It builds a search request from the
 * fragment's department, order type and pager, and calls the fragment's server API. It then stores
 * the total page count on the pager, drops doctors without a free shift of the requested kind, and
 * reports the adjusted total to the fragment. With no department set, it returns null without
 * sending a request.
 */
package com.talvetor.palmHospital.doctors;

import android.content.Context;
import android.util.Log;

import com.talvetor.common.baseclass.BaseListLoader;
import com.talvetor.server.entity.DoctorBriefEntity;
import com.talvetor.server.entity.DoctorSearchParamEntity;
import com.talvetor.server.entity.ListResult;
import com.talvetor.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

class DoctorListLoader extends BaseListLoader {
	final DoctorListFragment fragment;

	DoctorListLoader(DoctorListFragment fragment, Context context,
			List<DoctorBriefEntity> doctors) {
		super(context, doctors);
		this.fragment = fragment;
	}

	@Override
	public Object loadData() throws OperationFailedException, JSONException {
		// 联网task
		return loadDoctorList();
	}

	public List<DoctorBriefEntity> loadDoctorList()
			throws OperationFailedException, JSONException {
		List<DoctorBriefEntity> doctors = null;
		if (fragment.department == null) {
			return null;
		}

		Log.i("======", "getDoctorList;orderType(2-guahao;1-yuyue;0-all):"
				+ fragment.orderType);
		DoctorSearchParamEntity param = new DoctorSearchParamEntity();
		// The request page is the pager's current page plus one. For example, a current page of 0
		// requests page 1, with ten doctors per page.
		param.setPageNo(fragment.getListPager().getCurrentPage() + 1);
		param.setPageSize(10);
		param.setDeptId(fragment.department.getId());

		// Order types 1 and 2 send shift types 2 and 10, each with schedule flag 1; any other
		// order type leaves both unset.
		switch (fragment.orderType) {
		case 1:
			param.setShiftType(2);
			param.setScheduleFlag(1);
			break;
		case 2:
			Log.i("liucheng", "orderType:" + fragment.orderType);
			param.setShiftType(10);
			param.setScheduleFlag(1);
			break;
		}

		ListResult<DoctorBriefEntity> result = fragment.mStub
				.searchDoctors(param);
		fragment.getListPager().setTotalPageNumber(result.getTotalPage());
		int totalCount = result.getTotalCount();
		doctors = result.getList();
		int inValid = 0;
		// check if yuyue doctors has available shift
		if (fragment.orderType == 1) {
			// Removing at i shifts the next doctor down into slot i, so i-- makes the loop check
			// it. For example, in [a, b] where a fails, a is removed, i returns to 0, and b is
			// checked at 0.
			for (int i = 0; i < doctors.size(); i++) {
				DoctorBriefEntity doc = doctors.get(i);
				if (!(doc.getAppointmentFlag() == 1 && doc.getAppointmentStatus() == 4)) {
					doctors.remove(i);
					i--;
					inValid++;
				}
			}
		}

		// check if guahao doctors has available shift
		if (fragment.orderType == 2) {
			for (int i = 0; i < doctors.size(); i++) {
				DoctorBriefEntity doc = doctors.get(i);
				if (!(doc.getRegisterFlag() == 1 && doc.getRegisterStatus() == 4)) {
					doctors.remove(i);
					i--;
					inValid++;
				}
			}
		}

		// For example, a server total of 25 with 3 doctors removed from this page shows 22;
		// removals on other pages are not subtracted.
		fragment.showTotalCount(totalCount - inValid);

		return doctors;
	}
}
