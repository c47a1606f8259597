package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A department that doctors belong to; screens pass it in intents.
 */
public class Department implements Serializable {

    /**
     * Departments pass through intents as Serializable. Keep this id fixed so copies serialized
     * earlier still read.
     */
    private static final long serialVersionUID = -3228899198580240614L;

    /**
     * 科室id
     */
    private String id;

    /**
     * 科室名称
     */
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
