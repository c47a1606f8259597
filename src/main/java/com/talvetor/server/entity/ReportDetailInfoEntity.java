package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail of one check report: the patient, the result, and the item groups. The groups are handed
 * on as an ArrayList, so they are declared as one.
 */
public class ReportDetailInfoEntity implements Serializable {

    /**
     * Sex and age are report text, not Gender codes or numbers, so show them as given.
     */
    private static final long serialVersionUID = 316185696948457165L;

    /**
     * 病人姓名
     */
    public String patientName;

    /**
     * 性别
     */
    public String sex;

    /**
     * 年龄
     */
    public String age;

    /**
     * 结果
     */
    public String result;

    /**
     * 报告日期
     */
    public String date;

    /**
     * 检查项目名称
     */
    public String projectName;

    /**
     * 主治医生
     */
    public String attendingDoctor;

    /**
     * 分组明细
     */
    public ArrayList<ReportDetailEntity> details;
}
