package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of departments (a general department) with the departments under it.
 */
public class GeneralDepartment implements Serializable {

    /**
     * Changing this value stops earlier serialized groups from deserializing.
     */
    private static final long serialVersionUID = 7389783515665153273L;

    /**
     * 大科室名称
     */
    private String name;

    /**
     * 下属科室
     */
    private List<Department> departments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this group.
     */
    public List<Department> getDepartments() {
        return departments;
    }

    /**
     * The list is kept as given; null stays null.
     */
    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }
}
