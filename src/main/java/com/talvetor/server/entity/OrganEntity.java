package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * An organ (body part) of the self-diagnosis; its symptoms are listed by its id and type.
 */
public class OrganEntity implements Serializable {

    /**
     * Listing symptoms takes both id and type, so keep the two together when copying an organ.
     */
    private static final long serialVersionUID = 8527725190355375568L;

    /**
     * 部位id
     */
    private String id;

    /**
     * 部位类型
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
