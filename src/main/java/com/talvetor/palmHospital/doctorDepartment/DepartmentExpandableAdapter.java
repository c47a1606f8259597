/*
 * Feeds a two-level expandable list from a list of GeneralDepartment groups, where each group's
 * departments appear as indented child rows. Group rows are recycled through a GroupViewHolder
 * kept in the view tag, and child rows through their bare TextView. As a scroll listener, it
 * passes each scroll's first visible position to a PinnedHeaderExpListView so that list can redraw
 * its pinned header. The groups and activity fields have no constructor or setter here, so they
 * must be assigned before the list asks for any view.
 */
package com.talvetor.palmHospital.doctorDepartment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.server.entity.GeneralDepartment;

import java.util.List;

public class DepartmentExpandableAdapter extends BaseExpandableListAdapter
		implements AbsListView.OnScrollListener {
	List<GeneralDepartment> groups;
	Activity activity;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getDepartments().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the position within the group only, so two different groups share the same
		// child ids.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.doctors_search_section_item, null);
			text = (TextView) convertView
					.findViewById(R.id.textSection);
			// The 80-pixel left padding indents children under their group header; it is set once
			// at inflation and stays on the recycled view.
			convertView.setPadding(80, 0, 0, 0);
			// The tag holds the TextView itself, so recycled rows skip findViewById.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(groups
				.get(groupPosition).getDepartments().get(childPosition).getName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getDepartments().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_expand_group, null);
			holder = new GroupViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.deptName.setText(groups.get(groupPosition).getName());
		// The arrow is set on every bind, the open image first and then the collapsed image for
		// closed groups, because a recycled row may carry the other state.
		holder.arrowImage.setImageResource(R.drawable.ic_flip);// 设置列表打开的图片
		if (!isExpanded) {

			holder.arrowImage.setImageResource(R.drawable.ic_expand);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderExpListView has a header to lay out again; other list views pass
		// through untouched.
		if (view instanceof PinnedHeaderExpListView) {
			((PinnedHeaderExpListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Fills a header view supplied by the caller, taking the department name from the group at
	 * that position through getGroup.
	 */
	public void bindGroupView(View view, int groupPosition, int isExpanded) {
		TextView textView = (TextView) view.findViewById(R.id.textDept);
		ImageView arrow = (ImageView) view.findViewById(R.id.imageView1);
		GeneralDepartment dept = (GeneralDepartment) getGroup(groupPosition);
		textView.setText(dept.getName());
	}
	

}
