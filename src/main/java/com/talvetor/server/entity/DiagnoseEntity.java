package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A diagnosis offered for a symptom, and whether the user picked it when it is saved.
 */
public class DiagnoseEntity implements Serializable {

    /**
     * The fields are public and read directly. Keep this id unchanged for serialization.
     */
    private static final long serialVersionUID = -3527401599087153838L;

    /**
     * 诊断uuid
     */
    public String uuid;

    /**
     * 是否选中
     */
    public boolean selected;
}
