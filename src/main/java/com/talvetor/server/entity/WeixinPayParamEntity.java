package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The parameters a payment with WeChat needs.
 */
public class WeixinPayParamEntity implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable. The class has no fields yet.
     */
    private static final long serialVersionUID = 5531341966092222520L;
}
