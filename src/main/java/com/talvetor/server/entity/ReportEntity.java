package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * One line of a check report list: its name and value, and the id and time that fetch its detail.
 */
public class ReportEntity implements Serializable {

    /**
     * The serialized form depends on this fixed id. Changing it makes instances written earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = -4478973866653332468L;

    /**
     * 报告id
     */
    public String reportId;

    /**
     * 报告时间
     */
    public String reportTime;

    /**
     * 名称
     */
    public String name;

    /**
     * 值
     */
    public String value;
}
