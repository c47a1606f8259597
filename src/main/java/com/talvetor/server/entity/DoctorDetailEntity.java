/*
 * Holds one doctor's full profile for the doctor home page and the order screens: titles, photo,
 * introduction, specialty, hospital, a department id, the list of departments, the booking rule
 * and a header text. Every value is a string kept as the server sent it. The only structure is the
 * two comma separated lists, which line up by position.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A doctor's detail for the doctor home and the order screens. The departments the doctor
 * works in come as two parallel comma separated strings, hospDeptIds and deptNames.
 */
public class DoctorDetailEntity implements Serializable {

    /**
     * Kept fixed so that a serialized detail reads back into this class.
     */
    private static final long serialVersionUID = 7610809705138021989L;

    /**
     * 医生id
     */
    private String doctorId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 技术职称
     */
    private String techTitle;

    /**
     * 学术职称
     */
    private String academicTitle;

    /**
     * 头像地址
     */
    private String photoUrl;

    /**
     * 简介
     */
    private String introduction;

    /**
     * 擅长
     */
    private String goodAt;

    /**
     * 医院名称
     */
    private String hospName;

    /**
     * 科室id
     */
    private String deptId;

    /**
     * 所在科室名称，逗号分隔
     */
    private String deptNames;

    /**
     * 所在科室id，逗号分隔，与deptNames一一对应
     */
    private String hospDeptIds;

    /**
     * 医生预约规则
     */
    private String doctorRule;

    /**
     * 医生信息，显示在医生主页头部
     */
    private String doctorInfo;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTechTitle() {
        return techTitle;
    }

    public void setTechTitle(String techTitle) {
        this.techTitle = techTitle;
    }

    public String getAcademicTitle() {
        return academicTitle;
    }

    public void setAcademicTitle(String academicTitle) {
        this.academicTitle = academicTitle;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    /**
     * A single id kept apart from the hospDeptIds list; nothing here ties it to one of the listed
     * departments.
     */
    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * Pairs with getHospDeptIds by index after both are split on commas: ids "3,7" with names
     * "A,B" mean department 3 is A and department 7 is B.
     */
    public String getDeptNames() {
        return deptNames;
    }

    public void setDeptNames(String deptNames) {
        this.deptNames = deptNames;
    }

    public String getHospDeptIds() {
        return hospDeptIds;
    }

    /**
     * Nothing checks that the number of ids matches the number of names, so both must be set from
     * the same reply to keep positions aligned.
     */
    public void setHospDeptIds(String hospDeptIds) {
        this.hospDeptIds = hospDeptIds;
    }

    public String getDoctorRule() {
        return doctorRule;
    }

    public void setDoctorRule(String doctorRule) {
        this.doctorRule = doctorRule;
    }

    /**
     * Separate from introduction and goodAt; per its field comment, this is the text for the
     * doctor home page header.
     */
    public String getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(String doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

}
