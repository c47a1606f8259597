package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * One item of a paged information list.
 */
public class PagedItem implements Serializable {

    /**
     * Changing this value stops earlier serialized items from deserializing.
     */
    private static final long serialVersionUID = -4632453742838534874L;
}
