package com.talvetor.palmHospital.me.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvetor.palm.dongguanrenmin.R;
import com.talvetor.palmHospital.view.PullToRefreshView2;

/**
 * The pull-to-refresh frame of the clinic card list; its content carries a line telling how many
 * cards the contact has (R.id.clinic_card_count).
 */
public class PullToRefreshForClinic extends PullToRefreshView2 {

    public PullToRefreshForClinic(Context context) {
        super(context);
    }

    public PullToRefreshForClinic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Arguments reach the format string as the contact's name first and the count second. The
     * count view must already be inside this frame's content when this is called.
     */
    public void showCardCount(int count, String name) {
        TextView countView = (TextView) findViewById(R.id.clinic_card_count);
        countView.setText(getResources().getString(R.string.clinic_card_count, name, count));
    }
}
