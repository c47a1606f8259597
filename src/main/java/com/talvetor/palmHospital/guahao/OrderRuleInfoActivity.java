/*
 * Displays the booking rule text passed in the "doctRule" extra under an action bar with a back
 * button. When the rule is null or empty, a fixed message is shown instead.
 */
package com.talvetor.palmHospital.guahao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseActivity;
import com.talvetor.common.util.ActionBarHelper;
import com.talvetor.palm.dongguanrenmin.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Shows the booking rules the order screen passes in; an empty rule shows that there is none.
 */
@ContentView(R.layout.activity_order_rule_info)
public class OrderRuleInfoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.rule_content)
    private TextView ruleContent;

    @InjectExtra("doctRule")
    private String rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarHelper.setup(this, getSupportActionBar(),
                getResources().getDrawable(R.drawable.ic_back),
                getString(R.string.order_role), "", null);

        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so both show
        // the fixed message.
        if (TextUtils.isEmpty(rule)) {
            ruleContent.setText(R.string.order_rule_empty);
        } else {
            ruleContent.setText(rule);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's back button is handled, and it just closes the screen.
        if (v.getId() == R.id.actionbar_home_btn) {
            finish();
        }
    }
}
