/*
 * Holds one prescription record's id, date, department, doctor and diagnosis as strings with a
 * getter and setter each, none of them checked. The date is kept as text, so its format is
 * whatever was set; nothing here parses, orders or compares dates.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * One prescription record of a contact.
 */
public class PrescriptionRecordEntity implements Serializable {

    /**
     * Changing this id makes instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1552897711090115425L;

    /**
     * 处方标识
     */
    private String id;

    /**
     * 开方日期
     */
    private String date;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 诊断
     */
    private String diagnosis;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }
}
