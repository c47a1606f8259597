/*
 * Holds one doctor row of a department list: identity, titles, intro, photo, hospital and
 * department names, and two pairs of schedule codes. One pair is for appointments and the other
 * for registration. The codes are kept as the server's integers with no checks, and deciding what
 * can be booked from them is left to the code that reads them.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A doctor in a department's doctor list.
 */
public class DoctorBriefEntity implements Serializable {

    /**
     * Kept fixed so that a serialized doctor row reads back into this class.
     */
    private static final long serialVersionUID = -5810334353536934236L;

    /**
     * 医生id
     */
    private String expertId;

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
     * 简介
     */
    private String intro;

    /**
     * 头像地址
     */
    private String photoUrl;

    /**
     * 医院名称
     */
    private String hospitalName;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 预约排班标志：1表示有预约排班，0和2表示没有
     */
    private int appointmentFlag;

    /**
     * 预约状态：4表示可预约
     */
    private int appointmentStatus;

    /**
     * 挂号排班标志：1表示有挂号排班，0和2表示没有
     */
    private int registerFlag;

    /**
     * 挂号状态：4表示可挂号
     */
    private int registerStatus;

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * An unset flag reads 0, which the field's codes count as no appointment schedule, the same as
     * 2; only 1 means there is one.
     */
    public int getAppointmentFlag() {
        return appointmentFlag;
    }

    public void setAppointmentFlag(int appointmentFlag) {
        this.appointmentFlag = appointmentFlag;
    }

    /**
     * Kept apart from the flag: a flag of 1 with a status other than 4, such as the unset 0, still
     * means not open for booking by the field's codes.
     */
    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(int appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    /**
     * Uses the same codes as the appointment pair: a flag of 1 means a registration schedule
     * exists, and 0 or 2 means none.
     */
    public int getRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(int registerFlag) {
        this.registerFlag = registerFlag;
    }

    /**
     * Registration is open only with status 4, and an unset 0 is not.
     */
    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }
}
