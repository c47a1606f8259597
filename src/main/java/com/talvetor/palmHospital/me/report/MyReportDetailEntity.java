/*
 * Holds a report detail as the server returns it: every image address in one comma-separated
 * string, which ReportDetailCallback splits, and a collected flag that only the value 1 turns on.
 */
package com.talvetor.palmHospital.me.report;

import java.io.Serializable;

public class MyReportDetailEntity implements Serializable {

    private static final long serialVersionUID = 8411995966569177787L;

    /**
     * 图片地址
     */
    private String imageUrls;

    /**
     * 该报告是否已关注：1表示已关注
     */
    private int collected;

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }
}
