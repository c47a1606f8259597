package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * What the server answers to a submitted order or payment.
 */
public class SubmitOrderResult implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable. The class has no fields yet.
     */
    private static final long serialVersionUID = 3744165331291130836L;
}
