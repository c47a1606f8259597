/*
 * Adapts the collected-list task result to the paged base class: it updates the activity's title
 * and header count, then turns the total into a page count for the PageResultCallback.
 */
package com.talvetor.palmHospital.me.report;

import com.talvetor.common.baseclass.Callback;

class CollectReportListCallback implements Callback<MyReportListEntity> {

    final MyCollectReportListActivity activity;
    private final int pageSize;
    private final PageResultCallback callback;

    CollectReportListCallback(MyCollectReportListActivity activity, int pageSize,
                              PageResultCallback callback) {
        this.activity = activity;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onSuccess(MyReportListEntity result) {
        String title = result.getTitle();
        activity.updateTitle(title);
        activity.setHeaderCount(result.getTotal());
        // Example: total 23 with pageSize 10 gives ceil(2.3) = 3 pages; total 0 gives 0, so the
        // first empty reply removes the footer.
        int totalPages = (int) Math.ceil(result.getTotal() / (double) pageSize);
        callback.onSuccess(result.getReports(), totalPages);
    }

    @Override
    public void onError(Exception ex) {
        callback.onFailure(ex);
    }
}
