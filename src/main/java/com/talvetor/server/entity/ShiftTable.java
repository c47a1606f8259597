package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One shift (排班) of a doctor: a clinic session on a date, with its fee and whether it can be
 * booked. Screens pass it in intents.
 */
public class ShiftTable implements Serializable {

    /**
     * Screens pass shifts in intents, so the serialized form relies on this id. Changing it makes
     * instances written earlier unreadable.
     */
    private static final long serialVersionUID = 1012123090793974182L;

    /**
     * 排班id
     */
    private String shiftId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 出诊日期
     */
    private Date clinicDate;

    /**
     * 出诊时间
     */
    private String clinicTime;

    /**
     * 时段，如上午、下午
     */
    private String period;

    /**
     * 门诊类型
     */
    private String clinicType;

    /**
     * 挂号费，单位为分
     */
    private int clinicFee;

    /**
     * 排班状态
     */
    private Status status;

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Parsed from "yyyy-MM-dd HH:mm:ss". Null when the reply has no clinicDate.
     */
    public Date getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(Date clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getClinicTime() {
        return clinicTime;
    }

    public void setClinicTime(String clinicTime) {
        this.clinicTime = clinicTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    /**
     * In fen, so 1500 means 15.00 yuan. It is 0 when the reply has no clinicFee.
     */
    public int getClinicFee() {
        return clinicFee;
    }

    public void setClinicFee(int clinicFee) {
        this.clinicFee = clinicFee;
    }

    /**
     * Null when the reply has no status, or when its name matches no constant. Names are matched
     * exactly, so renaming a constant turns the server's value into null.
     */
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Whether a shift can be booked; only AVAILABLE can.
     */
    public enum Status {
        /** 可预约 */
        AVAILABLE,
        /** 已满 */
        FULL,
        /** 已截止 */
        OVER,
        /** 停诊 */
        CANCELED,
        /** 停止预约 */
        STOPPED,
        /** 不可预约 */
        INAVAILABLE
    }
}
