/*
 * Carries an order, or its payment, as mutable fields with plain getters and setters that store
 * and return values as given. Several values bear other names than on NewOrderEntity: hospDeptId,
 * expertId and shiftCaseId hold the department, doctor and shift ids, timeSectionId the time
 * section's code, and visitType and payType the visit type and pay channel codes. The field notes
 * that patient and requiredDatas must not be empty are not enforced here, since every setter
 * accepts null.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An order (or its payment) as it is sent to the server.
 */
public class OrderSubmitEntity implements Serializable {

    /**
     * Changing this id makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -2735116474964080885L;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * 科室id
     */
    private String hospDeptId;

    /**
     * 医生id
     */
    private String expertId;

    /**
     * 排班id
     */
    private String shiftCaseId;

    /**
     * 时间段编码
     */
    private String timeSectionId;

    /**
     * 时间段名称
     */
    private String timeSection;

    /**
     * 就诊方式编码
     */
    private String visitType;

    /**
     * 支付方式编码
     */
    private String payType;

    /**
     * 联系手机号
     */
    private String backupMobile;

    /**
     * 短信验证码
     */
    private String checkCode;

    /**
     * 就诊人，不能为空
     */
    private ContactEntity patient;

    /**
     * 陪同人，没有时为空
     */
    private ContactEntity escort;

    /**
     * 就诊方式各项的填写值，不能为空
     */
    private List<NameValuePair> requiredDatas;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospDeptId() {
        return hospDeptId;
    }

    public void setHospDeptId(String hospDeptId) {
        this.hospDeptId = hospDeptId;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getShiftCaseId() {
        return shiftCaseId;
    }

    public void setShiftCaseId(String shiftCaseId) {
        this.shiftCaseId = shiftCaseId;
    }

    public String getTimeSectionId() {
        return timeSectionId;
    }

    /**
     * Takes the time section's code; the separate timeSection field takes its name, and nothing
     * keeps the two consistent.
     */
    public void setTimeSectionId(String timeSectionId) {
        this.timeSectionId = timeSectionId;
    }

    public String getTimeSection() {
        return timeSection;
    }

    public void setTimeSection(String timeSection) {
        this.timeSection = timeSection;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBackupMobile() {
        return backupMobile;
    }

    public void setBackupMobile(String backupMobile) {
        this.backupMobile = backupMobile;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public ContactEntity getPatient() {
        return patient;
    }

    /**
     * Stores the caller's contact object itself, not a copy.
     */
    public void setPatient(ContactEntity patient) {
        this.patient = patient;
    }

    public ContactEntity getEscort() {
        return escort;
    }

    public void setEscort(ContactEntity escort) {
        this.escort = escort;
    }

    public List<NameValuePair> getRequiredDatas() {
        return requiredDatas;
    }

    /**
     * Takes NameValuePair items, which carry only a name and a value, so moving over
     * NewOrderEntity's NameValues list drops each item's code and saved value; the list reference
     * is kept, not copied.
     */
    public void setRequiredDatas(List<NameValuePair> requiredDatas) {
        this.requiredDatas = requiredDatas;
    }
}
