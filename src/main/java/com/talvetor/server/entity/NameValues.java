package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * An option of an order form entry, or a value the user filled in for one: its code, the name
 * shown, the value sent, and the value the user saved last time.
 */
public class NameValues implements Serializable {

    private static final long serialVersionUID = -2659167264399420596L;

    /**
     * 编码
     */
    private String code;

    /**
     * 显示名称
     */
    private String name;

    /**
     * 值
     */
    private String value;

    /**
     * 上次保存的值
     */
    private String savedValue;

    /**
     * The option is identified by its code. The name is only shown, so renaming it changes no
     * submission.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * savedValue is separate from value, and setting either one leaves the other unchanged.
     */
    public String getSavedValue() {
        return savedValue;
    }

    public void setSavedValue(String savedValue) {
        this.savedValue = savedValue;
    }
}
