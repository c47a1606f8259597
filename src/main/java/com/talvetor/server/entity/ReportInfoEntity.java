package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A contact's check reports: a title for the action bar and the reports. The list is handed on as
 * an ArrayList, so it is declared as one.
 */
public class ReportInfoEntity implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable. The reports list is serialized along
     * with the title.
     */
    private static final long serialVersionUID = 6803261383496491853L;

    /**
     * 标题
     */
    public String title;

    /**
     * 报告列表
     */
    public ArrayList<ReportEntity> reports;
}
