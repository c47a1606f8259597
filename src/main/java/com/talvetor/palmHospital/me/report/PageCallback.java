/*
 * Routes one page reply to BaseReportListActivity, remembering which page it asked for so
 * appendItems can drop stale replies. totalPages is stored before appendItems, which compares
 * against it, and a failure removes the loading footer until reload.
 */
package com.talvetor.palmHospital.me.report;

import java.util.ArrayList;

class PageCallback implements PageResultCallback {
    final BaseReportListActivity activity;
    private final int page;

    PageCallback(BaseReportListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(ArrayList newItems, int totalPages) {
        activity.totalPages = totalPages;
        activity.appendItems(page, newItems);
        activity.loading = false;
    }

    @Override
    public void onFailure(Exception ex) {
        activity.listView.removeFooterView(activity.footerView);
        activity.loading = false;
    }
}
