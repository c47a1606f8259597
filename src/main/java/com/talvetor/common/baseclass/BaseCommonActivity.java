package com.talvetor.common.baseclass;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

/**
 * Base of the plain screens that host no fragments: an ActionBarSherlock activity run through
 * RoboGuice, so @ContentView, @InjectView, @InjectExtra and @Inject work in subclasses.
 */
public class BaseCommonActivity extends RoboSherlockActivity {
}
