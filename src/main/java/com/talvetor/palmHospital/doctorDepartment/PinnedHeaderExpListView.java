package com.talvetor.palmHospital.doctorDepartment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group at the top of the list pinned there
 * while its children scroll under it; the next group's header pushes it up. The header is bound
 * by the DepartmentExpandableAdapter set on the list, which also calls configureHeaderView from
 * its scroll listener. Tapping the pinned header collapses its group.
 */
public class PinnedHeaderExpListView extends ExpandableListView {

	private View headerView;
	private int headerWidth;
	private int headerHeight;
	private boolean headerVisible;
	/**
	 * Group whose header is pinned, or -1 when none is shown.
	 */
	private int headerGroup = -1;
	/**
	 * Whether the current gesture started on the pinned header, so its tap does not open the row
	 * under the header.
	 */
	private boolean headerTouched;

	public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The view drawn as the pinned header; it should look like a group row.
	 */
	public void setHeaderView(View view) {
		headerView = view;
		// Only missing params are filled in; params set at inflation are kept.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The fading edge would draw over the pinned header.
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a child of the list, so it is measured here with the list's own
			// specs.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			// Placed at the top first; configureHeaderView then moves it up when the next group
			// pushes it.
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Shows the header of the group that owns the row at position (the first visible one), if that
	 * group is expanded. When the next group's row is right below, the header is moved up by as
	 * much as that row has entered its place.
	 */
	public void configureHeaderView(int position) {
		DepartmentExpandableAdapter adapter = (DepartmentExpandableAdapter) getExpandableListAdapter();
		// With no header, adapter or groups, nothing is pinned.
		if (headerView == null || adapter == null || adapter.getGroupCount() == 0) {
			headerVisible = false;
			headerGroup = -1;
			return;
		}
		// A position with no group gives a negative group, which hides the header like a collapsed
		// group does.
		int group = getPackedPositionGroup(getExpandableListPosition(position));
		if (group < 0 || !isGroupExpanded(group)) {
			headerVisible = false;
			headerGroup = -1;
			invalidate();
			return;
		}
		int y = 0;
		// The header is pushed only when the next group's row comes directly after the first
		// visible row.
		if (group + 1 < adapter.getGroupCount()
				&& getFlatListPosition(getPackedPositionForGroup(group + 1)) == position + 1) {
			View first = getChildAt(0);
			if (first != null && first.getBottom() < headerHeight) {
				// For example, a 48 px header and a first row ending at 30 gives y = -18, so the
				// header sits 18 px above the top.
				y = first.getBottom() - headerHeight;
			}
		}
		// Rebound on every call, since the group at the top can change with each scroll.
		adapter.bindGroupView(headerView, group, 1);
		headerGroup = group;
		// Laid out again only when its offset changed, so an unmoved header costs no layout.
		if (headerView.getTop() != y) {
			headerView.layout(0, y, headerWidth, headerHeight + y);
		}
		headerVisible = true;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows, so it sits on top of them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Decided on the down event only, so the whole gesture keeps the place where it
			// started.
			headerTouched = headerVisible && ev.getY() < headerView.getBottom();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// A tap that started on the header collapses its group instead of clicking the row under
		// it.
		if (headerTouched && headerGroup >= 0) {
			int group = headerGroup;
			playSoundEffect(SoundEffectConstants.CLICK);
			collapseGroup(group);
			// Selecting the group brings its row back into view after the collapse.
			setSelectedGroup(group);
			return true;
		}
		return super.performItemClick(view, position, id);
	}
}
