package com.talvetor.common.baseclass;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

/**
 * Base of the screens that only host a fragment in a container view: an ActionBarSherlock
 * fragment activity run through RoboGuice, so injection and getSupportFragmentManager work.
 */
public class BaseFragmentActivity extends RoboSherlockFragmentActivity {
}
