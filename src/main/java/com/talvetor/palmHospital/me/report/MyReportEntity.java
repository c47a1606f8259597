/*
 * Describes one report row; it is Serializable so MyReportDetailActivity can receive it as an
 * intent extra, and ReportAdapter shows its name, time and read state.
 */
package com.talvetor.palmHospital.me.report;

import java.io.Serializable;

/**
 * 我的/关注的报告类
 */
public class MyReportEntity implements Serializable {

    private static final long serialVersionUID = -4638944953588224510L;
    /**
     * 报告id
     */
    private String reportId;

    /**
     * 名称
     */
    private String name;
    /**
     * 时间
     */
    private String time;

    /**
     * 状态
     */
    private int status;

    /**
     * 读取状态：0-未读，1-已读
     */
    private int read;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 0 shows the unread icon in ReportAdapter and any other value hides it; MyReportListActivity
     * sets 1 after the report has been opened.
     */
    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
