/*
 * Turns a loaded report detail into the detail screen's state. It splits the comma-separated image
 * addresses into the activity's imageUrls, sets collected from the server's flag and shows the
 * gallery. It shows the empty view when there is nothing to show or the load fails.
 */
package com.talvetor.palmHospital.me.report;

import com.talvetor.common.baseclass.Callback;
import com.talvetor.common.util.StringUtil;

/**
 * 报告单图片地址查询回调
 */
class ReportDetailCallback implements
        Callback<MyReportDetailEntity> {

    final MyReportDetailActivity activity;

    ReportDetailCallback(MyReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MyReportDetailEntity result) {
        // Done first on every successful load, so even an empty report lets MyReportListActivity
        // mark it as read.
        activity.setResultChanged();
        // A null result or a null or empty string shows the empty view; the collect icon is then
        // left unset.
        if (result == null || StringUtil.isEmpty(result.getImageUrls())) {
            activity.showEmptyView();
        } else {
            String urls = result.getImageUrls();
            String[] imgUrls = null;
            try {
                imgUrls = urls.split(",");
            } catch (Exception e) {
            }
            if (imgUrls != null && imgUrls.length > 0) {
                for (int i = 0; i < imgUrls.length; i++) {
                    // Addresses are appended to imageUrls, which the detail screen loads only
                    // once, from onCreate.
                    activity.imageUrls.add(imgUrls[i]);
                }
            }
            activity.collected = result.getCollected() == 1;
            activity.updateCollectIcon(activity.collected);
            activity.showGallery();
        }
    }

    @Override
    public void onError(Exception ex) {
        activity.showEmptyView();
    }
}
