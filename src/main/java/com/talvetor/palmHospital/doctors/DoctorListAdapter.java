/*
 * Binds doctor rows from a list of DoctorBriefEntity and caches each row's views in a
 * DoctorViewHolder stored in the row tag. Photos load through the shared image loader with the
 * doctor display options. Three constructors exist: the one taking only an order type leaves
 * department null, and the other two chain into the department constructor, which prepares the
 * image loader.
 */
package com.talvetor.palmHospital.doctors;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.common.util.DisplayOptionsUtil;
import com.talvetor.common.util.ViewUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.Department;
import com.talvetor.server.entity.DoctorBriefEntity;

import java.util.List;

/**
 * Doctor rows with a schedule flag whose check depends on orderType: 1 checks appointment, 0 (all)
 * either kind, any other value checks registration.
 */
public class DoctorListAdapter extends
		BaseListAdapter<DoctorBriefEntity> {

	/**
	 * These defaults, order type 1 and a visible flag, hold when the department-only constructor
	 * is used.
	 */
	int orderType = 1;
	boolean showFlag = true;
	private Department department;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;

	public DoctorListAdapter(Activity activity,
			List<DoctorBriefEntity> objects, Department department) {
		super(activity, objects);
		this.department = department;

		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsUtil.getDoctorOptions(activity);
	}

	public DoctorListAdapter(Activity activity,
			List<DoctorBriefEntity> objects, int orderType) {
		this(activity, objects, null);
		this.orderType = orderType;
	}

	public DoctorListAdapter(Activity activity,
			List<DoctorBriefEntity> objects, Department department,
			boolean showFlag, int orderType) {
		this(activity, objects, department);
		this.showFlag = showFlag;
		this.orderType = orderType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorBriefEntity doctor = items.get(position);
		DoctorViewHolder holder;
		if (convertView == null) {
			holder = new DoctorViewHolder(this);
			convertView = inflater.inflate(R.layout.doctors_guahao_doctor_item, null);
			initViewHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (DoctorViewHolder) convertView.getTag();
		}

		holder.nameView.setText(doctor.getName());
		holder.academicTitleView.setText(doctor.getAcademicTitle());
		holder.techTitleView.setText(doctor.getTechTitle());
		holder.introView.setText(doctor.getIntro());
		holder.academicTitleView.setText(doctor.getAcademicTitle());
		imageLoader.displayImage(doctor.getPhotoUrl(), holder.avatarView, displayOptions);

		// The flag's visibility is set on every bind, so a recycled row does not keep the previous
		// doctor's state.
		if (showFlag) {
			ViewUtil.setGone(holder.scheduleFlagView, false);
		} else {
			ViewUtil.setGone(holder.scheduleFlagView, true);
		}
		// An available doctor gets background level 1 and one text, an unavailable one gets level
		// 2 and the other; both are set every time because rows are recycled.
		if (isAvailable(doctor)) {
			holder.scheduleFlagView.getBackground().setLevel(1);
			holder.scheduleFlagView.setText(R.string.doct_schedulr_you);
		} else {
			holder.scheduleFlagView.getBackground().setLevel(2);
			holder.scheduleFlagView.setText(R.string.doct_schedulr_wu);
		}

		holder.hospitalView.setText(doctor.getHospitalName());
		holder.deptView.setText(doctor.getDeptName());
		return convertView;
	}

	/**
	 * check if doctor has available shift
	 */
	private boolean isAvailable(DoctorBriefEntity doctor) {
		// Flags 0 and 2 mean unavailable; any other value counts as available. Unlike the loader's
		// filter, status is not checked here, except for orderType 0: the doctor's schedule then
		// lists both kinds, so a free place (status 4) of either kind counts.
		boolean available = true;
		// ordertype yuyue
		if (orderType == 1) {
			// For example, with orderType 1 an appointment flag of 1 counts as available and a
			// flag of 2 does not, whatever the status.
			if (doctor.getAppointmentFlag() == 0 || doctor.getAppointmentFlag() == 2) {// not for yuyue
				available = false;
			}
		} else if (orderType == 0) {
			available = doctor.getAppointmentStatus() == 4 || doctor.getRegisterStatus() == 4;
		} else {
			// guahao
			doctor.getRegisterFlag();
			if (doctor.getRegisterFlag() == 0 || doctor.getRegisterFlag() == 2) {
				available = false;
			}
		}
		return available;
	}

	/**
	 * Each view is looked up once per inflated row; after that, getView only reads the holder.
	 */
	private void initViewHolder(View convertView, DoctorViewHolder holder) {
		holder.nameView = (TextView) convertView.findViewById(R.id.doct_list_item_name);
		holder.techTitleView = (TextView) convertView
				.findViewById(R.id.doct_list_item_tech_title);
		holder.academicTitleView = (TextView) convertView
				.findViewById(R.id.doct_list_item_academic_title);
		holder.introView = (TextView) convertView
				.findViewById(R.id.doct_list_item_intro);
		holder.avatarView = (ImageView) convertView
				.findViewById(R.id.doct_list_item_avatar);
		holder.scheduleFlagView = (TextView) convertView.findViewById(R.id.flagSchedule);
		holder.hospitalView = (TextView) convertView
				.findViewById(R.id.doct_list_item_hospital);
		holder.deptView = (TextView) convertView.findViewById(R.id.doct_list_item_dept);

	}

}
