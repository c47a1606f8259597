package com.talvetor.common.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.palm.dongguanrenmin.R;

/**
 * 标题栏: puts the app's own bar into the ActionBarSherlock action bar as its custom view, a back
 * button (R.id.actionbar_home_btn) on the left, the title in the middle and a next-step button
 * (R.id.actionbar_next_step, text and/or icon) on the right. Both buttons report their clicks to
 * the activity when it is a View.OnClickListener, which tells them apart by id.
 */
public final class ActionBarHelper {

	private ActionBarHelper() {
	}

	/**
	 * Sets up the bar with every part given. A null or empty part is not shown: no home drawable
	 * hides the back button, no next text and no next drawable hide the next-step button.
	 */
	public static void setup(Activity activity, ActionBar actionBar, Drawable homeDrawable,
			CharSequence title, CharSequence nextText, Drawable nextDrawable) {
		// Inflating with the action bar's themed context makes the bar pick up its styles.
		View bar = LayoutInflater.from(actionBar.getThemedContext()).inflate(
				R.layout.actionbar_custom, null);

		ImageButton homeButton = (ImageButton) bar.findViewById(R.id.actionbar_home_btn);
		if (homeDrawable != null) {
			homeButton.setImageDrawable(homeDrawable);
			homeButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, not GONE, so the button still takes up its space in the bar's layout.
			homeButton.setVisibility(View.INVISIBLE);
		}

		TextView titleView = (TextView) bar.findViewById(R.id.actionbar_title);
		titleView.setText(title);

		TextView nextButton = (TextView) bar.findViewById(R.id.actionbar_next_step);
		nextButton.setText(nextText);
		// A null drawable clears any icon that was there before.
		nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, nextDrawable, null);
		if (TextUtils.isEmpty(nextText) && nextDrawable == null) {
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		// If the activity is not a listener, both buttons ignore clicks, and the back button does
		// not finish the activity.
		if (activity instanceof View.OnClickListener) {
			View.OnClickListener listener = (View.OnClickListener) activity;
			homeButton.setOnClickListener(listener);
			nextButton.setOnClickListener(listener);
		}

		// The custom view takes the place of the bar's own home icon and title.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// The title is also set on the action bar itself, although the bar's own title display is
		// off.
		actionBar.setTitle(title);
		// The view was inflated without a parent and so lost its layout params; these make it fill
		// the bar.
		actionBar.setCustomView(bar, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Same as {@link #setup}.
	 */
	public static void setupActionBar(Activity activity, ActionBar actionBar,
			Drawable homeDrawable, CharSequence title, CharSequence nextText,
			Drawable nextDrawable) {
		setup(activity, actionBar, homeDrawable, title, nextText, nextDrawable);
	}

	/**
	 * Same as {@link #setup}.
	 */
	public static void initActionBar(Activity activity, ActionBar actionBar,
			Drawable homeDrawable, CharSequence title, CharSequence nextText,
			Drawable nextDrawable) {
		setup(activity, actionBar, homeDrawable, title, nextText, nextDrawable);
	}

	/**
	 * A bar with the back button and the title only.
	 */
	public static void setupActionBar(Activity activity, ActionBar actionBar, CharSequence title) {
		// Bars set up this way always get the ic_back back button and no next-step button.
		setup(activity, actionBar, activity.getResources().getDrawable(R.drawable.ic_back), title,
				null, null);
	}

	/**
	 * A bar with the back button and the title (a string resource) only.
	 */
	public static void setupActionBar(Activity activity, ActionBar actionBar, int titleRes) {
		// An unknown resource id throws Resources.NotFoundException.
		setupActionBar(activity, actionBar, activity.getString(titleRes));
	}

	/**
	 * Same as {@link #setupActionBar(Activity, ActionBar, int)}.
	 */
	public static void setupTitleActionBar(Activity activity, ActionBar actionBar, int titleRes) {
		setupActionBar(activity, actionBar, titleRes);
	}

	/**
	 * Same as {@link #setupActionBar(Activity, ActionBar, CharSequence)}.
	 */
	public static void init(Activity activity, ActionBar actionBar, CharSequence title) {
		setupActionBar(activity, actionBar, title);
	}
}
