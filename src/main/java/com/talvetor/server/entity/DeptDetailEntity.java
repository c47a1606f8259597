package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * Detail of a department, shown in the doctor home header.
 */
public class DeptDetailEntity implements Serializable {

    /**
     * Keep this fixed; changing it stops earlier serialized copies of this class from reading
     * back.
     */
    private static final long serialVersionUID = -3352859346772318012L;

    /**
     * 科室介绍
     */
    private String deptInfo;

    public String getDeptInfo() {
        return deptInfo;
    }

    public void setDeptInfo(String deptInfo) {
        this.deptInfo = deptInfo;
    }
}
