/*
 * Binds shift rows, each showing the clinic date, weekday and period, a line built from the clinic
 * type and fee, and a status badge. Views are cached in a ShiftTableViewHolder kept in the row
 * tag.
 */
package com.talvetor.palmHospital.doctors;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseListAdapter;
import com.talvetor.common.util.DateUtil;
import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.ShiftTable;
import com.talvetor.server.entity.ShiftTable.Status;

import java.util.List;

public class ShiftTableAdapter extends
		BaseListAdapter<ShiftTable> {
	Activity activity;
	int shiftType;

	public ShiftTableAdapter(Activity activity,
			List<ShiftTable> listItem, int shiftType) {
		super(activity, listItem);
		this.activity = activity;
		this.shiftType = shiftType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShiftTable shiftTable = items.get(position);
		ShiftTableViewHolder holder = null;
		if (convertView == null) {
			holder = new ShiftTableViewHolder(this);
			convertView = inflater
					.inflate(R.layout.itme_shifttable, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.clinicTime);
			holder.typeView = (TextView) convertView.findViewById(R.id.clinicType);
			holder.stateView = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ShiftTableViewHolder) convertView.getTag();
		}
		holder.timeView.setText(DateUtil.formatDate(shiftTable.getClinicDate()) + " "
				+ DateUtil.getWeekDay(shiftTable.getClinicDate()) + shiftTable.getPeriod());
		// The fee is divided by 100 and shown as a decimal, so 1250 becomes "12.5" and 1200
		// becomes "12.0".
		String fee = String.valueOf(shiftTable.getClinicFee() / 100.0);
		// The shift_type format string receives the clinic type and the fee text as its two
		// arguments.
		String clinicType = activity.getResources().getString(
				R.string.shift_type, shiftTable.getClinicType(), fee);
		holder.typeView.setText(clinicType);
		// Text colours and badge level are reset on each bind; only the available status raises the
		// level to 1 and highlights the time.
		int color = context.getResources().getColor(
				R.color.white);
		holder.stateView.setTextColor(color);
		// 0xFF333333 is an opaque dark gray, the default colour for the time text.
		holder.timeView.setTextColor(0xFF333333);
		holder.stateView.getBackground().setLevel(2);

		// Each status picks its badge text. Only AVAILABLE shows the booking text, and
		// INAVAILABLE, like any status not listed, shows the "not bookable" text.
		if (shiftTable.getStatus() == Status.OVER) {
			holder.stateView.setText("截止");
		} else if (shiftTable.getStatus() == Status.CANCELED) {
			holder.stateView.setText("停诊");
		} else if (shiftTable.getStatus() == Status.STOPPED) {
			holder.stateView.setText("停止");
		} else if (shiftTable.getStatus() == Status.AVAILABLE) {
			holder.stateView.setText("预约");
			holder.stateView.getBackground().setLevel(1);
			holder.timeView.setTextColor(context.getResources().getColor(
					R.color.action_bar_bg));
		} else if (shiftTable.getStatus() == Status.FULL) {
			holder.stateView.setText("已满");
		} else if (shiftTable.getStatus() == Status.INAVAILABLE) {
			holder.stateView.setText("不可预约");
		}else{
			holder.stateView.setText("不可预约");
		}
		return convertView;
	}

}
