package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A window of records: the offset of the first one and how many to fetch.
 */
public class ExtraInfo implements Serializable {

    /**
     * Changing this value stops instances serialized under the current one from deserializing.
     */
    private static final long serialVersionUID = 6743805637045251497L;

    /**
     * 起始位置
     */
    public int offset;

    /**
     * 条数
     */
    public int size;
}
