/*
 * Gathers the order screen's choices as mutable fields, each with a getter that returns the field
 * and a setter that overwrites it, with no checks, so every field stays null (or the list empty of
 * meaning) until a screen sets it. Because the class is Serializable and screens pass it in
 * intents, every object held in contact, escort and requiredValues must be serializable too, or
 * writing it out throws NotSerializableException.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the user picks on the order screen: patient, escort, time section, visit type, pay channel
 * and the values of the visit type's entries, with the doctor, department and shift booked. Screens
 * pass it in intents.
 */
public class NewOrderEntity implements Serializable {

    /**
     * Changing this id makes instances written under the old id fail to read back, with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2493918159007497120L;

    /**
     * 科室id
     */
    private String deptId;

    /**
     * 医生id
     */
    private String doctorId;

    /**
     * 排班id
     */
    private String shiftId;

    /**
     * 预约配置id
     */
    private String orderConfigId;

    /**
     * 就诊人
     */
    private ContactEntity contact;

    /**
     * 联系手机号
     */
    private String mobile;

    /**
     * 陪同人
     */
    private ContactEntity escort;

    /**
     * 时间段编码
     */
    private String timeSectionCode;

    /**
     * 时间段名称
     */
    private String timeSectionName;

    /**
     * 就诊方式编码
     */
    private String visitTypeCode;

    /**
     * 就诊方式名称
     */
    private String visitTypeName;

    /**
     * 支付方式编码
     */
    private String payChannelCode;

    /**
     * 就诊方式各项的填写值
     */
    private List<NameValues> requiredValues;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getOrderConfigId() {
        return orderConfigId;
    }

    /**
     * The config id is stored as given; nothing ties it to the doctor, department or shift ids set
     * beside it.
     */
    public void setOrderConfigId(String orderConfigId) {
        this.orderConfigId = orderConfigId;
    }

    public ContactEntity getContact() {
        return contact;
    }

    /**
     * Stores the caller's object itself, so later edits to that contact show through getContact.
     */
    public void setContact(ContactEntity contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ContactEntity getEscort() {
        return escort;
    }

    public void setEscort(ContactEntity escort) {
        this.escort = escort;
    }

    public String getTimeSectionCode() {
        return timeSectionCode;
    }

    /**
     * The time section's code and name are set by separate calls; nothing here keeps the two
     * matching, so callers must set both from the same section.
     */
    public void setTimeSectionCode(String timeSectionCode) {
        this.timeSectionCode = timeSectionCode;
    }

    public String getTimeSectionName() {
        return timeSectionName;
    }

    public void setTimeSectionName(String timeSectionName) {
        this.timeSectionName = timeSectionName;
    }

    public String getVisitTypeCode() {
        return visitTypeCode;
    }

    /**
     * Visit type code and name are likewise set apart and must be kept in step by the caller.
     */
    public void setVisitTypeCode(String visitTypeCode) {
        this.visitTypeCode = visitTypeCode;
    }

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public List<NameValues> getRequiredValues() {
        return requiredValues;
    }

    /**
     * Keeps the list reference rather than a copy, so adding or changing values in the caller's
     * list also changes what getRequiredValues returns.
     */
    public void setRequiredValues(List<NameValues> requiredValues) {
        this.requiredValues = requiredValues;
    }
}
