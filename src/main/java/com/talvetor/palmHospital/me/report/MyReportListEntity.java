/*
 * Carries one report list reply. total is the full count across pages, which
 * CollectReportListCallback turns into a page count and header text, and title replaces the action
 * bar title. Callers check reports for null.
 */
package com.talvetor.palmHospital.me.report;

import java.io.Serializable;
import java.util.ArrayList;

public class MyReportListEntity implements Serializable {
    private static final long serialVersionUID = -8310332230124469152L;
    private int total;
    private String title;
    private ArrayList<MyReportEntity> reports;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<MyReportEntity> getReports() {
        return reports;
    }

    public void setReports(ArrayList<MyReportEntity> reports) {
        this.reports = reports;
    }
}
