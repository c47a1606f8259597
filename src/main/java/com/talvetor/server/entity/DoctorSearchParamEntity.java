package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The query of a doctor search: the page asked for, the department, and the shift type. The
 * department is read back as getDepartment and the shift type as getType; shift type 2 asks for a
 * department's doctors directly, any other a paged search. Values nobody sets stay empty: the text
 * filters null and the numeric filters -1, which means "not sent".
 */
public class DoctorSearchParamEntity implements Serializable {

    /**
     * Keep this fixed so a serialized query still reads back.
     */
    private static final long serialVersionUID = -4319888836204966336L;

    /**
     * 页码
     */
    private int pageNo;

    /**
     * 每页条数
     */
    private int pageSize;

    /**
     * 科室id
     */
    private String deptId;

    /**
     * 排班类型：2预约，10挂号，0不限
     */
    private int shiftType;

    /**
     * 是否只要有排班的医生：1表示是
     */
    private int scheduleFlag;

    /**
     * 搜索关键字
     */
    private String query;

    /**
     * 医生
     */
    private String doctor;

    /**
     * 医院
     */
    private String hospital;

    /**
     * 专家委员会
     */
    private String committee;

    /**
     * 区域，-1表示不限
     */
    private int area = -1;

    /**
     * 签约，-1表示不限
     */
    private int contract = -1;

    /**
     * 号源，-1表示不限
     */
    private int haoyuan = -1;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * This value is read back only through getDepartment; there is no getDeptId.
     */
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * The department id set by {@link #setDeptId(String)}.
     */
    public String getDepartment() {
        return deptId;
    }

    /**
     * Read back through getType. Per the class comment, 2 asks for a department's doctors
     * directly, and other values such as 0 or 10 go to the paged search.
     */
    public void setShiftType(int shiftType) {
        this.shiftType = shiftType;
    }

    /**
     * The shift type set by {@link #setShiftType(int)}.
     */
    public int getType() {
        return shiftType;
    }

    /**
     * No getter reads this flag back.
     */
    public void setScheduleFlag(int scheduleFlag) {
        this.scheduleFlag = scheduleFlag;
    }

    /**
     * There are no setters for query, doctor, hospital or committee, so they stay null unless
     * something outside this class sets them.
     */
    public String getQuery() {
        return query;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getHospital() {
        return hospital;
    }

    public String getCommittee() {
        return committee;
    }

    /**
     * Area, contract and haoyuan start at -1, meaning not limited, and have no setters.
     */
    public int getArea() {
        return area;
    }

    public int getContract() {
        return contract;
    }

    public int getHaoyuan() {
        return haoyuan;
    }
}
