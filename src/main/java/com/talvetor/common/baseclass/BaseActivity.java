package com.talvetor.common.baseclass;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

/**
 * Base of the app's screens: an ActionBarSherlock fragment activity run through RoboGuice, so
 * subclasses get @ContentView, @InjectView, @InjectExtra and @Inject, the support action bar and
 * the support fragment manager.
 */
public class BaseActivity extends RoboSherlockFragmentActivity {
}
