package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A piece of medical advice; a request names it by its id.
 */
public class AdviceEntity implements Serializable {

    /**
     * Keep this unchanged, or copies serialized before the change fail to read back.
     */
    private static final long serialVersionUID = -3339729879148326107L;

    /**
     * 建议id
     */
    public String id;
}
