/*
 * Applies a successful add or remove of a collected report. It flips the activity's collected flag
 * rather than reading the result, shows a toast and redraws the icon. It then sets RESULT_OK,
 * which makes MyCollectReportListActivity reload when this screen closes.
 */
package com.talvetor.palmHospital.me.report;

import android.app.Activity;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.ToastUtil;
import com.talvetor.palm.dongguanrenmin.R;

class FavoriteCallback implements Callback<Boolean> {

    final MyReportDetailActivity activity;

    FavoriteCallback(MyReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        activity.collected = !activity.collected;
        if (activity.collected) {
            ToastUtil.show(activity, R.string.report_add_favorite_success);
        } else {
            ToastUtil.show(activity, R.string.report_cancel_favorite_success);
        }
        activity.updateCollectIcon(activity.collected);
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onError(Exception ex) {
    }
}
