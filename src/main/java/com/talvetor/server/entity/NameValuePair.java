package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A name and a value, as an order submission sends each required datum.
 */
public class NameValuePair implements Serializable {

    private static final long serialVersionUID = -145445391675238181L;

    /**
     * 名称
     */
    private String name;

    /**
     * 值
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Any string is kept, null and empty included. No check against an entry's regex happens here.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
