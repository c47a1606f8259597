/*
 * Holds the session id and three rule texts, for the hospital, the department and the doctor, as
 * plain strings, each with a getter and setter that store and return the value as given. Nothing
 * is checked, joined or derived here, and any field stays null until it is set.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The booking rules shown on a doctor's schedule, with the session the schedule was opened in.
 */
public class OrderRule implements Serializable {

    /**
     * Changing this id breaks reading back instances that were serialized under the old one.
     */
    private static final long serialVersionUID = 1028722963403922188L;

    /**
     * 会话id
     */
    private String sessionId;

    /**
     * 医院规则
     */
    private String hospitalRule;

    /**
     * 科室规则
     */
    private String departmentRule;

    /**
     * 医生规则
     */
    private String doctorRule;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getHospitalRule() {
        return hospitalRule;
    }

    public void setHospitalRule(String hospitalRule) {
        this.hospitalRule = hospitalRule;
    }

    public String getDepartmentRule() {
        return departmentRule;
    }

    public void setDepartmentRule(String departmentRule) {
        this.departmentRule = departmentRule;
    }

    public String getDoctorRule() {
        return doctorRule;
    }

    public void setDoctorRule(String doctorRule) {
        this.doctorRule = doctorRule;
    }
}
