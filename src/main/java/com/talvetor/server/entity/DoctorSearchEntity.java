/*
 * Holds one doctor from a name search, with the department id alongside the doctor id. Name,
 * title, hospital, specialty and photo address are plain strings, set and read without checks.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A doctor found by a name search.
 */
public class DoctorSearchEntity implements Serializable {

    /**
     * Kept fixed so that a serialized search result reads back into this class.
     */
    private static final long serialVersionUID = -6205996816372277669L;

    /**
     * 医生id
     */
    private String id;

    /**
     * 科室id
     */
    private String deptId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 职称
     */
    private String title;

    /**
     * 医院
     */
    private String hospital;

    /**
     * 擅长
     */
    private String expert;

    /**
     * 头像地址
     */
    private String headUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * A string, not a flag: per its field comment it carries the doctor's specialty text.
     */
    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    /**
     * The photo address, named differently from photoUrl in the other doctor types.
     */
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
